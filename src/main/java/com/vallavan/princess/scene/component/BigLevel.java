/*
 * A clickable level tile for a level-selection scene. Every constructor reads the tile's
 * BigLevelState from the player profile. A locked tile is disabled, and clicking it skips
 * navigation. The full constructor also attaches a star sprite, whose frame shows the stored star
 * count, and a centred level number. update() re-enables a tile once its state is unlocked.
 * onAttached() registers the tile as a touch area when its parent is a Scene.
 */
package com.vallavan.princess.scene.component;

import android.util.Log;

import com.vallavan.andengine.entity.sprite.AnimatedButtonSprite;
import com.vallavan.andengine.entity.sprite.TouchClickButtonSprite;
import com.vallavan.princess.Game;
import com.vallavan.princess.biglevel.BigLevelState;
import com.vallavan.princess.profile.PlayerProfileManager;
import com.vallavan.princess.scene.BigLevelScreen;
import com.vallavan.princess.scene.manager.MediaManager;
import com.vallavan.princess.scene.manager.SceneManager;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class BigLevel extends TouchClickButtonSprite {

    private Font mFont;

    private AnimatedSprite mStar;
    private TiledTextureRegion mStarRegion;

    private BigLevelState mBigLevelState;

    /**
     * 构造方法
     *
     * @param pX                   x坐标
     * @param pY                   y坐标
     * @param pWidth               宽度
     * @param pHeight              高度
     * @param pTiledTextureRegion  精灵
     * @param pStarRegion          与最终积分相关的精灵
     * @param pLevelId             关卡id
     * @param pFont                关卡上字符的字体
     */
    public BigLevel(float pX, float pY, float pWidth, float pHeight, TiledTextureRegion pTiledTextureRegion, TiledTextureRegion pStarRegion, int pLevelId, Font pFont) {
        // The delegated constructor has already run init(), so mBigLevelState is set. The star
        // region and font must be assigned before addStars() and addLevelNumber() read them.
        this(pX, pY, pWidth, pHeight, pTiledTextureRegion, pLevelId, null);
        this.mStarRegion = pStarRegion;
        this.mFont = pFont;
        this.addStars();
        this.addLevelNumber();
    }

    public BigLevel(float pX, float pY, float pWidth, float pHeight, TiledTextureRegion pTiledTextureRegion, int pBigLevelId,
                  AnimatedButtonSprite.OnClickListener pOnClickListener) {
        // The size is set after super so it overrides the texture region's natural size.
        super(pX, pY, pTiledTextureRegion, pOnClickListener);

        setSize(pWidth, pHeight);
        // Every constructor reaches this call, which matters because onClick, addStars and update
        // all read mBigLevelState.
        init(pBigLevelId);
    }

    public BigLevel(float pX, float pY, float pWidth, float pHeight, TiledTextureRegion pTiledTextureRegion, int pLevelId) {
        this(pX, pY, pWidth, pHeight, pTiledTextureRegion, pLevelId, null);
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
        //如果当前关卡没有锁定
        if (!mBigLevelState.isLocked()) {
            // For an unlocked tile: play the sound, store the chosen id globally, and open
            // BigLevelScreen for that id.
            MediaManager.playButtonSound();

            Game.setBigLevelId(mBigLevelState.getBigLevelId());
            SceneManager.setLevelScreen(BigLevelScreen.getInstance(), mBigLevelState.getBigLevelId());
        }
        // super.onClick runs for locked tiles too, and its result is returned in both cases.
        return super.onClick(pTouchAreaX, pTouchAreaY);
    }

    @Override
    public void onAttached() {
        super.onAttached();

        // Touch is registered only when the tile is attached directly to a Scene; a tile nested
        // under another entity is not registered here.
        IEntity parent = getParent();
        if (parent instanceof Scene) {
            ((Scene) getParent()).registerTouchArea(this);
        }
    }

    /**
     * 精灵初始化
     *
     * @param pBigLevelId              大关卡id
     */

    private void init(int pBigLevelId) {

        // The profile is chosen by Game's current big level id, while the state is looked up by
        // this tile's own id.
        this.mBigLevelState = PlayerProfileManager.getInstance(Game.getBigLevelId()).getBigLevelState(pBigLevelId);
        Log.v("大关关卡的状态", "大关关卡的状态========" + this.mBigLevelState.isLocked());

        // Only update() can re-enable a tile disabled here.
        if (this.mBigLevelState.isLocked()) {
            setEnabled(false);
        }
    }

    private void addStars() {
        // Child coordinates are relative to the tile, so the 50x25 star sits at a fixed offset
        // inside it.
        mStar = new AnimatedSprite(5.75f, 65.65f, 50, 25, mStarRegion);
        Log.v("大关星星加载", "通过BigLevel.init()加载");
        int stars = mBigLevelState.getStars();
        // The star count is used directly as the frame index, so 2 stars shows frame 2; the region
        // needs a frame for each possible count, including 0.
        mStar.setCurrentTileIndex(stars);

        this.attachChild(mStar);
    }

    private void addLevelNumber() {
        // The text is built at the origin first so its measured size can be used to centre it.
        final Text txtBigLevelId = new Text(0, 0, this.mFont, mBigLevelState.getBigLevelId() + "");

        // Centred horizontally and then shifted 5 px left; for example, a tile width of 100 and
        // text width of 20 give X = 40 - 5 = 35.
        final float X = ((getWidth() - txtBigLevelId.getWidth()) / 2) + (-5);
        final float Y = ((getHeight() - txtBigLevelId.getHeight()) / 2);

        txtBigLevelId.setPosition(X, Y);

        this.attachChild(txtBigLevelId);
    }


    public void update() {
        // This only ever enables a tile; it never disables one whose state is locked again.
        if (!isEnabled()) {
            if (!mBigLevelState.isLocked()) {
                setEnabled(true);
            }
        }
    }

    /**
     * 添加大关卡的数字
     *
     */

    private void addBigLevelNumber() {
        // Same layout as addLevelNumber: centred on the tile and shifted 5 px left.
        final Text txtBigLevelId = new Text(0, 0, this.mFont, mBigLevelState.getBigLevelId() + "");

        final float X = ((getWidth() - txtBigLevelId.getWidth()) / 2) + (-5);
        final float Y = ((getHeight() - txtBigLevelId.getHeight()) / 2);

        txtBigLevelId.setPosition(X, Y);

        this.attachChild(txtBigLevelId);
    }

}
