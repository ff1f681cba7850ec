/*
 * Static holder for the running GameMain activity and the current big level and level ids, so any
 * code can reach the context or finish the game; init must run first, since quit dereferences the
 * stored activity.
 */
package com.vallavan.princess;

import android.app.Activity;
import android.content.Context;

public class Game {
	private static GameMain core;
	private static int levelId;
	private static int bigLevelId;

	public static void init(GameMain base) {
		core = base;
	}
	
	public static Context getContext(){
		return core;
	}
	
	public static GameMain getGameMain() {
		return core;
	}

	public static void quit() {
		core.finish();
	}

	public static Activity getActivity() {
		return core;
	}

	public static int getLevelId() {
		return levelId;
	}

	public static void setLevelId(int levelId) {
		Game.levelId = levelId;
	}
	
	/*以bigLevelId来记录大关卡,levelId存放关卡内容*/
	public static void setBigLevelId(int bigLevelId) {
		Game.bigLevelId = bigLevelId;
	}
	public static int  getBigLevelId(){
		return Game.bigLevelId ;
	}

}
