/*
 * Holds one level's progress within a big level: its ids, locked and finished flags, best step
 * count and hearts. Apart from unlock, every member only gets or sets a field. unlock clears the
 * lock and then has the profile manager for Game's current big level run WriteSettings.
 */
package com.vallavan.princess.level;

import com.vallavan.princess.Game;
import com.vallavan.princess.profile.PlayerProfileManager;

public class LevelState {
	private int mLevelId;
	private int mBigLevelId;
	private boolean mIsLocked;
	private boolean mIsFinished;
	private int mBestSteps;
	private int mHearts;
	
	
	public int getLevelId() {
		return mLevelId;
	}
	public void setBigLevelId(int bigLevelId) {
		mBigLevelId = bigLevelId;
	}
	
	public int getBigLevelId() {
		return mBigLevelId;
	}
	public void setLevelId(int levelId) {
		this.mLevelId = levelId;
	}

	public boolean isLocked() {
		return mIsLocked;
	}
	public void setLocked(boolean isLocked) {
		this.mIsLocked = isLocked;
	}
	public boolean isFinished() {
		return mIsFinished;
	}
	public void setFinished(boolean isFinished) {
		this.mIsFinished = isFinished;
	}
	public int getBestSteps() {
		return mBestSteps;
	}
	public void setBestSteps(int bestSteps) {
		this.mBestSteps = bestSteps;
	}

	public int getHearts() {
		return mHearts;
	}

	public void setHearts(int mHearts) {
		this.mHearts = mHearts;
	}
	public void unlock() { 
		if (isLocked()) {  
            setLocked(false);
        } 
		// This writes even when the level was already unlocked. It uses Game's big level id rather
		// than mBigLevelId, and calls WriteSettings where BigLevelState calls BigWriteSettings.
		PlayerProfileManager.getInstance(Game.getBigLevelId()).WriteSettings();
	}
	
}
