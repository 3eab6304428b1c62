/*
 * Calls the static entry points of OGLActivity that the game uses and checks their effects through
 * Robolectric shadows and what the ad, analytics, store and promotion classes log. It covers the
 * launch events, message dialogs and the codes they send back, opening a URL, downloading a file,
 * killing the process, purchase checks, device info, network type, asset reading, toasts and the
 * interstitial gate.
 */
package com.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.bluegnc.ggapi.INAPP;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

public class OGLActivityTest extends GameTest
{
	@Test
	public void launchSendsHomeScreenEventAndRequestsAnAd()
	{
		launch();

		// Launch sends exactly one HomeScreen event with action Home-Map.
		assertEquals(1, logs("Analytics").stream().filter(m -> m.contains("&cd=HomeScreen") && m.contains("&ea=Home-Map")).count());
		assertEquals(1, logs("Ads").stream().filter(m -> m.startsWith("load")).count());
		assertTrue(logs("AppEvents").contains("activateApp"));
	}

	/** Opens a dialog of kind type and presses button. */
	void press(int type, int button)
	{
		OGLActivity.handleMsg("Title " + type, "Message " + type, type);
		// The dialog exists only after the main looper runs the posted work.
		idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Title " + type, shadowOf(dialog).getTitle());
		assertEquals("Message " + type, shadowOf(dialog).getMessage());
		dialog.getButton(button).performClick();
		// Idling again lets the button's answer reach the game before the next dialog.
		idle();
	}

	@Test
	public void dialogsAnswerTheGame()
	{
		launch();
		press(0, AlertDialog.BUTTON_POSITIVE);
		press(1, AlertDialog.BUTTON_NEGATIVE);
		press(2, AlertDialog.BUTTON_POSITIVE);
		press(3, AlertDialog.BUTTON_POSITIVE);
		press(5, AlertDialog.BUTTON_POSITIVE);
		press(5, AlertDialog.BUTTON_NEGATIVE);
		// Traced: kind 0 positive gives 1, kind 1 negative gives 2, kind 2 positive gives 1, kind
		// 3 positive gives 3, kind 5 positive gives 100 and negative gives 101.
		assertEquals(Arrays.asList("nativeMsg 1", "nativeMsg 2", "nativeMsg 1", "nativeMsg 3", "nativeMsg 100", "nativeMsg 101"), logs("game"));

		// Forgets earlier kills so only this press can make the check pass.
		ShadowProcess.clearKilledProcesses();
		press(4, AlertDialog.BUTTON_POSITIVE);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void urlDownloadAndKill() throws Exception
	{
		launch();
		// Kind 6 opens the text as a URL in an ACTION_VIEW intent.
		OGLActivity.handleMsg("", "http://example.com/page", 6);
		idle();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.com/page", view.getDataString());

		// Port 0 lets the system pick a free port for a local server that gives the download a
		// real HTTP source.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/map.dat", ex -> {
			ex.sendResponseHeaders(200, 5);
			ex.getResponseBody().write("maps!".getBytes());
			ex.close();
		});
		server.start();
		File file = new File(activity.getFilesDir(), "map.dat");
		// Kind 7 treats the title as the file name in the files directory and the text as the URL.
		OGLActivity.handleMsg("map.dat", "http://127.0.0.1:" + server.getAddress().getPort() + "/map.dat", 7);
		idle();
		// The download finishes off the test thread, so this polls up to 100 times 50 ms, 5
		// seconds, for all 5 bytes.
		for (int i = 0; i < 100 && !(file.exists() && file.length() == 5); i++) Thread.sleep(50);
		server.stop(0);
		assertEquals("maps!", new String(Files.readAllBytes(file.toPath())));

		ShadowProcess.clearKilledProcesses();
		// Kind 9 kills the process with no button to press.
		OGLActivity.handleMsg("", "", 9);
		idle();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void purchasesReachTheStoreAndItsUnpaidAnswerTheGame()
	{
		launch();
		// The four numbers land in INAPP's price, ver, info1 and info2 before chkItem runs.
		OGLActivity.buyMsg("gem100", 1200, 2, 3, 4);
		idle();
		// An empty item makes it call chkConsu instead.
		OGLActivity.buyMsg("", 0, 0, 0, 0);
		idle();
		// Kind 8 checks the item named by the text, with all four numbers at zero.
		OGLActivity.handleMsg("", "gem200", 8);
		idle();

		assertEquals(Arrays.asList("chkItem gem100 price 1200 ver 2 info 3 4", "chkConsu", "chkItem gem200 price 0 ver 0 info 0 0"), logs("INAPP"));
		// Every check comes back unpaid, so the game sees each item with 0.
		assertEquals(Arrays.asList("nativeGG gem100 0", "nativeGG  0", "nativeGG gem200 0"), logs("game"));
		assertEquals(1, INAPP.err);
	}

	@Test
	public void deviceInfoNetworkAssetsAndToast() throws Exception
	{
		launch();
		Locale locale = activity.getResources().getConfiguration().locale;
		assertEquals(locale.getCountry(), OGLActivity.getDvInfo(0));
		assertEquals(locale.getLanguage(), OGLActivity.getDvInfo(1));
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		assertEquals("a1b2", OGLActivity.getDvInfo(2));
		// Index 3 answers an empty string here.
		assertEquals("", OGLActivity.getDvInfo(3));
		assertEquals(Build.MODEL, OGLActivity.getDvInfo(4));
		assertEquals(Build.VERSION.RELEASE, OGLActivity.getDvInfo(5));

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true);
		NetworkInfo none = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, false);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		// Mobile is checked first, so 1 while mobile is connected even with wifi up.
		assertEquals(1, OGLActivity.getNetworkStatus());
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, none);
		// Wifi alone gives 2.
		assertEquals(2, OGLActivity.getNetworkStatus());
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, none);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, true));
		// Any other active network gives 3.
		assertEquals(3, OGLActivity.getNetworkStatus());
		shadowOf(cm).setActiveNetworkInfo(null);
		// No active network gives 0.
		assertEquals(0, OGLActivity.getNetworkStatus());

		byte[] wav = new byte[1644];
		activity.getAssets().open("sound/30.wav").read(wav);
		// getResFile returns the whole asset, so this buffer has to match its length exactly.
		assertArrayEquals(wav, OGLActivity.getResFile("sound/30.wav"));
		// A missing asset gives null.
		assertNull(OGLActivity.getResFile("sound/none.wav"));

		assertEquals("str 5", activity.getStr(5));
		activity.showMemoBox("saved");
		// showMemoBox shows its text as a toast.
		assertEquals("saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void interstitialsWaitForTheGate()
	{
		launch();
		OGLActivity.showInterstitial2();
		idle();
		OGLActivity.showInterstitial2();
		// The second call shows nothing, since the ad shown first hasn't reloaded and the time
		// gate is closed.
		assertEquals(1, adsShown());

		// Clearing these preferences opens the time gate again.
		activity.getSharedPreferences("timeshowinterstitial", 0).edit().clear().commit();
		OGLActivity.ADinterstitial3();
		assertEquals(1, adsShown());
		idle();
		// ADinterstitial3 shows from the main looper, so the count rises only after idle.
		assertEquals(2, adsShown());

		OGLActivity.callMoreGame();
		// callMoreGame passes show false and position 0.
		assertTrue(logs("ShareData").contains("CallMoreGame false 0"));
		activity.Getvent("Shop", "Shop-Map", "Buy");
		// The arguments map as category to &ec, action to &ea and label to &el.
		assertTrue(logs("Analytics").get(logs("Analytics").size() - 1).contains("&ea=Shop-Map, &ec=Shop, &el=Buy"));
	}
}
