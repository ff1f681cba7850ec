// Stand-in for the game189 SMS billing SDK: sends no SMS and charges nothing.
// It remembers paid fees in SharedPreferences and answers every order as unpaid unless a test arms one success.
package cn.game189.sms;

import android.app.Activity;
import android.content.SharedPreferences;

public class SMS {

	private static final String PREFS = "sms_fees";
	private static final int ERROR_UNPAID = 1;

	private static boolean sSucceedNextOrder = false;

	private SMS() {}

	/**
	 * For tests only: the billing stand-in answers unpaid unless a test calls this.
	 * Makes the next order (only that one) succeed.
	 */
	public static void succeedNextOrder() {
		sSucceedNextOrder = true;
	}

	/**
	 * Returns whether the fee was already paid. If not, places an order: it fails
	 * (smsFail) unless {@link #succeedNextOrder()} was called, in which case the fee
	 * is recorded as paid and smsOK is called. Either way an order returns false.
	 */
	public static boolean checkFee(String feeName, Activity activity, SMSListener listener, String feeCode, String message, String successMessage) {
		final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
		if (prefs.getBoolean(feeName, false)) {
			return true;
		}
		if (sSucceedNextOrder) {
			sSucceedNextOrder = false;
			prefs.edit().putBoolean(feeName, true).commit();
			listener.smsOK(feeName);
		} else {
			listener.smsFail(feeName, ERROR_UNPAID);
		}
		return false;
	}
}
