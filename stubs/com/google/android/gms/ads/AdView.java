// Stand-in for the banner view of Google's ad SDK, which can't be had here: it reaches no ad
// network, shows no ad and takes no height, so the keys above it keep the screen. Each call is logged.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View
{
	private static final String TAG = "AdView";

	public AdView(Context context)
	{
		super(context);
	}

	public void setAdSize(AdSize adSize)
	{
		Log.i(TAG, "setAdSize");
	}

	public void setAdUnitId(String adUnitId)
	{
		Log.i(TAG, "setAdUnitId " + adUnitId);
	}

	public void loadAd(AdRequest request)
	{
		Log.i(TAG, "loadAd");
	}

	public void pause()
	{
		Log.i(TAG, "pause");
	}

	public void resume()
	{
		Log.i(TAG, "resume");
	}

	public void destroy()
	{
		Log.i(TAG, "destroy");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
	}
}
