/*
 * Singleton chapter-selection screen: a paged, scrolling PageScene over a still background, with
 * one BigLevel button per chapter. The first load() builds the scene and creates the background
 * atlas and a button atlas holding four tiled regions. It then sets the background, creates
 * BIG_LEVELS buttons and makes sure the button sound is loaded. Later loads reload the atlases
 * only if they were dropped, then call update() on every existing button. run() keeps a
 * PlayScreen's textures but releases other screens' textures before showing this scene. showed()
 * positions the camera and unload() resets it.
 */
package com.vallavan.princess.scene;

import android.content.Context;
import android.util.Log;

import com.vallavan.princess.Game;
import com.vallavan.princess.constants.Constants;
import com.vallavan.princess.scene.component.BigLevel;
import com.vallavan.princess.scene.manager.MediaManager;
import com.vallavan.princess.scene.manager.SceneManager;

import java.util.LinkedList;
import java.util.List;

import org.anddev.andengine.entity.scene.background.AutoParallaxBackground;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class BigLevelScreen implements IScreen {
	private boolean loaded = false;
	
	
	/**
	 * Goes false after unload(true) while loaded stays true, so load() reloads only the atlases
	 * and keeps the buttons.
	 */
	private boolean textureLoaded = false;
	
	private PageScene mScene;         // 章节选择动态滚屏场景
	
	//大关
	
	
	private BitmapTextureAtlas mBigLevelTexture;
	
	private TiledTextureRegion mBigLevelRegion1; // 大关按钮图片-1
	private TiledTextureRegion mBigLevelRegion2; // 大关按钮图片-2
	private TiledTextureRegion mBigLevelRegion3;
	private TiledTextureRegion mBigLevelRegion4;
	
	/**
	 * Filled once by setLevels, in chapter order; updateBigLevels walks it on each later load.
	 */
	private List<BigLevel> mBigLevelButtons;     // 每关按钮组
	
	// 纹理资源
	private BitmapTextureAtlas mBackgroundTexture;  // 背景纹理
	
	// 图形资源
	private TextureRegion mBackgroundRegion; // 背景图片
	
	// 字体资源
	private Font mFont;            // 游戏字体
	
	private static BigLevelScreen instance;
	
	private BigLevelScreen() {}
	
	public static BigLevelScreen getInstance() {
		if(instance == null) {
			instance = new BigLevelScreen();
		}
		return instance;
	}
	
	public static boolean hasInstance() {
		return instance != null;
	}
	@Override
	public void load() {
		Log.v("大关加载", "判断标志位loaded" + loaded);
		if(loaded) { // 已经加载了主界面
			Log.v("大关加载", "判断标志位！textureLoaded" + textureLoaded);
			if(!textureLoaded) {
				this.loadTextures();  //加载图片 
			}
			// The buttons from the first load are reused, and update() is called on each one
			// instead of rebuilding it.
			updateBigLevels();    //更新大关
            loadButtonSound();    // 加载按钮声音
		} else {
			// The order matters: mScene must exist before setBackground and setLevels attach to
			// it. The regions must exist before setLevels deep-copies them.
			this.buildLevelScene();
			this.createTextures();   //创建图片
			this.setBackground();  //设置背景
			
			this.setLevels(); 
			this.loadButtonSound();  // 加载按钮声音
			loaded = true;
		}		
	}

	@Override
	public void run(IScreen pLastScreen) {
		if(pLastScreen != null) {
			// Leaving a PlayScreen keeps its textures loaded (unload(false)); any other screen
			// releases them.
			if(pLastScreen instanceof PlayScreen) {
				pLastScreen.unload(false);
			} else {
				pLastScreen.unload(true);
			}
		}
		// 显示新场景
        SceneManager.setScene(mScene);		
	}

	
	@Override
	public void showed() {
		if(loaded) {
			this.initCamera(); // 滚屏场景定位
		}		
	}
	@Override
	public void unload(boolean pUnloadTextures) {
		// 滚屏场景重置
        mScene.resetCamera();	
        if(pUnloadTextures) {
        	SceneManager.getTextureManager().unloadTextures(mBackgroundTexture,mBigLevelTexture);
        	textureLoaded = false;
        }
	}

	@Override
	public void destory() {
		// 卸载纹理
        unload(true);
        // 实例=null
        instance = null;
        // 标示位=false
        loaded = textureLoaded = false;		
	}
	
	public void handleBackKeyDown() {
        SceneManager.setMenuScreen(getInstance());
    }	
	
	//设置大关
	private void setLevels() {
		mBigLevelButtons = new LinkedList<BigLevel>();
		//循环每一关的设定
		for(int i = 0; i < Constants.BIG_LEVELS; i++) {
			// Chapter ids run from 1 to BIG_LEVELS inclusive.
			setBigLevelButton(i+1);//有几个大关
		}
	}
	
	/**
     * 设置大关按钮
     * @param pBigLevelId 
     */
	//设置每一个大关
	private void setBigLevelButton(int pBigLevelId) {
		float startX = Constants.BIG_LEVEL_1_X, startY = Constants.BIG_LEVEL_1_Y, width = Constants.BIG_LEVEL_SIZE, height = Constants.BIG_LEVEL_SIZE;
		// The page index comes from integer division of (id - 1) by BIG_LEVELS_PER_PAGE, then it
		// is scaled by SCREEN_WIDTH / 2. For example, with two chapters per page, ids 1 and 2 get
		// offset 0 and ids 3 and 4 get SCREEN_WIDTH / 2. Buttons on the same page share the same
		// startX and startY.
		startX += (pBigLevelId - 1) / Constants.BIG_LEVELS_PER_PAGE * Constants.SCREEN_WIDTH / 2;
		Log.v("++++++++++++++++++大关分页",""+pBigLevelId);
		BigLevel btnBigLevel = null;
		
			switch(pBigLevelId) {  //ID
			case 1:
				// deepCopy gives each button its own region object, so one button's tile state
				// does not affect the shared region.
				btnBigLevel = new BigLevel(startX, startY, width, height, this.mBigLevelRegion1.deepCopy(), (pBigLevelId));// 一个大关按钮的实现
				break;
			case 2:
				btnBigLevel = new BigLevel(startX, startY, width, height, this.mBigLevelRegion2.deepCopy(), (pBigLevelId));
				break;
			case 3:
				btnBigLevel = new BigLevel(startX, startY, width, height, this.mBigLevelRegion3.deepCopy(), (pBigLevelId));
				break;
			case 4:
				btnBigLevel = new BigLevel(startX, startY, width, height, this.mBigLevelRegion4.deepCopy(), (pBigLevelId));
				break;
			// Any id above 4 reuses the first chapter's picture.
			default:
				btnBigLevel = new BigLevel(startX, startY, width, height, this.mBigLevelRegion1.deepCopy(), (pBigLevelId));
				break;
			}
			
		
		// 加入场景          
        mScene.attachChild(btnBigLevel);
        // 加入按钮组
        mBigLevelButtons.add(btnBigLevel);
		
		
	}
	
	 /**
     * 章节选择动态滚屏场景定位
     */
	private void initCamera() {
		if(mScene != null) {
			mScene.initCamera();
		}
	}
	
	private void buildLevelScene() {
		mScene = new PageScene(
                SceneManager.getZoomCamera(), 
                SceneManager.getRatioX(), 
                SceneManager.getRatioY(), 
                Constants.BIG_LEVEL_PAGES, 
                160F, 
                240F
            );		
	}
	
	 /**
     * 创建纹理
     */
	private void createTextures() {
		Context ctx = Game.getContext();
        // 设置图片地址
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/biglevel/desert/");
        // 创建背景
        mBackgroundTexture = new BitmapTextureAtlas(1024,1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // 创建背景-图片
        mBackgroundRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundTexture, ctx, "background.png", 0, 0);

        
        int buttonX = 0;
        int buttonY = 0;
        
        
        // 纹理
        mBigLevelTexture = new BitmapTextureAtlas(2048,2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // 大关按钮 - 1
        mBigLevelRegion1 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBigLevelTexture, ctx, "level1.png", buttonX, buttonY, 1, 4);
        buttonX += 480;
        
        // 大关按钮 - 2
        mBigLevelRegion2 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBigLevelTexture, ctx, "level2.png", buttonX, buttonY, 1, 4);
        buttonX += 480;
        // 大关按钮 - 3
        mBigLevelRegion3 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBigLevelTexture, ctx, "level3.png", buttonX, buttonY, 1, 4);
        buttonX += 480;
        // 大关按钮 - 4
        mBigLevelRegion4 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBigLevelTexture, ctx, "level4.png", buttonX, buttonY, 1, 4);

		
        // The atlases are loaded while the factory still points at this screen's folder. The base
        // path is restored only afterwards.
        loadTextures();
        
        // 设置图片地址
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

	}
	
	 /**
     * 设置背景
     */
	private void setBackground() {
        AutoParallaxBackground autoParallaxBackground = new AutoParallaxBackground(0, 0, 0, 0);
        autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.0f, new Sprite(0, 0, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT, mBackgroundRegion)));
        mScene.setBackground(autoParallaxBackground);
	}
	
	  /**
     * 加载纹理
     */
	private void loadTextures() {
		 // Both atlases are loaded together here and released together in unload(true).
		 SceneManager.getTextureManager().loadTextures( 
	                mBackgroundTexture,
	                mBigLevelTexture
	            );
	     textureLoaded = true;
	}
	
	 /**
     * 每关按钮按钮更新
     */
	private void updateBigLevels() {
		for(BigLevel btnBigLevel : this.mBigLevelButtons) {
			btnBigLevel.update();
		}
	}
	
	 /**
     * 加载按钮声音
     */
	private void loadButtonSound() {
		// 加载按钮声音
        if(!MediaManager.isButtonSoundLoaded()) {
            MediaManager.loadButtonSound();
        }
	}

	
	

}
