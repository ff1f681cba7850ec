/*
 * Shows a row of page-indicator buttons over the help screen, one per help page, and keeps the
 * highlighted one in step with the page scene. A single shared instance comes from getInstance. On
 * its first call, load builds the texture atlas and the sprites; on later calls it only reloads
 * the atlas if unload(true) released it. run unloads the previous HUD without its textures and
 * installs this one through SceneManager, while destory releases the atlas and clears the shared
 * instance. Each pager's click listener asks the page scene to turn to its page, and the page
 * scene's change listener moves the highlight.
 */
package com.vallavan.princess.scene.hud;

import javax.microedition.khronos.opengles.GL10;

import android.content.Context;

import com.vallavan.andengine.engine.camera.hud.OpenHUD;
import com.vallavan.andengine.entity.sprite.AnimatedButtonSprite;
import com.vallavan.andengine.entity.sprite.TouchClickButtonSprite;
import com.vallavan.princess.Game;
import com.vallavan.princess.constants.Constants;
import com.vallavan.princess.scene.HelpScreen;
import com.vallavan.princess.scene.PageScene;
import com.vallavan.princess.scene.manager.SceneManager;

import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class HelpHUD extends OpenHUD implements IHUDScreen {
	private static HelpHUD instance;
	/**
	 * When true, onSceneTouchEvent returns false at once, so no pager on this HUD receives
	 * touches.
	 */
	private boolean mIgnoreSceneTouchEvent = false;
	/**
	 * mLoaded records that the sprites exist and must not be built again. mTextureLoaded tracks
	 * whether the atlas is in texture memory, and unload(true) clears it on its own.
	 */
	private boolean mLoaded = false;
	private boolean mTextureLoaded = false;
	
	// Resources	
	private BitmapTextureAtlas mHelpTexture;
	private TiledTextureRegion mPagerRegion;
	
	/**
	 * Indexed by page number: setViews fills slots 0 to 6, and the page-change listener reads the
	 * slots by the page indices it receives.
	 */
	private TouchClickButtonSprite[] mPagers;
	
	public static HelpHUD getInstance() {
		if (instance == null)
			instance = new HelpHUD();
		
		return instance;
	}
	
	public static boolean hasInstance() {
		return instance != null;
	}
	
	public HelpHUD() {
		// The array length comes from HELP_PAGES, but setViews writes up to index 6, so the
		// constant must be at least 7 or setViews throws.
		this.mPagers = new TouchClickButtonSprite[Constants.HELP_PAGES];		
	}
	
	// ==========================================================
	// Getter & Setter
	// ==========================================================

	public boolean isIgnoreSceneTouchEvent() {
		return mIgnoreSceneTouchEvent;
	}

	public void setIgnoreSceneTouchEvent(boolean ignoreSceneTouchEvent) {
		this.mIgnoreSceneTouchEvent = ignoreSceneTouchEvent;
	}

	// ==========================================================
	// Methods for/from SuperClass/Interfaces
	// ==========================================================
	
	public void load() {
		// The first call builds everything. Later calls only restore the atlas if unload(true)
		// released it, since the sprites are still attached.
		if (mLoaded) {
			if (!mTextureLoaded) {
				loadTextures();
			}
		} else {
			createTextures();
			setViews();
			mLoaded = true;
		}
	}
	
	public void run(IHUDScreen aLastHUD) {
		// Passing false keeps the previous HUD's atlas in memory while this HUD takes over.
		if (aLastHUD != null)
			aLastHUD.unload(false);
		
		SceneManager.setHUD(this);
	}
	
	public void showed() {}
	
	public void unload(boolean unloadTextures) {
		if (unloadTextures) {
			SceneManager.getTextureManager().unloadTextures(mHelpTexture);
			mTextureLoaded = false;
		}
	}
	
	/**
	 * Clearing the static instance makes the next getInstance call build a new HUD.
	 */
	public void destory() {
		unload(true);
		HelpHUD.instance = null;
		mLoaded = false;
		mTextureLoaded = false;
	}
	
	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		return isIgnoreSceneTouchEvent() ? false : super.onSceneTouchEvent(pSceneTouchEvent);
	}
	
	// ==========================================================
	// Methods
	// ==========================================================

	private void createTextures() {
		Context context = Game.getContext();
		
		// Set base path
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/help/desert/hud/");
		
		// Create textures
		mHelpTexture = new BitmapTextureAtlas(32, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// A 1 by 2 split gives two tiles: tile 0 is shown for inactive pages and tile 1 for the
		// current page.
		mPagerRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mHelpTexture, context, "pager.png", 0, 0, 1, 2);
		
		// Regions must be placed on the atlas before it is loaded. The base path is restored
		// afterwards so other asset loads resolve against the default folder.
		loadTextures();
		
		// Reset base path
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
	}
	
	private void loadTextures() {
		SceneManager.getTextureManager().loadTextures(mHelpTexture);
		mTextureLoaded = true;
	}
	
	private void setViews() {
		final float pagerSize = 13.5f;
		final float pageHeight = 200f;
		// Seven pagers with six half-size gaps give 13.5*7 + 6.75*6 = 94.5 + 40.5 = 135, and
		// startX uses this width to centre the row horizontally.
		final float width = (pagerSize * 7) + ((pagerSize / 2 ) * 6);
		final float cameraWidth = Constants.SCREEN_WIDTH;
		final float cameraHeight = Constants.SCREEN_HEIGHT;
		
		// Place pagers below
		float startX = (cameraWidth - width) / 2; 
		// Places the row one pager height below the bottom of a 200-high page area centred
		// vertically on screen.
		float startY = (cameraHeight - pageHeight) / 2 + pageHeight + pagerSize;
		
		// Each step advances by one pager plus a half-size gap, 20.25. The first six pagers get
		// deep copies so each sprite keeps its own tile index; the seventh reuses the original
		// region.
		addPager(0, startX, startY, pagerSize, pagerSize, mPagerRegion.deepCopy());
		startX += (pagerSize / 2) + pagerSize;
		addPager(1, startX, startY, pagerSize, pagerSize, mPagerRegion.deepCopy());
		startX += (pagerSize / 2) + pagerSize;
		addPager(2, startX, startY, pagerSize, pagerSize, mPagerRegion.deepCopy());
		startX += (pagerSize / 2) + pagerSize;
		addPager(3, startX, startY, pagerSize, pagerSize, mPagerRegion.deepCopy());
		startX += (pagerSize / 2) + pagerSize;
		addPager(4, startX, startY, pagerSize, pagerSize, mPagerRegion.deepCopy());
		startX += (pagerSize / 2) + pagerSize;
		addPager(5, startX, startY, pagerSize, pagerSize, mPagerRegion.deepCopy());
		startX += (pagerSize / 2) + pagerSize;
		addPager(6, startX, startY, pagerSize, pagerSize, mPagerRegion);
		
		// Make sure the pager is set correctly
		int currentPage = HelpScreen.getInstance().getPageScene().getPage();
		// Highlights the page already showing. This needs the HelpScreen's page scene to exist and
		// its page to be in 0..6.
		mPagers[currentPage].setCurrentTileIndex(1);
		
		// Set listener
		setPageChangedListener();
	}
	
	private void addPager(final int pIndex, float pX, float pY, final float pWidth, final float pHeight, 
						final TiledTextureRegion pPagerRegion) {
		final TouchClickButtonSprite pager = new TouchClickButtonSprite(pX, pY, pWidth, pHeight, 
										 pPagerRegion, new AnimatedButtonSprite.OnClickListener() {
			@Override
			public void onClick(
					AnimatedButtonSprite pButtonSprite,
					float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				PageScene pageScene = HelpScreen.getInstance().getPageScene();
				// Turns only when a different page is tapped, so tapping the current pager does
				// nothing.
				if (pIndex != pageScene.getPage())
					pageScene.turnTo(pIndex);
			}
		}) {
			// This override returns true with no further handling, so the touch counts as consumed
			// by the pager.
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Do nothing
				return true;
			}
		};
		
		pager.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Registering makes the HUD route touches to the pager, and attaching makes it drawn.
		registerTouchArea(pager);
		attachChild(pager);
		
		// Register the pager
		mPagers[pIndex] = pager;
	}
	
	private void setPageChangedListener() {
		PageScene pageScene = HelpScreen.getInstance().getPageScene();
		
		// prevPage and page must both index filled slots of mPagers, or the calls below fail.
		pageScene.setPageChangedListener(new PageScene.IPageChangedListener() {
			@Override
			public void onPageChanged(int prevPage, int page) {
				// Reset the pager's currentTileIndex to 0
				mPagers[prevPage].setCurrentTileIndex(0);
				// Set the current page's pager currentTileIndex to 1
				mPagers[page].setCurrentTileIndex(1);
			}
		});
	}
	
}
