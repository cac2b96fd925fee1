// Stand-in for the activity tracker of Google's analytics SDK, which can't be had here: no
// analytics server is reached; each start and stop is logged.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.util.Log;

public class EasyTracker
{
	private static final String TAG = "EasyTracker";
	private static final EasyTracker INSTANCE = new EasyTracker();

	public static EasyTracker getInstance()
	{
		return INSTANCE;
	}

	public void activityStart(Activity activity)
	{
		Log.i(TAG, "activityStart " + activity.getLocalClassName());
	}

	public void activityStop(Activity activity)
	{
		Log.i(TAG, "activityStop " + activity.getLocalClassName());
	}
}
