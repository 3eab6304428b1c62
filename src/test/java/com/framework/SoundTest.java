/*
 * Calls the static sound entry points of OGLActivity and inspects the Sound it keeps in a static
 * field, reading Sound's private maps, the shadow SoundPool and every created MediaPlayer. It
 * covers effects being loaded, played, stopped and cleared, the state of each music player through
 * load, play, stop, restart and release, vibration, and the interstitials that some runs of sounds
 * bring up.
 */
package com.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SoundTest extends GameTest
{
	static Object sound(String field)
	{
		// Reads a private field of the Sound held in OGLActivity's static sound field.
		return ReflectionHelpers.getField(ReflectionHelpers.getStaticField(OGLActivity.class, "sound"), field);
	}

	@Test
	public void effectsLoadPlayStopAndClear()
	{
		launch();
		// The shadow keeps one entry for each play it accepted.
		List<ShadowSoundPool.Playback> played = ReflectionHelpers.getField(shadowOf((SoundPool) sound("pool")), "playedSounds");
		HashMap<String, Integer> snds = (HashMap<String, Integer>) sound("snds");
		HashMap<String, Integer> streams = (HashMap<String, Integer>) sound("streams");

		OGLActivity.loadSnd("sound/16.wav");
		OGLActivity.playSnd("sound/16.wav", 2);
		OGLActivity.playSnd("sound/17.wav", 0);
		OGLActivity.playSnd("sound/none.wav", 0);
		// none.wav fails to load and never plays, so only 2 plays are recorded.
		assertEquals(2, played.size());
		assertEquals(2, played.get(0).loop);
		assertEquals(0, played.get(1).loop);

		OGLActivity.stopSnd("sound/16.wav");
		// Stopping 16 removes only its own stream entry.
		assertEquals(streams.keySet(), Collections.singleton("sound/17.wav"));
		OGLActivity.stopSndAll();
		assertTrue(streams.isEmpty());
		OGLActivity.clearSnd("sound/16.wav");
		// clearSnd unloads only the given name.
		assertEquals(snds.keySet(), Collections.singleton("sound/17.wav"));
		OGLActivity.clearSndAll();
		assertTrue(snds.isEmpty());
	}

	@Test
	public void backgroundMusic()
	{
		// The shadow player needs media info for a source before it can prepare: 1000 ms long,
		// with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		List<MediaPlayer> made = new ArrayList<MediaPlayer>();
		// Keeps every MediaPlayer in order of creation so each can be checked by index.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(player));
		launch();

		OGLActivity.loadBgm("sound/30.wav");
		// Loading prepares the player but doesn't start it.
		assertEquals(State.PREPARED, shadowOf(made.get(0)).getState());
		OGLActivity.playBgm("sound/30.wav", false, false);
		OGLActivity.playBgm("sound/8.wav", true, false);
		OGLActivity.playBgm("sound/none.wav", true, false);
		// openFd fails before a MediaPlayer is made for none.wav, so only two players exist.
		assertEquals(2, made.size());
		assertTrue(made.get(0).isPlaying() && !made.get(0).isLooping());
		assertTrue(made.get(1).isPlaying() && made.get(1).isLooping());

		OGLActivity.stopBgm("sound/30.wav");
		// Stopping keeps the player cached in STOPPED.
		assertEquals(State.STOPPED, shadowOf(made.get(0)).getState());
		assertTrue(made.get(1).isPlaying());
		OGLActivity.playBgm("sound/30.wav", false, true);
		// fImme restarts the stopped player through prepare and start.
		assertTrue(made.get(0).isPlaying());
		OGLActivity.stopAll();
		// stopAll stops both players.
		assertFalse(made.get(0).isPlaying() || made.get(1).isPlaying());

		OGLActivity.clearBgm("sound/30.wav");
		assertEquals(State.END, shadowOf(made.get(0)).getState());
		// clearBgm releases only its own player; the other stays STOPPED.
		assertEquals(State.STOPPED, shadowOf(made.get(1)).getState());
		OGLActivity.clearBgmAll();
		assertEquals(State.END, shadowOf(made.get(1)).getState());
	}

	@Test
	public void vibration()
	{
		launch();
		OGLActivity.startVib(300);
		// The duration reaches Vibrator in milliseconds.
		assertEquals(300, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	/** Counts the ads shown so far, then reloads the ad and opens the 30-second gate. */
	long adsShownThenOpenGate()
	{
		// Lets a pending ad reload finish before the gate is opened.
		idle();
		activity.getSharedPreferences("timeshowinterstitial", 0).edit().clear().commit();
		return adsShown();
	}

	@Test
	public void soundPairsShowInterstitials()
	{
		launch();
		OGLActivity.count = 0;
		// Both are static, so they are set to a known start before counting.
		OGLActivity.showads = false;

		OGLActivity.playSnd("sound/30.wav", 0);
		OGLActivity.playSnd("sound/8.wav", 0);
		// 30 then 8 shows one ad.
		assertEquals(1, adsShownThenOpenGate());
		OGLActivity.playSnd("sound/30.wav", 0);
		OGLActivity.playSnd("sound/30.wav", 0);
		// 30 then 30 shows another.
		assertEquals(2, adsShownThenOpenGate());
		OGLActivity.playSnd("sound/30.wav", 0);
		OGLActivity.playSnd("sound/30.wav", 0);
		OGLActivity.playSnd("sound/16.wav", 0);
		OGLActivity.playSnd("sound/17.wav", 0);
		// Four plays starting with 30, 30 add just one more.
		assertEquals(3, adsShownThenOpenGate());
		OGLActivity.playSnd("sound/30.wav", 0);
		OGLActivity.playSnd("sound/1.wav", 0);
		OGLActivity.playSnd("sound/8.wav", 0);
		// 30, 1, 8 shows none.
		assertEquals(3, adsShownThenOpenGate());
		OGLActivity.playSnd("sound/42.wav", 0);
		idle();
		OGLActivity.playSnd("sound/42.wav", 0);
		// 42 played twice with the looper idled in between adds one.
		assertEquals(4, adsShownThenOpenGate());
	}
}
