// Stand-in for the Umeng analytics SDK: sends nothing, only logs the session start and end.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	private MobclickAgent() {}

	public static void onResume(Context context) {
		Log.i(TAG, "session start");
	}

	public static void onPause(Context context) {
		Log.i(TAG, "session end");
	}
}
