// Stand-in for the Youmi points SDK: keeps the points balance locally in SharedPreferences instead of on Youmi's server.
package net.youmi.android.appoffers;

import android.content.Context;
import android.content.SharedPreferences;

public class YoumiPointsManager {

	private static final String PREFS = "youmi_points";
	private static final String KEY_POINTS = "points";

	private YoumiPointsManager() {}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static int queryPoints(Context context) {
		return prefs(context).getInt(KEY_POINTS, 0);
	}

	public static boolean awardPoints(Context context, int points) {
		if (points < 0) {
			return false;
		}
		return prefs(context).edit().putInt(KEY_POINTS, queryPoints(context) + points).commit();
	}

	public static boolean spendPoints(Context context, int points) {
		final int balance = queryPoints(context);
		if (points < 0 || balance < points) {
			return false;
		}
		return prefs(context).edit().putInt(KEY_POINTS, balance - points).commit();
	}
}
