// Stand-in for the full-screen ad of Google's ad SDK, which can't be had here: no ad network is
// reached, so none ever loads and isLoaded says so. Each call is logged.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd
{
	private static final String TAG = "InterstitialAd";

	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
		Log.i(TAG, "setAdUnitId " + adUnitId);
	}

	public void loadAd(AdRequest request)
	{
		Log.i(TAG, "loadAd");
	}

	public boolean isLoaded()
	{
		return false;
	}

	public void show()
	{
		Log.i(TAG, "show");
	}
}
