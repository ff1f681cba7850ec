// Stand-in for the Youmi offers SDK's status callback; the stand-in SDK never calls it.
package net.youmi.android.appoffers;

import android.content.Context;

public interface CheckStatusNotifier {

	void onCheckStatusConnectionFailed(Context context);

	void onCheckStatusResponse(Context context, boolean firstFlag, boolean secondFlag, boolean thirdFlag);
}
