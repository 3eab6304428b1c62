/*
 * Stand-in for the ad service's interstitial, logged under "Ads". A load completes later on the
 * main looper and never fails; show() opens and closes the ad at once and leaves it unloaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd
{
	private String adUnitId;
	private AdListener listener;
	private boolean loaded = false;

	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	public void loadAd(AdRequest request)
	{
		Log.i("Ads", "load " + adUnitId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				loaded = true;
				if (listener != null) listener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	/**
	 * Opens and closes at once, unlike a real interstitial, which closes only when the user
	 * dismisses it.
	 */
	public void show()
	{
		if (!loaded) return;
		Log.i("Ads", "show " + adUnitId);
		loaded = false;
		if (listener != null) {
			listener.onAdOpened();
			listener.onAdClosed();
		}
	}
}
