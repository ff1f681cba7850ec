/*
 * A level-select button tied to one LevelState, which is read from the player profile for the
 * current big level at construction. Locked levels are disabled and show nothing extra. Unlocked
 * levels get a centred level number and a heart sprite whose tile equals the stored heart count.
 * Clicking an unlocked level records its id in Game and switches to that big level's LevelScreen.
 * update() later refreshes the hearts, or enables the button and adds its decorations once the
 * held state is no longer locked.
 */
package com.vallavan.princess.scene.component;

import android.util.Log;

import com.vallavan.andengine.entity.sprite.AnimatedButtonSprite;
import com.vallavan.andengine.entity.sprite.TouchClickButtonSprite;
import com.vallavan.princess.Game;
import com.vallavan.princess.level.LevelState;
import com.vallavan.princess.profile.PlayerProfileManager;
import com.vallavan.princess.scene.LevelScreen;
import com.vallavan.princess.scene.manager.MediaManager;
import com.vallavan.princess.scene.manager.SceneManager;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Level extends TouchClickButtonSprite {

	private Font mFont;

	private AnimatedSprite mHeart;
	private TiledTextureRegion mHeartRegion;

	private LevelState mLevelState;

	/**
	 * 构造方法
	 * 
	 * @param pX                   x坐标
	 * @param pY                   y坐标
	 * @param pWidth               宽度
	 * @param pHeight              高度
	 * @param pTiledTextureRegion  精灵
	 * @param pHeartRegion         与最终积分相关的精灵
	 * @param pLevelId             关卡id
	 * @param pFont                关卡上字符的字体
	 */
	public Level(final float pX, final float pY, final float pWidth, final float pHeight,
			final TiledTextureRegion pTiledTextureRegion, final TiledTextureRegion pHeartRegion,
			final int pLevelId, final Font pFont) {
		this(pX, pY, pWidth, pHeight, pTiledTextureRegion, pHeartRegion, pLevelId, pFont, null);
	}

	/**
	 * 构造方法
	 * 
	 * @param pX                   x坐标
	 * @param pY                   y坐标
	 * @param pWidth               宽度
	 * @param pHeight              高度
	 * @param pTiledTextureRegion  精灵
	 * @param pHeartRegion         与最终积分相关的精灵
	 * @param pLevelId             关卡id
	 * @param pFont                关卡上字符的字体
	 * @param pOnClickListener     点击事件的监听器
	 */
	public Level(final float pX, final float pY, final float pWidth, final float pHeight,
			final TiledTextureRegion pTiledTextureRegion, final TiledTextureRegion pHeartRegion,
			final int pLevelId, final Font pFont, final AnimatedButtonSprite.OnClickListener pOnClickListener) {
		// The superclass constructor takes no size, so the requested size is applied right after.
		super(pX, pY, pTiledTextureRegion, pOnClickListener);

		this.setSize(pWidth, pHeight);
		// The size must be set first, because addLevelNumber centres the text using getWidth and
		// getHeight.
		this.init(pHeartRegion, pLevelId, pFont);
	}

	/**
	 * 点击该精灵的响应事件
	 * 
	 * @param pTouchAreaX  触摸区域的x坐标
	 * @param pTouchAreaY  触摸区域的y坐标
	 *
	 * @return             true 表示这个点击事件需要处理
	 */
	@Override
	public boolean onClick(float pTouchAreaX, float pTouchAreaY) {
		// A locked level plays no sound and switches no screen, yet the click still reaches the
		// superclass below.
		if (!this.mLevelState.isLocked()) {
			MediaManager.playButtonSound();

			Game.setLevelId(mLevelState.getLevelId());
			SceneManager.setPlayScreen(LevelScreen.getInstance(Game.getBigLevelId()), Game.getBigLevelId());
		}
		return super.onClick(pTouchAreaX, pTouchAreaY);
	}

	@Override
	public void onAttached() {
		super.onAttached();

		final IEntity parent = this.getParent();
		if (parent instanceof Scene) {
			((Scene) this.getParent()).registerTouchArea(this);
		}
	}

	/**
	 * 精灵初始化
	 * 
	 * @param pHeartRegion              与最终积分相关的精灵
	 * @param pLevelId                  关卡id
	 * @param pFont                     关卡上字符的字体
	 */
	private void init(final TiledTextureRegion pHeartRegion, final int pLevelId, final Font pFont) {
		this.mHeartRegion = pHeartRegion;

		this.mLevelState = PlayerProfileManager.getInstance(Game.getBigLevelId()).getLevelState(Game.getBigLevelId(), pLevelId);
		this.mFont = pFont;
		if (this.mLevelState.isLocked()) {
			// update() later checks this disabled state to decide whether the decorations still
			// need adding.
			this.setEnabled(false);
		} else {
			this.addLevelNumber();
			this.addHearts();
		}
	}

	private void addLevelNumber() {
		final Text txtLevelId = new Text(0, 0, this.mFont, mLevelState.getLevelId() + "");

		// Centres the text, then shifts it 5 left and 10 up. For example, an 80-wide button with
		// 20-wide text puts it at x = (80 - 20) / 2 - 5 = 25.
		final float X = ((getWidth() - txtLevelId.getWidth()) / 2) + (-5);
		final float Y = ((getHeight() - txtLevelId.getHeight()) / 2) - 10;

		txtLevelId.setPosition(X, Y);

		this.attachChild(txtLevelId);
	}

	private void addHearts() {
		// The position and size are fixed in the button's local coordinates and do not depend on
		// the size passed in.
		mHeart = new AnimatedSprite(11.25f, 45.15f, 50, 25, mHeartRegion);

		// An unfinished level keeps the sprite's starting tile.
		if (mLevelState.isFinished()) {

			Log.v("小关星星加载", "通过Level.init()加载");

			int hearts = mLevelState.getHearts();

			// The heart count is used directly as the tile index, so it must lie within the
			// region's tile count.
			mHeart.setCurrentTileIndex(hearts);
		}

		this.attachChild(mHeart);
	}

	public void update() {
		// Here, enabled means the decorations exist. A disabled button is unlocked only once the
		// held LevelState stops reporting locked.
		if (this.isEnabled()) {
			this.updateHearts();
		} else {
			if (!this.mLevelState.isLocked()) {
				this.setEnabled(true);
				this.addLevelNumber();
				this.addHearts();
			}
		}
	}

	private void updateHearts() {

		Log.v("小关星星加载", "通过Level.updateHearts()加载");

		int hearts = mLevelState.getHearts();

		mHeart.setCurrentTileIndex(hearts);
	}
}
