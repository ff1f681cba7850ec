// Stand-in for the Youmi offer-wall SDK: contacts no ad service and shows nothing, only logs the calls.
package net.youmi.android.appoffers;

import android.content.Context;
import android.util.Log;

public class YoumiOffersManager {

	private static final String TAG = "YoumiOffersManager";

	private YoumiOffersManager() {}

	public static void init(Context context, String appId, String appSecret) {
		Log.i(TAG, "init " + appId);
	}

	public static void showOffers(Context context, int type) {
		Log.i(TAG, "asked to show the offer wall (type " + type + "); nothing shown");
	}
}
