/* Stand-in for AndEngine GLES1's ITimerCallback: told when a TimerHandler's interval has passed. */
package org.anddev.andengine.engine.handler.timer;

public interface ITimerCallback {

	public void onTimePassed(final TimerHandler pTimerHandler);
}
