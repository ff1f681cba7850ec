/*
 * Builds a white PinchScene for a 480x320 landscape ZoomCamera and places two buttons in it; the
 * first button lays a translucent red HUD over the whole view. onLoadEngine creates the camera,
 * and onLoadScene later passes that camera to PinchScene along with the ratio of real display size
 * to the 480x320 design size. The design-size fields set the camera, the scene and the HUD
 * background, so changing them resizes all three together. createHud is the only place that sets
 * the camera's HUD, and nothing in this activity removes it.
 */
package com.vallavan.test;

import android.util.Log;
import android.view.Display;

import com.vallavan.andengine.engine.camera.hud.OpenHUD;
import com.vallavan.andengine.entity.scene.PinchScene;
import com.vallavan.andengine.entity.sprite.AnimatedButtonSprite;
import com.vallavan.andengine.entity.sprite.AnimatedButtonSprite.OnClickListener;
import com.vallavan.andengine.entity.sprite.PenetrateTouchClickButtonSprite;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class PinchActivity extends BaseGameActivity {
	/**
	 * Design width in camera units. It is also the width of the HUD background rectangle.
	 */
	private final float mScreenWidth = 480;
	private final float mScreenHeight = 320;
    private BitmapTextureAtlas mMenuTexture;

    private TiledTextureRegion mAboutRegion;
    private TiledTextureRegion mHelpRegion;
    /**
     * A third region on the same atlas, used only by the button inside the HUD.
     */
    private TiledTextureRegion mHudRegion;
	private ZoomCamera mZoomCamera;

	@Override
	public Engine onLoadEngine() {
		
		// Kept in a field because onLoadScene passes it to PinchScene and createHud sets its HUD.
		mZoomCamera = new ZoomCamera(0, 0, mScreenWidth, mScreenHeight);
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE, new FillResolutionPolicy(), mZoomCamera);

		return new Engine(engineOptions);
	}

	@Override
	public void onLoadResources() {
    	//定义图片基路径
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        
        //定义纹理
        this.mMenuTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
        this.mAboutRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMenuTexture, this, "menu_about_desert.png", 0, 0,1,2);
        this.mHelpRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMenuTexture, this, "menu_about_desert.png", 0, 0,1,2);
        this.mHudRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMenuTexture, this, "menu_about_desert.png", 0, 0,1,2);
        this.getTextureManager().loadTexture(this.mMenuTexture);
	}
	
	@Override
	public Scene onLoadScene() {

		Display display = getWindowManager().getDefaultDisplay();
		// Real pixels per camera unit. On an 800x480 display, scaleX is 800/480 ≈ 1.667 and scaleY
		// is 480/320 = 1.5.
		float scaleX = display.getWidth()/mScreenWidth;
		float scaleY = display.getHeight()/mScreenHeight;
		
		PinchScene pinchScene = new PinchScene(mZoomCamera,scaleX,scaleY,mScreenWidth,mScreenHeight);
		pinchScene.setBackground(new ColorBackground(1, 1, 1));
        final PenetrateTouchClickButtonSprite btnAbout = new PenetrateTouchClickButtonSprite(100, 100,this.mAboutRegion,new OnClickListener() {
            @Override
            public void onClick( AnimatedButtonSprite pButtonSprite,float pTouchAreaLocalX, float pTouchAreaLocalY) {
            	// Each click builds a new HUD and replaces the previous one on the camera, so
            	// repeated clicks never stack overlays.
            	PinchActivity.this.createHud();
            }
        });
        btnAbout.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        pinchScene.registerTouchArea(btnAbout);
        pinchScene.attachChild(btnAbout);				
		// With binding on, move and up events keep going to whatever took the down event. These
		// are scene-wide flags, so it does not matter that they are set after the first button is
		// registered.
		pinchScene.setTouchAreaBindingEnabled(true); 
		pinchScene.setOnSceneTouchListenerBindingEnabled(true);
		
		
        final PenetrateTouchClickButtonSprite btnHelp = new PenetrateTouchClickButtonSprite(200, 100,this.mHelpRegion,new OnClickListener() {
        	@Override
        	public void onClick( AnimatedButtonSprite pButtonSprite,float pTouchAreaLocalX, float pTouchAreaLocalY) {
    		    Log.i("demo", "2");
        	}
        });
        btnHelp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        pinchScene.registerTouchArea(btnHelp);
        pinchScene.attachChild(btnHelp);
        
		return pinchScene;	
	}

	@Override
	public void onLoadComplete() {
			
	}
	
	private void createHud(){
		OpenHUD hud = new OpenHUD();
		
		// Starts at (0,0) and spans the full design size, so the red tint covers the whole camera
		// view.
		Rectangle background = new Rectangle(0, 0, mScreenWidth, mScreenHeight);
		// Red at half alpha, so the scene stays visible beneath the overlay.
		background.setColor(1, 0, 0, 0.5f);
		
		hud.attachChild(background);
		// Registered so touches on the overlay are offered to the rectangle instead of being only
		// drawn over.
		hud.registerTouchArea(background);
		
		
		// Placed at (0,50) in HUD coordinates, so its screen position does not depend on camera
		// movement.
		final PenetrateTouchClickButtonSprite btnHud = new PenetrateTouchClickButtonSprite(0, 50,this.mHudRegion,new OnClickListener() {
	    	@Override
	    	public void onClick( AnimatedButtonSprite pButtonSprite,float pTouchAreaLocalX, float pTouchAreaLocalY) {
			    Log.i("demo", "3");
	    	}
	    });
		btnHud.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        hud.registerTouchArea(btnHud);
        hud.attachChild(btnHud);
		
		// Shows the new HUD over the scene and replaces any HUD set by an earlier click.
		mZoomCamera.setHUD(hud);
	}
}
