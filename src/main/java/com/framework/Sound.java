/*
 * Caches effects by asset name in one SoundPool, and music by asset name as one prepared
 * MediaPlayer each, loading both lazily on first play. snds and streams let stop and clear work by
 * name, and clear gives back what load took. A failed load only prints and caches nothing, so the
 * next call tries again.
 */
package com.framework;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sound effects in a SoundPool and background music in a MediaPlayer each, both read from the
 * assets by name, and vibration. A name that can't be opened is printed and skipped.
 */
public class Sound
{
	private Context context;

	/**
	 * At most 8 streams sound together; SoundPool drops one to make room for a ninth.
	 */
	private SoundPool pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	private HashMap<String, Integer> snds = new HashMap<String, Integer>();    // name -> sound id
	/**
	 * Only the latest stream per name is kept: playing a name again overwrites it, so stopSnd
	 * stops only that last play.
	 */
	private HashMap<String, Integer> streams = new HashMap<String, Integer>(); // name -> stream id
	private HashMap<String, MediaPlayer> bgms = new HashMap<String, MediaPlayer>();

	public Sound(Context context)
	{
		this.context = context;
	}

	public void startVib(int duration)
	{
		((Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(duration);
	}

	//=========================
	// effects
	//=========================
	/**
	 * With reload set, a sound already loaded under fName is loaded anew.
	 */
	public void loadSnd(String fName, boolean reload)
	{
		if (reload) clearSnd(fName);
		if (snds.containsKey(fName)) return;

		try {
			AssetFileDescriptor fd = context.getAssets().openFd(fName);
			// SoundPool decodes in the background after load returns the id, so an immediate play
			// may stay silent.
			snds.put(fName, pool.load(fd, 1));
			fd.close();
		} catch (Exception e) {
			System.out.println("e loadSnd(" + fName + ")");
		}
	}

	/**
	 * loopcnt counts repeats as SoundPool does: 0 plays once, -1 loops until stopped.
	 */
	public void playSnd(String fName, int loopcnt)
	{
		loadSnd(fName, false);
		Integer id = snds.get(fName);
		// For example, a loopcnt of 2 sounds the effect three times.
		if (id != null) streams.put(fName, pool.play(id, 1, 1, 1, loopcnt, 1));
	}

	public void stopSnd(String fName)
	{
		Integer stream = streams.remove(fName);
		if (stream != null) pool.stop(stream);
	}

	public void stopSndAll()
	{
		// Iterates over a copy because stopSnd removes from streams, which would otherwise throw
		// ConcurrentModificationException.
		for (String fName : new ArrayList<String>(streams.keySet())) stopSnd(fName);
	}

	public void clearSnd(String fName)
	{
		stopSnd(fName);
		Integer id = snds.remove(fName);
		if (id != null) pool.unload(id);
	}

	public void clearSndAll()
	{
		// Copied for the same reason: clearSnd removes from snds.
		for (String fName : new ArrayList<String>(snds.keySet())) clearSnd(fName);
	}

	//=========================
	// bgm
	//=========================
	/**
	 * Prepares fName once and keeps it; fImme starts it at once from the beginning.
	 */
	public void loadBgm(String fName, boolean loop, boolean fImme)
	{
		MediaPlayer mp = bgms.get(fName);
		if (mp == null) {
			try {
				AssetFileDescriptor fd = context.getAssets().openFd(fName);
				mp = new MediaPlayer();
				// The offset and length pick this one asset out of the packed file the descriptor
				// covers.
				mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				fd.close();
				mp.prepare();
			} catch (Exception e) {
				System.out.println("e loadBgm(" + fName + ")");
				// The half-built player is released and never cached, so the next call starts from
				// scratch.
				if (mp != null) mp.release();
				return;
			}
			bgms.put(fName, mp);
		}
		// Applied on every call, so a cached player takes the newest loop setting even when it
		// isn't restarted.
		mp.setLooping(loop);

		if (fImme) {
			// stop and prepare again, so any state restarts from the beginning
			try {
				mp.stop();
				// A stopped player must be prepared again before start is allowed.
				mp.prepare();
				mp.start();
			} catch (Exception e) {
				System.out.println("e playBgm(" + fName + ")");
			}
		}
	}

	/**
	 * fImme restarts music that is already playing; without it that music plays on.
	 */
	public void playBgm(String fName, boolean loop, boolean fImme)
	{
		MediaPlayer mp = bgms.get(fName);
		// Restarts when asked, on first load, or when the player is stopped; for example,
		// playBgm("a", true, false) while "a" plays only turns looping on and leaves it playing.
		loadBgm(fName, loop, fImme || mp == null || !mp.isPlaying());
	}

	public void stopBgm(String fName)
	{
		MediaPlayer mp = bgms.get(fName);
		// The stopped player stays cached, and a later playBgm sees it isn't playing and restarts
		// it.
		if (mp != null) mp.stop();
	}

	public void stopBgmAll()
	{
		for (MediaPlayer mp : bgms.values()) mp.stop();
	}

	public void clearBgm(String fName)
	{
		MediaPlayer mp = bgms.remove(fName);
		// Removed as well as released, so a later load builds a new player.
		if (mp != null) mp.release();
	}

	public void clearBgmAll()
	{
		for (MediaPlayer mp : bgms.values()) mp.release();
		// Cleared after the loop, because a released player can't be used again.
		bgms.clear();
	}
}
