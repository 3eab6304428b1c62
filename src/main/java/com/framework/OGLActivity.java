/*
 * Bridges a native game library to Android by hosting the game in an activity and exposing static
 * entry points for sound, accelerometer, device info, assets, network state, alarms and
 * interstitial ads. UI-bound requests from the game (dialogs, opening URLs, purchases, downloads,
 * process exit) become Messages on a main-thread Handler, so they run on the UI thread whatever
 * thread calls them. Dialog button results go back into native code through resMsg. Most static
 * helpers read static fields that onCreate fills, so onCreate must run before the game calls any
 * of them. Analytics and ad libraries are started and stopped from the lifecycle callbacks.
 */
package com.framework;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.widget.Toast;

import com.bluegnc.ggapi.INAPP;
import com.facebook.appevents.AppEventsLogger;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.imo.adssdk.ShareData;
import com.imosys.imotracking.ImoTrackingSdk;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

public class OGLActivity extends INAPP implements JConst
{
	/**
	 * Context passed to the ad-share helpers; it is set near the end of onCreate, so callMoreGame
	 * works only after that.
	 */
	static Context ct;
	Bitmap bmp;

	OGLView glview;

	/**
	 * Set as the first step of onCreate; the ad and interstitial-timing helpers read it through
	 * getContextInstance and skip their work while it is null.
	 */
	private static Context contextInstance;
	//static interstitial
	static InterstitialAd mInterstitialAd;
	/**
	 * Sequence state for playSnd: 1 after sound/30.wav, 2 after sound/16.wav, 0 otherwise.
	 */
	static int count = 0;
	/**
	 * Set once sound/30.wav followed by sound/8.wav shows an ad; a later 30 played right after
	 * another 30 then shows one more ad and clears it.
	 */
	static boolean showads = false;

	static {
		// Runs once when the class loads, so the native methods below are bound before any
		// instance can call them.
		System.loadLibrary("game");
	}

	//=========================
	// native methods
	//=========================
	public native void nativeMsg(int ok);
	public native String nativeStr(int idx);
	public native void nativeGG(String txt, int purchase);

	//=========================

	//=========================
	// display message
	//=========================
	public void resMsg(int ok)
	{
		// Hands the dialog button code back to native code; see showMsgBox for which button sends
		// which code.
		nativeMsg(ok);
	}

	public String getStr(int idx)
	{
		return nativeStr(idx);
	}

	public void setGG(String txt, int purchase)
	{
		nativeGG(txt, purchase);
	}


	/**
	 * Created in onCreate on the main thread, so its messages run on the UI thread; the static
	 * senders fail if they are called before onCreate.
	 */
	private static Handler handler; 

	// media players
	private static Sound sound;

	private static Context context;

	// accel sensor
	private static Cocos2dxAccelerometer accel;
	/**
	 * Remembers the requested sensor state so onPause can stop the sensor and onOGLResume can
	 * restart it.
	 */
	public static boolean bEnableAccel = false;

	/**
	 * Last request code given to an alarm; 0 means it has not yet been read back from the alramf
	 * file.
	 */
	private static int alramCnt = 0;

	/**
	 * Shared positive button: reports 1 to native code and closes the dialog.
	 */
	DialogInterface.OnClickListener btnOk = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			resMsg(1);
			dialog.cancel();
		}
	};

	/**
	 * Shared negative button: reports 2 to native code.
	 */
	DialogInterface.OnClickListener btnClr = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			resMsg(2);
			dialog.cancel();
		}
	};	

	/**
	 * The dialog currently shown, kept so that showMsgBox can close it before opening another.
	 */
	AlertDialog alert = null;

	private class UrlImageTask extends AsyncTask<String,Void, Void> 
	{
		/**
		 * Expects two arguments, the local file name first and the URL second. Any error is
		 * swallowed, so a failed download can leave a partly written file.
		 */
		protected Void doInBackground(String... name_url) 
		{
			InputStream in = null;
			FileOutputStream fos = null;
			try {
				URL url = new URL(name_url[1]);
				in = new BufferedInputStream(url.openConnection().getInputStream());

				// Writes into the app's private files directory and replaces any earlier file of
				// the same name.
				File file = new File(context.getFilesDir(),name_url[0]);
				fos = new FileOutputStream(file);


				byte[] data = new byte[1024];
				int len = 0;

				while (true) {
					len = in.read(data);
					if (len == -1) break;

					fos.write(data, 0, len);
				}
			} catch (Exception e) {
			} finally {
				try {
					if (fos != null) fos.close();
					if (in != null) in.close();
				} catch (Exception e) {
				}
			}
			return null;
		}
	}	

	private UnlockReceiver unlockReceiver;


	/**
	 * Waits for the user to unlock the device before resuming the game, then unregisters itself so
	 * that it fires once.
	 */
	private class UnlockReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				OGLActivity.this.onOGLResume();

				if (unlockReceiver != null) {
					unregisterReceiver(unlockReceiver);
					unlockReceiver = null;
				}
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		ShareData.InitImoAds(ct, ShareData.center_pos, OGLActivity.class, true, false);


		// facebook log start
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			AppEventsLogger.activateApp(this);
		}

		// If the device is locked.
		KeyguardManager kgm = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
		// While the lock screen is up, the sensor is re-enabled only once ACTION_USER_PRESENT
		// arrives, not at once.
		if (kgm.inKeyguardRestrictedInputMode()) {
			IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
			unlockReceiver = new UnlockReceiver();

			registerReceiver(unlockReceiver, filter);
		}
		else {
			onOGLResume();
		}
	}

	@Override
	protected void onPause() 
	{
		super.onPause();

		// facebook log end
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			AppEventsLogger.deactivateApp(this);
		}
		// The sensor stops while paused; onOGLResume turns it back on only if bEnableAccel is
		// still true.
		if (bEnableAccel) accel.disable();

		// the unlock receiver goes with the pause; onResume registers a new one while still locked
		if (unlockReceiver != null) {
			unregisterReceiver(unlockReceiver);
			unlockReceiver = null;
		}
	}


	private EasyTracker easyTracker = null;
	/**
	 * Sets the analytics screen name and sends one fixed startup event; it must run before
	 * EventCheck, because EventCheck needs easyTracker to be set.
	 */
	public void AddOncreat(){
		easyTracker=EasyTracker.getInstance(this);
		easyTracker.set("&cd", "HomeScreen");
		EventCheck("HomeApp" ,"Home-Map" ,"Map" );
	}

	/**
	 * Fetches the tracker first, so events sent from here work even if AddOncreat has not run.
	 */
	public void Getvent(String category ,String action ,String label ){
		easyTracker=EasyTracker.getInstance(this);
		EventCheck( category ,action ,label );
	}

	public void EventCheck(String category ,String action ,String label  ){
		easyTracker.send(MapBuilder
				.createEvent(category ,action ,label , null)
				.build());
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) 
	{
		// Set before super.onCreate so that LoadInterstitial and the timing helpers see a context.
		contextInstance = this; 

		super.onCreate( savedInstanceState );

		OGLActivity.context = this;

		Cocos2dxBitmap.setContext(this);
		sound = new Sound(this);
		accel = new Cocos2dxAccelerometer(this);

		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// Codes come from handleMsg and buyMsg: 1 dialog, 2 open URL, 3 purchase check, 4
				// kill process, 5 file download, 6 consume check. Each message carries a MsgBox
				// except code 6, which does not read one.
				switch(msg.what)
				{
				case 1:
					OGLActivity.this.showMsgBox(((MsgBox)msg.obj).title, ((MsgBox)msg.obj).cont, ((MsgBox)msg.obj).type);
					break;
				case 2:
					OGLActivity.this.openUrl(((MsgBox)msg.obj).cont);
					break;
				case 3:
					OGLActivity.this.chkItem(((MsgBox)msg.obj).cont);
					break;
				case 4:
					android.os.Process.killProcess(android.os.Process.myPid());
					break;
				case 5:
					new UrlImageTask().execute(((MsgBox)msg.obj).title, ((MsgBox)msg.obj).cont);
					break;
				case 6:
					chkConsu();
					break;
				default:
					break;
				}
			}
		};


		AddOncreat();

		ImoTrackingSdk.init(this);


		// Preloads the shared interstitial; its listener keeps reloading it, so showInterstitial2
		// usually finds an ad ready.
		LoadInterstitial();

		ct = this;
		ShareData.callScripts(ct);
	}

	public static void callMoreGame()
	{
		ShareData.InitImoAds(ct, ShareData.center_pos, OGLActivity.class, true, true);
		ShareData.CallMoreGame(ct, false, ShareData.center_pos);
	}

	// load interstitial function -------------------------------
	public static void LoadInterstitial(){
		// Does nothing while no activity has been created.
		if(getContextInstance() != null){
			mInterstitialAd = new InterstitialAd(getContextInstance());

			mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

			AdRequest adRequest = new AdRequest.Builder()
			.build();
			mInterstitialAd.loadAd(adRequest);

			// Reloads after a failed load and after the ad closes, so one ad is always loaded or
			// loading.
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
				}
				@Override
				public void onAdFailedToLoad(int errorCode) {
					// retry loading after a failure
					AdRequest adRequest = new AdRequest.Builder()
					.build();

					mInterstitialAd.loadAd(adRequest);
				}
				@Override
				public void onAdOpened() {
				}
				@Override
				public void onAdLeftApplication() {
				}
				@Override
				public void onAdClosed() {
					// preload the next interstitial
					AdRequest adRequest = new AdRequest.Builder()
					.build();
					mInterstitialAd.loadAd(adRequest);


				}
			});	
		}


	}
	//--------------------------------
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	public static Context getContextInstance(){
		return contextInstance;
	}
	public void setCurrView(OGLView view)
	{
		glview = view;
	}

	/**
	 * Stores the purchase parameters in the INAPP static fields before posting, so the UI-thread
	 * handler can read them. A non-empty txt leads to chkItem(txt) (code 3); a null or empty txt
	 * leads to chkConsu (code 6).
	 */
	public static void buyMsg(String txt, int price, int ver, int info1, int info2)
	{
		INAPP.price = price;
		INAPP.ver = ver;
		INAPP.info1 = info1;
		INAPP.info2 = info2;
		INAPP.err = 0;

		Message msg = new Message();

		if ( txt != null && !txt.equals("") )
		{
			msg.what = 3;
		} 
		else 
		{
			msg.what = 6;
		}

		msg.obj  = new MsgBox("", txt, 8);

		handler.sendMessage(msg); 
	}
	public static void showInterstitial2()
	{
		// Shows only when an ad has loaded and at least 30 seconds have passed (see gettime); the
		// time is saved only when an ad is actually shown.
		if (mInterstitialAd.isLoaded()) {
			if(OGLActivity.gettime()){
				mInterstitialAd.show();
				OGLActivity.savetime();
			}
		}

	}

	/**
	 * Turns a message type into a handler code: 0-5 dialog, 6 open cont as a URL, 7 download cont
	 * into a file named title, 8 purchase check with cont, 9 kill process. Any other type leaves
	 * what at 0, which the handler ignores.
	 */
	public static void handleMsg(String title, String cont, int type)
	{
		Message msg = new Message();

		switch (type)
		{
		case 0: case 1: case 2: case 3: case 4: case 5: msg.what = 1; break;
		case 6: msg.what = 2; break;
		case 7: msg.what = 5; break;
		case 8: msg.what = 3; break;
		case 9: msg.what = 4; break;
		}

		msg.obj  = new MsgBox(title, cont, type);

		handler.sendMessage(msg);
	}

	public void showMsgBox(String title, String msg, int kind)
	{
		// Closes any open dialog first, so at most one dialog from here is on screen.
		if ( alert != null ) alert.cancel(); 

		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		// Button codes sent to native code: kinds 0-2 send 1 for OK or yes and 2 for no; kind 3
		// sends 3 for yes and 2 for no; kind 5 sends 100 or 101. Kind 4 ends the process, and kind
		// 2 is the only kind the user can dismiss. Any other kind shows just the title.
		switch (kind)
		{
		case 0:      
			dlg.setMessage(msg).setCancelable(false).setPositiveButton(android.R.string.ok, btnOk);
			break;
		case 1:  
			dlg.setMessage(msg).setCancelable(false).setPositiveButton(android.R.string.yes, btnOk).setNegativeButton(android.R.string.no, btnClr); 
			break;
		case 2:  
			dlg.setMessage(msg).setPositiveButton(android.R.string.yes, btnOk).setNegativeButton(android.R.string.no, btnClr); 
			break;
		case 3:      
			dlg.setMessage(msg).setCancelable(false).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					resMsg(3);
					dialog.cancel();
				}
			}).setNegativeButton(android.R.string.no, btnClr); 
			break; 
		case 4:      
			dlg.setMessage(msg).setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}); 
			break;
		case 5:      
			dlg.setMessage(msg).setCancelable(false).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					resMsg(100);
					dialog.cancel();
				}
			}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					resMsg(101);
					dialog.cancel();
				}
			}); 
			break;
		}	

		alert = dlg.create();
		alert.setTitle(title);

		alert.show();
	}

	void showMemoBox(String msg)
	{
		Toast toast = Toast.makeText( this, msg, Toast.LENGTH_LONG );
		toast.show();
	}

	public void openUrl(String url)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
	}

	public static String getDvInfo( int kind )
	{
		String info="";
		// Kinds: 0 country code, 1 language code, 2 ANDROID_ID, 4 device model, 5 OS release; kind
		// 3 and any unknown kind give an empty string.
		switch( kind )
		{
		case 0: info = context.getResources().getConfiguration().locale.getCountry(); break;
		case 1: info = context.getResources().getConfiguration().locale.getLanguage(); break;
		case 2: info = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); break;
		case 3: info = "";  break;                         
		case 4: info = Build.MODEL; break;                       
		case 5: info = Build.VERSION.RELEASE; break;
		}

		return info;
	}

	public static void SetNotification( int num, int type, int interval, int req )
	{
		Intent intent = new Intent(context, Notice.class);
		intent.putExtra("kind", type);      

		// after a restart, go on from the count saved in alramf
		if (alramCnt == 0)
		{
			try
			{
				FileInputStream fis = new FileInputStream(new File(context.getFilesDir(),"alramf"));
				// read returns -1 on an empty file, which max turns into 0 so that counting starts
				// over.
				alramCnt = Math.max(fis.read(), 0);
				fis.close();
			}
			catch (Exception e) {}
		}

		// A fresh request code for each alarm keeps their PendingIntents apart, because extras do
		// not count when intents are matched.
		alramCnt++;
		PendingIntent sender = PendingIntent.getService(context, alramCnt, intent, PendingIntent.FLAG_ONE_SHOT);

		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

		// interval is in seconds from now; for example, 3600 fires one hour later.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1000*interval), sender);     

		// remember how many alarms were scheduled so they can be cleared later
		File settingsFile = new File(context.getFilesDir(),"alramf"); 
		try
		{
			FileOutputStream fos = new FileOutputStream(settingsFile);

			if (fos != null)
			{
				// write(int) stores one byte, the low eight bits of the count.
				fos.write(alramCnt);
				fos.close();
			}
		} 
		catch (Exception e) {}
	}

	public static void ClearNotification(int hour, int req)
	{
		Intent intent = new Intent(context, Notice.class);
		// Cancels the alarm whose request code equals req. Extras such as kind are not part of
		// intent matching.
		PendingIntent sender = PendingIntent.getService(context, req, intent, PendingIntent.FLAG_ONE_SHOT);

		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
	}

	public static void ClearNotificationAll()
	{
		int i = 0; 

		File settingsFile = new File(context.getFilesDir(),"alramf"); 
		try
		{
			FileInputStream fis = new FileInputStream(settingsFile);

			if (fis != null)
			{
				// A missing file throws and keeps the in-memory count; an empty file gives -1, and
				// then the loop below cancels nothing.
				alramCnt = fis.read();   // total count
				fis.close();
			}
		} 
		catch (Exception e) {}

		// Request codes run from 1 up to the count, matching those handed out by SetNotification.
		for ( i=1; i<=alramCnt; i++ ) ClearNotification(0, i);

		alramCnt = 0;

		context.deleteFile("alramf") ;
	}

	public static int getNetworkStatus()
	{
		ConnectivityManager netMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netMobile = netMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo netWifi = netMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// Mobile is checked before Wi-Fi, so 1 wins when both are up; 3 is any other active
		// network, 0 none.
		if (netMobile != null && netMobile.isConnectedOrConnecting()) {
			return 1; // "Mobile Connnected";
		} else if (netWifi != null && netWifi.isConnectedOrConnecting()) {
			return 2; // "Wifi Connnected";
		} 
		// for etc network
		NetworkInfo aNet = netMgr.getActiveNetworkInfo();
		if (aNet != null && aNet.isConnectedOrConnecting())        
		{
			return 3;
		}
		return 0; // "Disconnnected";
	}

	public static byte[] getResFile(String fName)
	{
		byte[] dat = null;
		int sz = 0;

		try {
			InputStream in = context.getAssets().open(fName);
			// The buffer is sized from available(); if the asset cannot be opened, the method
			// returns null.
			sz = in.available();
			dat = new byte[ sz ];
			in.read(dat, 0, dat.length);
			in.close(); 

		} catch (Exception e) {
			System.out.println("e getRes(" + fName + ")" + sz );
		} 


		return dat;
	}

	public static void startVib( int duration )
	{
		sound.startVib(duration);
	}

	public static void loadSnd(String fName)
	{
		sound.loadSnd(fName, true);
	}

	public static void playSnd(String fName, int loopcnt)
	{
		sound.playSnd(fName, loopcnt);


		// certain sound sequences trigger an interstitial
		if (fName.equalsIgnoreCase("sound/30.wav"))

		{
			// A second sound/30.wav right after one that set count to 1 shows an ad only if
			// showads was set by the 30-then-8 sequence.
			if(showads == true){
				if(count == 1)
				{
					showadsADinterstitial3();
					showads = false;
				}
			}

			// Trace: 30 then 8 gives an ad and sets showads; the next 30 finds count 0 and only
			// sets count; a further 30 then shows an ad and clears showads. Every ad is still held
			// to the 30-second limit in gettime.
			count = 1;
		}	
		else if (fName.equalsIgnoreCase("sound/16.wav"))
		{
			count = 2;
		}
		else if (fName.equalsIgnoreCase("sound/8.wav") && count == 1)
		{
			// The condition needs the previous sound to be 30; an 8 after any other sound falls
			// through to the final branch and resets count.
			count = 0;
			showadsADinterstitial3();	
			showads = true;
		}		
		else if (fName.equalsIgnoreCase("sound/17.wav") && count == 2)
		{
			count = 0;
			showadsADinterstitial3();
			showads = false;
		}
		else if (fName.equalsIgnoreCase("sound/42.wav"))
		{
			// This sound asks for an ad whatever count is, and leaves count unchanged.
			showadsADinterstitial3();
		}
		else
		{
			count = 0;
		}


		System.out.println(fName + count);

	}
	public static void stopSnd(String fName)
	{
		sound.stopSnd(fName);
	}
	public static void stopSndAll()
	{
		sound.stopSndAll();
	}
	public static void clearSnd(String fName)
	{
		sound.clearSnd(fName);
	}
	public static void clearSndAll()
	{
		sound.clearSndAll();
	}

	// bgm
	public static void loadBgm(String fName)
	{
		sound.loadBgm(fName, true, false);
	}
	public static void playBgm(String fName, boolean loop, boolean fImme)
	{
		sound.playBgm(fName, loop, fImme);
	}
	public static void stopBgm(String fName)
	{
		sound.stopBgm(fName);
	}
	public static void stopAll()
	{
		sound.stopBgmAll();
	}
	public static void clearBgm(String fName)
	{
		sound.clearBgm(fName);
	}
	public static void clearBgmAll()
	{
		sound.clearBgmAll();
	}

	// accel sensor
	public static void setAccel(boolean enable)
	{
		// enable and disable act at once; the flag also decides what the pause and resume
		// callbacks do.
		if ( enable )
		{
			bEnableAccel = true;
			accel.enable();
		}
		else
		{
			bEnableAccel = false;
			accel.disable();
		}
	}
	public static void setAccelInterval(double interval)
	{
		accel.interval(interval);
	}
	protected void onOGLResume()
	{
		if (bEnableAccel) accel.enable();
	}
	// true when at least 30 seconds passed since the last interstitial
	public static boolean gettime(){
		boolean getback = false;

		if(getContextInstance() != null)
		{
			SharedPreferences pref = getContextInstance().getSharedPreferences("timeshowinterstitial", Context.MODE_PRIVATE);                  
			long time = System.currentTimeMillis();
			long last_time = pref.getLong("time",0);
			// True after 30000 ms or more, and also when the saved time is not in the past
			// (difference 0 or less). With no saved time, last_time is 0, so the first call
			// passes.
			if((time - last_time) >=30000 || (time - last_time) <= 0){
				getback = true;
			}
		}
		else
		{
			// Without a context no time was ever saved, so the ad is allowed.
			getback = true;
		}
		return getback;
	}
	public static void showadsADinterstitial3(){
		// Posts to the UI thread, since the interstitial must be shown there; static callers may
		// run on any thread.
		if(getContextInstance() != null){
			((Activity)getContextInstance()).runOnUiThread(new Runnable(){
				public void run() {
					showInterstitial2();
				}
			});
		}		

	}
	public static void savetime(){
		// Records when the last interstitial was shown; gettime compares against it.
		if(getContextInstance() != null)
		{
			SharedPreferences pref = getContextInstance().getSharedPreferences("timeshowinterstitial", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			long time = System.currentTimeMillis();
			editor.putLong("time", time);
			editor.commit();
		}
	}
	protected void onDestroy() {

		super.onDestroy();

	}

	public static void flurryEvt(String evt, String pname, String pval )
	{
		if ( pval!=null )
		{
			HashMap<String, String> dat;
			dat = new HashMap<String, String>();
			dat.put(pname, pval);
		}
	}
	public static void flurryEvt(String evt, String[] info, int len, boolean timed)
	{
		HashMap<String, String> dat;
		int i=0;


		if ( info!=null )
		{
			dat = new HashMap<String, String>(len/2);

			for ( i=0; i<len/2; i++ )
			{
				dat.put(info[i*2], info[i*2+1]);
			}
		}

		return;
	}


	/**
	 * Replaces the shared interstitial with one that shows itself as soon as it loads, subject to
	 * the 30-second limit. Its listener does not reload after closing or failing.
	 */
	public static void ADinterstitial3(){
		if(getContextInstance() != null){
			mInterstitialAd = new InterstitialAd(getContextInstance());
			mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			requestNewInterstitial();	
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// The time is saved before show, the reverse of the order in
					// showInterstitial2.
					if (mInterstitialAd.isLoaded()) {
						if(OGLActivity.gettime()){
							OGLActivity.savetime();
							mInterstitialAd.show();
						}

					}
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
				}

				@Override
				public void onAdOpened() {
				}

				@Override
				public void onAdLeftApplication() {
				}

				@Override
				public void onAdClosed() {
				}
			});	
		}
	}
	/**
	 * Needs mInterstitialAd to be set first, as ADinterstitial3 does just before calling it.
	 */
	public static void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();

		mInterstitialAd.loadAd(adRequest);

	}

}
