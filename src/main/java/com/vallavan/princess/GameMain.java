/*
 * Main game activity that hands each engine lifecycle step to SceneManager and MediaManager,
 * routes the back and menu keys to SceneManager, and pairs analytics calls with onResume and
 * onPause. In onCreate, Game.init registers it as the shared context before the managers start. A
 * Handler shows points dialogs and toasts on the UI thread for message codes 1 to 3. send1 and
 * send2 run SMS purchases that, on success, unlock big level 3 or 4 and switch the level screen to
 * it.
 */
package com.vallavan.princess;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.game189.sms.SMS;
import cn.game189.sms.SMSListener;

import com.vallavan.princess.profile.PlayerProfileManager;
import com.vallavan.princess.scene.BigLevelScreen;
import com.vallavan.princess.scene.PlayScreen;
import com.vallavan.princess.scene.hud.PlayHUD;
import com.vallavan.princess.scene.manager.MediaManager;
import com.vallavan.princess.scene.manager.SceneManager;
import com.umeng.analytics.MobclickAgent;

import net.youmi.android.appoffers.CheckStatusNotifier;
import net.youmi.android.appoffers.YoumiOffersManager;
import net.youmi.android.appoffers.YoumiPointsManager;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * Title:文件名:GameMain.java 类的主要功能说明: 完成资源加载/场景显示/响应用户事件(按键等)
 * 
 */
public class GameMain extends BaseGameActivity implements CheckStatusNotifier {

	// ===========================================================
	// Method for/from SuperClass/Interfaces
	// ===========================================================

	/**
	 * Title:回到主线程更新UI
	 */
	public Handler myHandler = new Handler() {
		// 子类必须重写此方法,接受数据
		@Override
		public void handleMessage(Message msg) {
			// Only message codes 1, 2 and 3 show anything; other codes are ignored. Code 1 offers
			// two choices: earn points through the offers wall or retry the level.
			super.handleMessage(msg);
			// 此处可以更新UI
			
		if(msg.what==1){
			new AlertDialog.Builder(GameMain.this)
			.setTitle("积分不足")
			.setMessage("亲，你的积分已经不够用喽。点击赚积分，赚够了足够的积分再跳过吧，否则只能靠你的聪明才智闯过去喽。加油！！")
			.setPositiveButton("赚积分" , new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
										YoumiOffersManager.showOffers(GameMain.this, 0);// 打开积分墙
				}
			})
			.setNegativeButton("再闯一次", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
									// Deduction on the HUD of the current big level's play screen
									// is stopped before that same screen restarts; both are looked
									// up through Game.getBigLevelId.
									PlayHUD.getInstance(PlayScreen.getInstance(Game.getBigLevelId())).stopDeduction();
									MediaManager.playButtonSound();
										PlayScreen.getInstance(Game.getBigLevelId()).restart();
				}
			})
			.show();
		}
		else if(msg.what==2){
			// The balance is queried when the toast is built, so it shows the points left after
			// the 20-point skip.
			Toast.makeText(GameMain.this, "此次跳过关卡用掉20积分，您的剩余积分为"+YoumiPointsManager.queryPoints(Game.getContext())+"积分！！", Toast.LENGTH_LONG).show();
		}
		else if(msg.what==3){
			Toast.makeText(GameMain.this, "谢谢您对我们的支持，首次登录赠送您50积分！！", Toast.LENGTH_LONG).show();
		}
		}
	};
	/**
	 * Title:方法名:onCreate 返回类型:void 参数:(Bundle pSavedInstanceState)
	 * 
	 * @see org.anddev.andengine.ui.activity.BaseGameActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		// The offers manager is initialized before the points query that follows and before any
		// handler message reads the balance.
		YoumiOffersManager.init(this, "YOUR_APP_ID","YOUR_APP_SECRET");  
		Log.v("剩余积分------------------------", YoumiPointsManager.queryPoints(this)+"");
		
		// 初始化Activity
		Game.init(this);
		// 调用初始化管理器
		MediaManager.onCreate(this, pSavedInstanceState);
		// Game.init and both manager onCreate calls run before super.onCreate, because the
		// AndEngine base activity loads the engine from inside its own onCreate, which calls into
		// SceneManager through onLoadEngine.
		SceneManager.onCreate(this, pSavedInstanceState);

		// 完成Activity的 OnCreate事件
		super.onCreate(pSavedInstanceState);
		
	}

	/**
	 * Title:方法名:onLoadEngine 说明:加载引擎 参数:void 返回类型:Engine
	 * 
	 * @see org.anddev.andengine.ui.activity.BaseGameActivity#onLoadEngine()
	 */
	@Override
	public Engine onLoadEngine() {
		return SceneManager.onLoadEngine();

	}

	/**
	 * Title:方法名:onLoadResources 返回类型:void 参数:
	 * 
	 * @see org.anddev.andengine.ui.activity.BaseGameActivity#onLoadResources()
	 */
	@Override
	public void onLoadResources() {
		// 初始化音效管理器
		MediaManager.init(this);
		// 场景管理器加载资源
		SceneManager.onLoadResources(this);

	}

	/**
	 * Title:方法名:onLoadScene 返回类型:Scene 参数:
	 * 
	 * @see org.anddev.andengine.ui.activity.BaseGameActivity#onLoadScene()
	 */
	@Override
	public Scene onLoadScene() {
		return SceneManager.onLoadScene();
	}

	/**
	 * Title:方法名:onLoadComplete 返回类型:void 参数:
	 * @see org.anddev.andengine.ui.IGameInterface#onLoadComplete()
	 */
	@Override
	public void onLoadComplete() {
		SceneManager.onLoadComplete();
	}

	/**
	 * Title:方法名:onKeyDown 说明:重写按键处理 参数:@param pKeyCode 参数:@param pEvent 参数:@return 返回类型:boolean
	 * 
	 * @see org.anddev.andengine.ui.activity.BaseActivity#onKeyDown(int,
	 *      android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		// Only the key-down of back and menu is consumed. Returning true keeps the default back
		// handling from finishing the activity, while key-up and all other keys go to the
		// superclass.
		if (pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			// 处理返回键
			if (pKeyCode == KeyEvent.KEYCODE_BACK) {
				SceneManager.handleBackKeyDown();
				return true;
			}
			// 处理菜单键
			if (pKeyCode == KeyEvent.KEYCODE_MENU) {
				SceneManager.handleMenuKeyDown();
				return true;
			}
		}

		// 其他键交回父处理
		return super.onKeyDown(pKeyCode, pEvent);
	}

	/**
	 * Title:方法名:onSaveInstanceState 说明:保存状态 参数:@param outState 返回类型:void
	 * 
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Both managers write into the bundle before the superclass saves its own state.
		SceneManager.onSaveInstanceState(outState);
		MediaManager.onSaveInstanceState(outState);

		super.onSaveInstanceState(outState);
	}

	/**
	 * Title:方法名:onUnloadResources 说明:释放资源 返回类型:void
	 * 
	 * @see org.anddev.andengine.ui.activity.BaseGameActivity#onUnloadResources()
	 */
	@Override
	public void onUnloadResources() {
		// 预先释放声音
		MediaManager.beforeOnSuperUnloadResources();

		// 父类继续释放
		super.onUnloadResources();

		// Sound release is split around the superclass unload, with one step before the engine
		// frees its resources and one after.
		MediaManager.afterOnSuperUnloadResources();
	}

	/**
	 * Title:方法名:onPauseGame 说明:接受消息pause
	 * 
	 * @see org.anddev.andengine.ui.activity.BaseGameActivity#onPauseGame()
	 */
	@Override
	public void onPauseGame() {
		// Media pauses before the engine does, and on resume media restarts before the engine
		// resumes.
		MediaManager.onPauseGame();
		super.onPauseGame();
	}

	/**
	 * Title:方法名:onResumeGame 说明:接受消息resume
	 * 
	 * @see org.anddev.andengine.ui.activity.BaseGameActivity#onResumeGame()
	 */
	@Override
	public void onResumeGame() {
		MediaManager.onResumeGame();
		super.onResumeGame();

	}

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * 发送短信1
	 */
	public void send1() {
		// When SMS.checkFee returns true, the code shows an already-charged toast at once;
		// otherwise unlocking happens only in smsOK once the purchase succeeds.
		String pFeeName = "雨林湿地";
		if (SMS.checkFee(pFeeName, this, new SMSListener() {

			/**
			 * 订购成功的回调函数
			 */
			@Override
			public void smsOK(String pFeeName) {
				// 解锁第3大关并开启其第一关
				PlayerProfileManager.getInstance(Game.getBigLevelId()).getBigLevelState(3).unlock();
				// The profile is fetched while the big level id still holds its old value, since
				// Game.setBigLevelId(3) comes after. Big level 3, its first level and the finished
				// flag on big level 2 are all written to that instance.
				PlayerProfileManager.getInstance(Game.getBigLevelId()).getLevelState(3, 1).unlock();
				// 将第2大关设为已完成
				PlayerProfileManager.getInstance(Game.getBigLevelId()).getBigLevelState(2).setFinished(true);
				Game.setBigLevelId(3);
				// Switching the screen after setting the id keeps Game and the level screen both
				// pointing at big level 3.
				SceneManager.setLevelScreen(BigLevelScreen.getInstance(), 3);
				Log.i("SMSListener", pFeeName + "已计费完成,关卡已打开.");
				Toast.makeText(GameMain.this, "关卡" + pFeeName + "已计费完成,关卡已打开.", Toast.LENGTH_SHORT).show();
			}

			/**
			 * 订购失败的回调函数
			 */
			@Override
			public void smsFail(String pFeeName, int pErrorCode) {
				// A failed purchase is only logged and nothing is unlocked; a cancel does nothing
				// at all.
				Log.e("SMSListener", "计费失败!模式:[" + pFeeName + "] 错误码:" + pErrorCode);
			}

			/**
			 * 取消订购的回调函数
			 */
			@Override
			public void smsCancel(String pFeeName, int pErrorCode) {
			}
		},"0111C3700211022166773311022166704901MC099520000000000000000000000000"
				// 订购的计费码
				, "开启" + pFeeName + ",点击确定将会发送一条1元短信,不含信息费.", // 消息框的发送信息显示
		 "发送成功!已成功解锁!")){
		Toast.makeText(this, "已计过费,关卡" + pFeeName + "开启", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 发送短信2
	 */
	public void send2() {
		String pFeeName = "死亡沙漠";
		if (SMS.checkFee(pFeeName, this, new SMSListener() {

			/**
			 * 订购成功的回调函数
			 */
			@Override
			public void smsOK(String pFeeName) {
				// 解锁第4大关并开启其第一关
				PlayerProfileManager.getInstance(Game.getBigLevelId()).getBigLevelState(4).unlock();
				// Unlike send1, this success path does not mark the previous big level as
				// finished.
				PlayerProfileManager.getInstance(Game.getBigLevelId()).getLevelState(4, 1).unlock();
				Game.setBigLevelId(4);
				SceneManager.setLevelScreen(BigLevelScreen.getInstance(), 4);
				Log.i("SMSListener", pFeeName + "已计费完成,关卡已打开.");
				Toast.makeText(GameMain.this, "关卡" + pFeeName + "开启", Toast.LENGTH_SHORT).show();
			}

			/**
			 * 订购失败的回调函数
			 */
			@Override
			public void smsFail(String pFeeName, int pErrorCode) {
				Log.e("SMSListener", "第二个计费失败!模式:[" + pFeeName + "] 错误码:" + pErrorCode);
			}

			/**
			 * 取消订购的回调函数
			 */
			@Override
			public void smsCancel(String pFeeName, int pErrorCode) {
			}
		}
				// 订购的计费码
				, "0211C3700211022166773311022166705001MC099520000000000000000000000000"
				, "开启" + pFeeName + ",点击确定将会发送一条2元短信,不含信息费.", // 消息框的发送信息显示
				"发送成功!已成功解锁!")) {
			
			// Reached when checkFee returns true; unlike send1, this path also logs.
			Toast.makeText(this, "已计过费,关卡" + pFeeName + "开启", Toast.LENGTH_SHORT).show();
			Log.i("SMSListener", "第二个模式" + pFeeName + "已计费完成,关卡已打开.");
		}
	}


	@Override
	public void onResume() {
	    super.onResume();
	    // The analytics session calls follow super in both onResume and onPause, which keeps them
	    // paired with each activity resume and pause.
	    MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	
	@Override
	public void onCheckStatusConnectionFailed(Context pContext) {
		
	}

	@Override
	public void onCheckStatusResponse(Context pContext, boolean pFirstFlag, boolean pSecondFlag, boolean pThirdFlag) {
		
	}

}
