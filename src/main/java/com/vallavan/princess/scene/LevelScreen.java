/*
 * A singleton level-selection screen is tied to one big level id. It lays out Constants.LEVELS
 * level buttons, several per page, in a horizontally paged scene over a background chosen by that
 * id. getInstance replaces the instance, freeing its font atlas, when asked for a different id.
 * The first load builds the scene, textures, font, background and buttons. Later loads upload the
 * atlases again if needed, refresh every button and make sure the button sound is loaded. The font
 * atlas is freed only by destory or by an id switch, never by unload.
 */
package com.vallavan.princess.scene;

import android.content.Context;
import android.graphics.Color;

import com.vallavan.princess.Game;
import com.vallavan.princess.constants.Constants;
import com.vallavan.princess.scene.component.Level;
import com.vallavan.princess.scene.manager.MediaManager;
import com.vallavan.princess.scene.manager.SceneManager;

import java.util.LinkedList;
import java.util.List;

import org.anddev.andengine.entity.scene.background.AutoParallaxBackground;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class LevelScreen implements IScreen {

	private static LevelScreen instance ;

	/**
	 * Static, so it outlives any one instance; getInstance and destory reset it whenever the
	 * instance is replaced or dropped.
	 */
	private static boolean loaded = false;
	
	/**
	 * Static id of the big level whose assets the current instance was built for; set only by the
	 * constructor.
	 */
	private static int bigLevelId;
	
	private PageScene mScene;

	private boolean textureLoaded = false;
	
	private BitmapTextureAtlas mBackgroundTexture;
	private TextureRegion mBackgroundRegion;

	private BitmapTextureAtlas mFontTexture;
	private Font mFont;

	private BitmapTextureAtlas mLevelTexture;
	private TiledTextureRegion mLevelRegion;
	private TiledTextureRegion mHeartRegion;

	/**
	 * Kept so later loads can refresh the existing buttons instead of rebuilding them.
	 */
	private List<Level> mLevelButtons;

	//构造方法被声明为private,只能由LevelScreen内部进行实例化
	private LevelScreen() {
	}
	
	private LevelScreen(int biglevelid)
	{
		bigLevelId = biglevelid;
	}

	/**
	 * For example, with an instance for id 1, getInstance(2) frees the old font atlas, builds a
	 * new screen with bigLevelId 2 and clears loaded, so the next load rebuilds everything. On the
	 * first call the constructor already sets bigLevelId, so the second check is skipped.
	 */
	public static LevelScreen getInstance(int biglevelid) {
		if(instance == null)
		{
			instance = new LevelScreen(biglevelid);
		}
		if(bigLevelId != biglevelid)
		{
			SceneManager.getTextureManager().unloadTexture(instance.mFontTexture);
			instance = new LevelScreen(biglevelid);
			loaded = false;
		}
		return instance;
	}
	
	public static boolean hasInstance()
	{
		return (instance != null);
	}
	
	@Override
	public void load() {
		// Order matters: the scene must exist and the regions and font must be created before
		// setBackground and setLevels use them.
		if (!loaded) {
			//创建场景
			buildLevelScene();

			//创建纹理:
			createTextures();

			//设置背景:
			setBackground();
			// 设置关卡按钮
			setLevels();
			//加载声音
			loadButtonSound();

			loaded = true;
		} else {
			// Buttons and regions from the first load are kept; only the atlas upload, the
			// per-button update and the sound check run again.
			if (!textureLoaded) {
				loadTextures();
			}
			//更新关卡数据:	
			updateLevels();
			//加载声音
			loadButtonSound();
		}
	}

	@Override
	public void run(IScreen pLastScreen) {
		if (pLastScreen != null) {
			if (pLastScreen instanceof PlayScreen)
				pLastScreen.unload(false);
			else
				pLastScreen.unload(true);
		}
		SceneManager.setScene(mScene);
	}

	@Override
	public void unload(boolean pUnloadTextures) {
		// mFontTexture is not freed here, so the font stays in memory between visits.
		mScene.resetCamera();
		SceneManager.detachHUD();
		//判断是否删除纹理
		if (pUnloadTextures) {
			//如果需要,删除纹理
    		SceneManager.getTextureManager().unloadTextures(mBackgroundTexture, mLevelTexture);
			textureLoaded = false;
    	}
	}

	@Override
	public void showed() {
		if (loaded) {
			//每次重新显示该场景,都会重置下相机
			initCamera();
		}
		// The HUD is installed on every show, but the camera is reset only after load has built
		// mScene.
		SceneManager.setLevelHUD();
	}

	@Override
	public void destory() {
		unload(true);
		// Freed separately because unload never frees the font atlas.
		SceneManager.getTextureManager().unloadTexture(mFontTexture);

		instance = null;
		loaded = false;
		textureLoaded = false;
	}
	
	private void buildLevelScene() {
		mScene = new PageScene(SceneManager.getZoomCamera(),SceneManager.getRatioX(),SceneManager.getRatioY(), Constants.LEVEL_PAGES);
	}
	
	private void createTextures() {
		Context context = Game.getContext();
		// 选取纹理目录
		switch(bigLevelId)
		{
		case 1:
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/level/desert/");
			break;
		case 2:
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/level/desert1/");
			break;
		case 3:
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/level/desert2/");
			break;
		case 4:
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/level/desert3/");
			break;
		default:
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/level/desert/");
			break;
		}

		mBackgroundTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mBackgroundRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundTexture, context,
				"background.png", 0, 0);
		
		mFontTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// FontFactory keeps its own base path, separate from the bitmap factory's, and it is not
		// reset here.
		FontFactory.setAssetBasePath("font/");
		
		mFont = FontFactory.createFromAsset(mFontTexture,Game.getContext(),"Droid.ttf", 35F, true,Color.rgb(255, 153, 0));
		//预读取数字:
		mFont.prepareLetters("1234567890".toCharArray());

		// level.png sits at (0, 0) and heart.png at (0, 600); each is cut into a grid of 1 column
		// and 4 rows.
		mLevelTexture = new BitmapTextureAtlas(256, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		mLevelRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mLevelTexture, context, "level.png",
				0, 0, 1, 4);

		mHeartRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mLevelTexture, context, "heart.png",
				0, 600, 1, 4);
		//加载字体纹理:
		SceneManager.getTextureManager().loadTextures(mFontTexture);
		//加载字体:
		SceneManager.getFontManager().loadFont(mFont);
		//加载关卡界面纹理:		
		loadTextures();
		//重置路径:
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
	}
	
	private void loadTextures() {
		SceneManager.getTextureManager().loadTextures(mBackgroundTexture, mLevelTexture);
		textureLoaded = true;
	}
	
	private void setBackground() {
		AutoParallaxBackground autoParallaxBackground = new AutoParallaxBackground(0, 0, 0, 0);
		autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.0f, new Sprite(0, 0, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT,
				mBackgroundRegion)));
		mScene.setBackground(autoParallaxBackground);
	}
	
	private void setLevels() {
		mLevelButtons = new LinkedList<Level>();
		// Level ids run from 1 to Constants.LEVELS.
		for(int i = 0 ; i < Constants.LEVELS ; i++) {
			setLevelButton(i+1);
		}
	}
	
	private void setLevelButton(int pLevelId) {
		// The top row holds slots 1 to 4, each btnWidth + 20 to the right of the last; the second
		// row, 25 below, holds slots 5 and 6 starting at LEVEL_5_X and the last slot at LEVEL_7_X.
		float btnWidth = Constants.LEVEL_SIZE;
		float btnHeight = Constants.LEVEL_SIZE;

		float btn1X = Constants.LEVEL_1_X;
		float btn1Y = Constants.LEVEL_1_Y;
		
		float btn2X = btn1X + btnWidth + 20F;
		float btn2Y = btn1Y;
		
		float btn3X = btn2X + btnWidth + 20F;
		float btn3Y = btn1Y;
		
		float btn4X = btn3X + btnWidth + 20F;
		float btn4Y = btn1Y;
		
		float btn5X = Constants.LEVEL_5_X;
		float btn5Y = btn1Y + btnHeight + 25F;
		
		float btn6X = btn5X + btnWidth + 20F;
		float btn6Y = btn5Y;
		
		float btn7X = Constants.LEVEL_7_X;
		float btn7Y  = btn5Y;
		float x = btn1X;
		float y = btn1Y;
		// A remainder of 0 is the last button on a page. If LEVELS_PER_PAGE is 7, level 9 gives
		// remainder 2, so it takes slot 2's position.
		switch((pLevelId)%Constants.LEVELS_PER_PAGE)
		{
		case 1:
			x = btn1X;
			y = btn1Y;
			break;
		case 2:
			x = btn2X;
			y = btn2Y;
			break;
		case 3:
			x = btn3X;
			y = btn3Y;
			break;
		case 4:
			x = btn4X;
			y = btn4Y;
			break;
		case 5:
			x = btn5X;
			y = btn5Y;
			break;
		case 6:
			x = btn6X;
			y = btn6Y;
			break;
		case 0:
			x = btn7X;
			y = btn7Y;
			break;
		}
		// Integer division gives the page index: level 9 with 7 per page gives (9 - 1) / 7 = 1,
		// which shifts it one full screen width to the right.
		x += ((pLevelId-1)/Constants.LEVELS_PER_PAGE) * Constants.SCREEN_WIDTH;
		// Each button gets its own copy of the tiled regions, so a tile chosen for one button is
		// not shared with the others.
		Level btnLevel = new Level(x,y,btnWidth,btnHeight,mLevelRegion.deepCopy(),mHeartRegion.deepCopy(),pLevelId,mFont);
		mScene.attachChild(btnLevel);
		mLevelButtons.add(btnLevel);
	}
	
	private void updateLevels() {
		for(Level btnLevel:mLevelButtons) {
			btnLevel.update();
		}
	}
	
	//初始化相机数据,设置拍摄类型:
	private void initCamera() {
		if (mScene != null) {
			mScene.initCamera();
		}
	}
	
	public void handleBackKeyDown() {
		// Uses Game's current big level id; if that differs from bigLevelId, getInstance first
		// replaces this screen.
		SceneManager.setBigLevelScreen(LevelScreen.getInstance(Game.getBigLevelId()));
	}
	
	private void loadButtonSound() {
		//加载按钮声音
		if(!MediaManager.isButtonSoundLoaded()) {
			MediaManager.loadButtonSound();
		}
	}
}
