/*
 * A lazily created singleton screen shows a story sequence of five images laid out one per screen
 * width across a horizontally paged PageScene over a still desert background. On the first call,
 * load builds the scene, the two texture atlases, the background and the page sprites; later calls
 * only upload the atlases again if unload(true) freed them. run asks the previous screen to drop
 * its textures and installs the scene; showed resets the camera, and destory frees everything and
 * clears the singleton. Leaving page 1 removes a page-turn hint sprite. Turning past the last page
 * unlocks level 1 of big level 1, starts play there and awards points.
 */
package com.vallavan.princess.scene;

import javax.microedition.khronos.opengles.GL10;

import android.content.Context;

import com.vallavan.princess.Game;
import com.vallavan.princess.constants.Constants;
import com.vallavan.princess.profile.PlayerProfileManager;
import com.vallavan.princess.scene.manager.SceneManager;

import net.youmi.android.appoffers.YoumiPointsManager;

import org.anddev.andengine.entity.scene.background.AutoParallaxBackground;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class DramaScreen implements IScreen {

	/**
	 * Null until getInstance first runs and set back to null by destory, so the next getInstance
	 * builds a fresh screen that rebuilds its scene and textures.
	 */
	private static DramaScreen instance;

	private PageScene mScene;

	/**
	 * Set once the scene, regions and sprites exist, so sprites are attached only once per
	 * instance.
	 */
	private boolean loaded = false;

	/**
	 * Tracks whether both atlases are currently in the texture manager; unload(true) clears it so
	 * the next load uploads the same atlas objects again without rebuilding regions.
	 */
	private boolean textureLoaded = false;

	private BitmapTextureAtlas mBackgroundTexture;

	private TextureRegion mBackgroundRegion;

	/**
	 * A single 2048x2048 atlas holds all five page images plus the hint image, each at a fixed
	 * offset set in createTextures.
	 */
	private BitmapTextureAtlas mDramaTexture;

	private TextureRegion mDramaPage1Region;

	private TextureRegion mDramaPage2Region;

	private TextureRegion mDramaPage3Region;

	private TextureRegion mDramaPage4Region;

	private TextureRegion mDramaPage5Region;

	/**
	 * Hint drawn on the first screen; hidden and detached when the user first moves away from page
	 * 1.
	 */
	private Sprite mPageTip;

	private TextureRegion mPageTipRegion;

	private DramaScreen() {
	}

	public static DramaScreen getInstance() {
		if (instance == null) {
			instance = new DramaScreen();
		}
		return instance;
	}

	public static boolean hasInstance() {
		return (instance != null);
	}

	@Override
	public void load() {
		// Order matters: mScene must exist before setBackground and setDramaPages attach to it,
		// and createTextures must run before them because they read the regions.
		if (!loaded) {
			buildPageScene();
			createTextures();
			setBackground();
			setDramaPages();
			loaded = true;
		} else {
			if (!textureLoaded) {
				loadTextures();
			}
		}
	}

	@Override
	public void run(IScreen pLastScreen) {
		// Unlike HelpScreen and LevelScreen, the previous screen is asked to free its textures
		// even when it is a PlayScreen.
		if (pLastScreen != null) {
			pLastScreen.unload(true);
		}
		SceneManager.setScene(mScene);
	}

	@Override
	public void unload(boolean pUnloadTextures) {
		mScene.resetCamera();

		if (pUnloadTextures) {
			SceneManager.getTextureManager().unloadTextures(mBackgroundTexture, mDramaTexture);
			textureLoaded = false;
		}
	}

	@Override
	public void showed() {
		// mScene exists only after load has run, so the camera is not touched before then.
		if (loaded) {
			initCamera();
		}
	}

	@Override
	public void destory() {
		// Frees the atlases before the flags are cleared, so a later instance starts with nothing
		// loaded.
		unload(true);

		instance = null;
		loaded = false;
		textureLoaded = false;
	}

	private void buildPageScene() {
		mScene = new PageScene(SceneManager.getZoomCamera(), SceneManager.getRatioX(), SceneManager.getRatioY(),
				Constants.DRAMA_PAGES);
		mScene.setPageChangedListener(new PageScene.IPageChangedListener() {
			@Override
			public void onPageChanged(int pPrevPage, int pPage) {
				// Fires only on a move away from page 1 while the hint exists; hiding takes effect
				// at once, and the detach is queued with runOnUpdateThread so the child list
				// changes on the engine's update thread. mPageTip is not cleared afterwards, so a
				// later move off page 1 matches again.
				if ((1 == pPrevPage) && (mPageTip != null)) {
					mPageTip.setVisible(false);
					SceneManager.getBaseGameActivity().runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							mPageTip.detachSelf();
						}
					});
				}
			}

		});
		mScene.setTurnToPageExceedListener(new PageScene.ITurnToPageExceedListener() {
			@Override
			public void onTurnToPageExceed(boolean pIsLastPage) {
				// A false flag (exceeding the first page) does nothing here.
				if (pIsLastPage) {
					// Unlock the first big level and its first level, then start playing it.
					PlayerProfileManager.getInstance(Game.getBigLevelId()).getBigLevelState(1).unlock();
					PlayerProfileManager.getInstance(Game.getBigLevelId()).getLevelState(1, 1).unlock();
					// The unlocks above looked up the profile with the big level id held before it
					// is set to 1 here.
					Game.setBigLevelId(1);
					Game.setLevelId(1);
					SceneManager.setPlayScreen(DramaScreen.getInstance(), 1);
					// Awards 50 points through the Youmi points manager each time the drama is
					// finished this way.
					YoumiPointsManager.awardPoints(Game.getContext(), 50);
					Game.getGameMain().myHandler.sendEmptyMessage(3);
				}
			}
		});
	}

	private void createTextures() {
		Context context = Game.getContext();

		// The asset base path is static state shared by every screen, so it is reset to "gfx/" at
		// the end of this method.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/drama/desert/");

		mBackgroundTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mBackgroundRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundTexture, context,
				"background.jpg", 0, 0);

		mDramaTexture = new BitmapTextureAtlas(2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// Cells lie in two columns (x 0 and 877) and three rows (y 0, 520, 1040); for example,
		// page 4 sits at (877, 520) and the hint at (877, 1040).
		mDramaPage1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mDramaTexture, context, "1.png", 0,
				0);

		mDramaPage2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mDramaTexture, context, "2.png", 877,
				0);

		mDramaPage3Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mDramaTexture, context, "3.png", 0,
				520);

		mDramaPage4Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mDramaTexture, context, "4.png", 877,
				520);

		mDramaPage5Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mDramaTexture, context, "5.png", 0,
				1040);

		mPageTipRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mDramaTexture, context, "page.png", 877,
				1040);

		// Uploads both atlases and sets textureLoaded, so the first load needs no separate upload.
		loadTextures();
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
	}

	private void loadTextures() {
		SceneManager.getTextureManager().loadTextures(mBackgroundTexture, mDramaTexture);
		textureLoaded = true;
	}

	private void setBackground() {
		// A zero change rate and a 0.0 parallax factor keep the full-screen background still while
		// the camera moves between pages.
		AutoParallaxBackground autoParallaxBackground = new AutoParallaxBackground(0, 0, 0, 0);
		autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.0f, new Sprite(0, 0, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT,
				mBackgroundRegion)));
		mScene.setBackground(autoParallaxBackground);
	}

	private void setDramaPages() {
		// Each page is centred in its own screen-wide slot: x = margin_x + index * SCREEN_WIDTH.
		// With an 800-wide screen, margin_x is 180.75 and the third page (index 2) starts at
		// 1780.75.
		float pageWidth = 438.5F;
		float pageHeight = 260F;

		int pageIndex = 0;
		float margin_x = (Constants.SCREEN_WIDTH - pageWidth) / 2;
		float margin_y = (Constants.SCREEN_HEIGHT - pageHeight) / 2;

		createPageSprite(margin_x, margin_y, pageWidth, pageHeight, mDramaPage1Region);

		// Attached after the first page, so it is drawn over it where they overlap.
		mPageTip = new Sprite(50, 200, 100, 85, mPageTipRegion);
		mPageTip.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mScene.attachChild(mPageTip);
		pageIndex++;

		createPageSprite(margin_x + pageIndex * Constants.SCREEN_WIDTH, margin_y, pageWidth, pageHeight,
				mDramaPage2Region);
		pageIndex++;

		createPageSprite(margin_x + pageIndex * Constants.SCREEN_WIDTH, margin_y, pageWidth, pageHeight,
				mDramaPage3Region);
		pageIndex++;

		createPageSprite(margin_x + pageIndex * Constants.SCREEN_WIDTH, margin_y, pageWidth, pageHeight,
				mDramaPage4Region);
		pageIndex++;

		createPageSprite(margin_x + pageIndex * Constants.SCREEN_WIDTH, margin_y, pageWidth, pageHeight,
				mDramaPage5Region);
	}

	private void createPageSprite(float pX, float pY, float pWidth, float pHeight, TextureRegion pDramaPageRegion) {
		Sprite page = new Sprite(pX, pY, pWidth, pHeight, pDramaPageRegion);
		// Standard alpha blending, so transparent parts of the PNG pages show the background.
		page.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mScene.attachChild(page);
	}

	private void initCamera() {
		if (mScene != null) {
			mScene.initCamera();
		}
	}

	/**
	 * Returns to the menu, passing this screen as the one being left.
	 */
	public void handleBackKeyDown() {
		SceneManager.setMenuScreen(DramaScreen.getInstance());
	}
}
