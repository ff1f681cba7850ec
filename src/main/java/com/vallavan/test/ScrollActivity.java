/*
 * Shows a still desert image behind two buttons that only write to the log, inside a ScrollScene
 * sized for a 480x320 landscape camera. onLoadResources fills two atlases, a large one for the
 * background image and a small one for the tiled buttons, and loads both in one call. onLoadScene
 * then builds the background and the buttons from those regions. The scene receives the plain
 * camera plus the ratio of real display size to design size on each axis, and no state changes
 * once the scene is built.
 */
package com.vallavan.test;

import android.util.Log;
import android.view.Display;

import com.vallavan.andengine.entity.scene.ScrollScene;
import com.vallavan.andengine.entity.sprite.AnimatedButtonSprite;
import com.vallavan.andengine.entity.sprite.AnimatedButtonSprite.OnClickListener;
import com.vallavan.andengine.entity.sprite.PenetrateTouchClickButtonSprite;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.AutoParallaxBackground;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class ScrollActivity extends BaseGameActivity {
	private final float mScreenWidth = 480;
	private final float mScreenHeight = 320;
    /**
     * A large atlas that holds only the background image. Unlike the menu atlas, it is created
     * without TextureOptions.
     */
    private BitmapTextureAtlas mAutoParallaxBackgroundTexture;
    private TextureRegion mParallaxLayerFront;
    
    private BitmapTextureAtlas mMenuTexture;

    private TiledTextureRegion mAboutRegion;
    private TiledTextureRegion mHelpRegion;
	/**
	 * A plain Camera, not a ZoomCamera. It goes both to the engine and to ScrollScene.
	 */
	private Camera mCamera;
	
	@Override
	public Engine onLoadEngine() {
		
		mCamera = new Camera(0, 0, mScreenWidth, mScreenHeight);
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE, new FillResolutionPolicy(), mCamera);

		return new Engine(engineOptions);
	}

	@Override
	public void onLoadResources() {
    	//定义图片基路径
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        
        //定义纹理
        this.mAutoParallaxBackgroundTexture = new BitmapTextureAtlas(1024, 1024);
        // A non-tiled region at the atlas origin, used by the single parallax layer's sprite.
        this.mParallaxLayerFront = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mAutoParallaxBackgroundTexture, this, "menu_background_desert.png", 0, 0);
        
        this.mMenuTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mAboutRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMenuTexture, this, "menu_about_desert.png", 0, 0,1,2);
        this.mHelpRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMenuTexture, this, "menu_about_desert.png", 0, 0,1,2);
        // Loads both atlases at once; regions on either atlas would have no texture without this
        // call.
        this.getTextureManager().loadTextures(this.mAutoParallaxBackgroundTexture,this.mMenuTexture);
	}

	@Override
	public Scene onLoadScene() {
		
		Display display = getWindowManager().getDefaultDisplay();
		float scaleX = display.getWidth()/mScreenWidth;
		// A 1280x800 display gives scaleX 1280/480 ≈ 2.667 and scaleY 800/320 = 2.5, so a display
		// whose aspect ratio differs from 3:2 gets unequal scales.
		float scaleY = display.getHeight()/mScreenHeight;
		ScrollScene scrollScene = new ScrollScene(mCamera,scaleX,scaleY);
		
		// Black clear colour (0,0,0) with a parallax change rate of 5 per second.
		final AutoParallaxBackground autoParallaxBackground = new AutoParallaxBackground(0, 0, 0, 5);
		
		// A parallax factor of 0 cancels the per-second change, so this layer never scrolls. The
		// sprite is stretched to the full 480x320 design size.
		autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.0f, new Sprite(0, 0, mScreenWidth, mScreenHeight, this.mParallaxLayerFront)));
		scrollScene.setBackground(autoParallaxBackground);
		
		// Binding keeps move and up events routed to the touch area or listener that took the down
		// event.
		scrollScene.setTouchAreaBindingEnabled(true); 
		scrollScene.setOnSceneTouchListenerBindingEnabled(true);
		
        final PenetrateTouchClickButtonSprite btnAbout = new PenetrateTouchClickButtonSprite(100, 100,this.mAboutRegion,new OnClickListener() {
            @Override
            public void onClick( AnimatedButtonSprite pButtonSprite,float pTouchAreaLocalX, float pTouchAreaLocalY) {
    		    Log.i("demo", "1");
            }
        });
        // Standard alpha blending, so transparent pixels of the button texture let the background
        // show through.
        btnAbout.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		scrollScene.registerTouchArea(btnAbout);
		// Registered for touch and attached for drawing; the button needs both steps to be visible
		// and clickable.
		scrollScene.attachChild(btnAbout);

		
        final PenetrateTouchClickButtonSprite btnHelp = new PenetrateTouchClickButtonSprite(200, 100,this.mHelpRegion,new OnClickListener() {
        	@Override
        	public void onClick( AnimatedButtonSprite pButtonSprite,float pTouchAreaLocalX, float pTouchAreaLocalY) {
    		    Log.i("demo", "2");
        	}
        });
        btnHelp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        scrollScene.registerTouchArea(btnHelp);
		scrollScene.attachChild(btnHelp);
        
		return scrollScene;
	}

	@Override
	public void onLoadComplete() {
			
	}
}
