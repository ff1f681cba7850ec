/*
 * A singleton screen shows seven help images in a horizontally paged PageScene built with two
 * extra float arguments. On the first call, load builds the scene, one 2048x1024 atlas and the
 * page sprites; later calls only upload the atlas again after unload(true) freed it. run unloads
 * the previous screen, keeping a PlayScreen's textures, installs the scene and resets the camera;
 * showed installs the help HUD, and unload resets the camera, detaches the HUD and optionally
 * frees the atlas. destory frees everything and clears the singleton so the next getInstance
 * rebuilds from scratch.
 */
package com.vallavan.princess.scene;

import javax.microedition.khronos.opengles.GL10;

import android.content.Context;

import com.vallavan.princess.Game;
import com.vallavan.princess.constants.Constants;
import com.vallavan.princess.scene.manager.SceneManager;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class HelpScreen implements IScreen {

	//页面场景:
	private PageScene mScene;
    //是否加载:
    private boolean loaded = false;
    //是否加载纹理:
    private boolean textureLoaded = false;
	
	//帮助页面纹理:
	private BitmapTextureAtlas mHelpTexture;
	//帮助页面纹理区域:
	private TextureRegion mHelpPage1Region;
	private TextureRegion mHelpPage2Region;
	private TextureRegion mHelpPage3Region;
	private TextureRegion mHelpPage4Region;
	private TextureRegion mHelpPage5Region;
	private TextureRegion mHelpPage6Region;
	private TextureRegion mHelpPage7Region;
	
	/**
	 * Null until the first getInstance and again after destory.
	 */
	private static HelpScreen instance;
	
	public static HelpScreen getInstance() {
		if(instance == null) {
			instance = new HelpScreen();
		}
		
		return instance;
	}
	
	public static boolean hasInstance() {
		return (instance != null);
	}

	private HelpScreen() {
	}

	/**
	 * Returns null before the first load has built the scene.
	 */
	public PageScene getPageScene() {
		return mScene;
	}
	
	@Override
	public void load() {
		// buildPageScene must precede setHelpPages because the sprites attach to mScene, and
		// createTextures must precede it because the sprites use the regions.
		if (!loaded) {
			buildPageScene();
			//创建纹理:
			createTextures();
			//设置帮助页面:
			setHelpPages();

			loaded = true;
		} else {
			// Regions and sprites from the first load are kept; only the atlas upload is repeated.
			if (!textureLoaded) {
				loadTextures();
			}
		}
	}

	@Override
	public void run(IScreen pLastScreen) {
		if (pLastScreen != null) {
			//如果是游戏场景,不需要释放纹理
			//如果是非游戏场景,则释放纹理
			if (pLastScreen instanceof PlayScreen)
				pLastScreen.unload(false);
			else
				pLastScreen.unload(true);
		}
		SceneManager.setScene(mScene);
		if (loaded) {
			//每次重新显示该场景,都会重置下相机
			initCamera();

		}
	}

	@Override
	public void unload(boolean pUnloadTextures) {
		//当被释放时,将会重置场景的相机
		mScene.resetCamera();
		// Removing the HUD here pairs with setHelpHUD in showed, so the help HUD does not remain
		// over the screen shown next.
		SceneManager.detachHUD();

		if (pUnloadTextures) {
			//如果需要,删除纹理
			SceneManager.getTextureManager().unloadTextures(mHelpTexture);
			// Cleared so the next load uploads the atlas again.
			textureLoaded = false;
		}
	}

	@Override
	public void showed() {
		SceneManager.setHelpHUD();
	}

	@Override
	public void destory() {
		//删除所有纹理,释放场景内存
		unload(true);
		
		// The instance is dropped as well as its flags, so nothing from this scene is reused.
		instance = null;
		loaded = false;
		textureLoaded = false;
	}
	
	private void buildPageScene()
	{
		mScene = new PageScene(SceneManager.getZoomCamera(),SceneManager.getRatioX(),SceneManager.getRatioY(), Constants.HELP_PAGES,80F,315F);
	}
	
	private void createTextures()
	{
		Context context = Game.getContext();
		
		//设置纹理文件夹
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/help/desert/");
		
		mHelpTexture = new BitmapTextureAtlas(2048, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mHelpPage1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHelpTexture, context, "1.png", 0, 0);
		// Cells are 500 wide and 400 tall: pages 1 to 4 at x 0, 500, 1000, 1500 on row y 0, and
		// pages 5 to 7 at x 0, 500, 1000 on row y 400.
		int textWidth = 500;
		int textHeight = 400;
		mHelpPage2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHelpTexture, context, "2.png", textWidth, 0);
		mHelpPage3Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHelpTexture, context, "3.png", 1000, 0);
		mHelpPage4Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHelpTexture, context, "4.png", 1500, 0);
		mHelpPage5Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHelpTexture, context, "5.png", 0, textHeight);
		mHelpPage6Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHelpTexture, context, "6.png", textWidth, textHeight);
		mHelpPage7Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHelpTexture, context, "7.png", 1000, textHeight);
		//加载纹理:
		loadTextures();
		//重置路径:
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
	}
	
	private void loadTextures()
	{
		SceneManager.getTextureManager().loadTextures(mHelpTexture);
		// Uploads the atlas and marks it loaded, so load's else branch skips it while it stays in
		// memory.
		textureLoaded = true;
	}
	
	private void setHelpPages()
	{
		// The first page is centred and each next page moves right by pageWidth + whiteSpace,
		// which is SCREEN_WIDTH / 2 + 75. With an 800-wide screen, margin_x is 275, whiteSpace is
		// 225 and page 2 starts at 750, so pages are closer than one screen apart.
		float pageWidth = 250F;
		float pageHeight = 200F;
		
		float margin_x = (Constants.SCREEN_WIDTH - pageWidth)/2;
		float margin_y = (Constants.SCREEN_HEIGHT - pageHeight)/2;
		
		float whiteSpace = margin_x - 50;
		float pageX = margin_x;
		float pageY = margin_y;
		
		createPageSprite(pageX,pageY,pageWidth,pageHeight,mHelpPage1Region);
		
		pageX += pageWidth + whiteSpace;
		
		createPageSprite(pageX,pageY,pageWidth,pageHeight,mHelpPage2Region);
		
		pageX += pageWidth + whiteSpace;
		
		createPageSprite(pageX,pageY,pageWidth,pageHeight,mHelpPage3Region);
		
		pageX += pageWidth + whiteSpace;
		
		createPageSprite(pageX,pageY,pageWidth,pageHeight,mHelpPage4Region);
		
		pageX += pageWidth + whiteSpace;
		
		createPageSprite(pageX,pageY,pageWidth,pageHeight,mHelpPage5Region);
		
		pageX += pageWidth + whiteSpace;
		
		createPageSprite(pageX,pageY,pageWidth,pageHeight,mHelpPage6Region);
		
		pageX += pageWidth + whiteSpace;
		
		createPageSprite(pageX,pageY,pageWidth,pageHeight,mHelpPage7Region);
	}
	
	private void createPageSprite(float pX,float pY,float pWidth,float pHeight,TextureRegion pHelpPageRegion)
	{
		Sprite bgSprite = new Sprite(pX, pY, pWidth, pHeight, pHelpPageRegion);
		// Alpha blending lets transparent parts of the page images show through.
		bgSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mScene.attachChild(bgSprite);
	}

	public void handleBackKeyDown() {
		// Returns to the menu, passing this screen as the one being left.
		SceneManager.setMenuScreen(HelpScreen.getInstance());
	}
	
	//初始化相机数据,设置拍摄类型:
	private void initCamera() {
		if (mScene != null) {
			mScene.initCamera();
		}
	}
}
