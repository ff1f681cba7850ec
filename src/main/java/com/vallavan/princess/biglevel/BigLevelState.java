/*
 * Holds the saved state of one big level: its id, locked and finished flags, and star count. Every
 * member only reads or writes a field except unlock, which clears the lock and then has the
 * profile manager for Game's current big level run BigWriteSettings.
 */
package com.vallavan.princess.biglevel;

import android.util.Log;

import com.vallavan.princess.Game;
import com.vallavan.princess.profile.PlayerProfileManager;

public class BigLevelState {
	private int mBigLevelId;
	private boolean mIsLocked;
	private boolean mIsFinished;
	private int mStars;

	public boolean isLocked() {
		return mIsLocked;
	}

	public void setStars(int stars) {
		mStars = stars;
	}

	public boolean isFinished() {
		return mIsFinished;
	}

	public void setFinished(boolean isFinished) {
		this.mIsFinished = isFinished;
	}

	public int getStars() {
		Log.v("大关星星加载", mStars + "");
		return mStars;
	}

	public int getBigLevelId() {
		return mBigLevelId;
	}

	public void setBigLevelId(int biglevelId) {
		this.mBigLevelId = biglevelId;
	}

	public void unlock() {
		if (isLocked()) {
			setLocked(false);
		}
		// This runs even when the level was already unlocked. The manager is looked up by
		// Game.getBigLevelId(), not by mBigLevelId.
		PlayerProfileManager.getInstance(Game.getBigLevelId()).BigWriteSettings();
	}

	public void setLocked(boolean isLocked) {
		this.mIsLocked = isLocked;

	}
}
