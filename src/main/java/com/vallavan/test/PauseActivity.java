/*
 * Shows two tiled buttons on a white 480x320 landscape scene; pressing the first one pauses the
 * scene and lays a translucent HUD with a red square over it, and tapping that square resumes
 * play. AndEngine calls onLoadEngine, onLoadResources and onLoadScene in that order, so the camera
 * and the texture regions exist before the buttons use them. pauseGame and resumeGame share mScene
 * and the camera's HUD slot, and resumeGame undoes pauseGame's two steps in reverse order.
 */
package com.vallavan.test;

import android.util.Log;

import com.vallavan.andengine.entity.scene.TouchClickScene;
import com.vallavan.andengine.entity.sprite.AnimatedButtonSprite;
import com.vallavan.andengine.entity.sprite.AnimatedButtonSprite.OnClickListener;
import com.vallavan.andengine.entity.sprite.PenetrateTouchClickButtonSprite;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class PauseActivity extends BaseGameActivity {
	
    private BitmapTextureAtlas mMenuTexture;
    private TiledTextureRegion mAboutRegion;
    private TiledTextureRegion mHelpRegion;
	private ZoomCamera mZoomCamera;
    /**
     * pauseGame fills this with a fresh HUD each time it runs; a previous HUD is never reused.
     */
    private HUD mHud;
    private TouchClickScene mScene;
    
	@Override
	public Engine onLoadEngine() {
		mZoomCamera = new ZoomCamera(0, 0, 480, 320);
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE, new FillResolutionPolicy(), mZoomCamera);

		return new Engine(engineOptions);
	}

	@Override
	public void onLoadResources() {
    	//定义图片基路径
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        
        //定义纹理
        this.mMenuTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
        // Cuts the asset at the atlas origin into 1 column and 2 rows, giving two tiles stacked
        // vertically.
        this.mAboutRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMenuTexture, this, "menu_about_desert.png", 0, 0,1,2);
        this.mHelpRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMenuTexture, this, "menu_about_desert.png", 0, 0,1,2);
        // Loads the atlas into the texture manager; without this the button regions have no
        // texture to draw from.
        this.getTextureManager().loadTexture(this.mMenuTexture);
	}

	@Override
	public Scene onLoadScene() {	
		this.mScene = new TouchClickScene();
		//背景直接设置成白色
		this.mScene.setBackground(new ColorBackground(1f, 1f, 1f));

        // With binding on, move and up events keep going to the touch area or listener that took
        // the down event, even after the finger leaves it.
        this.mScene.setTouchAreaBindingEnabled(true); 
        this.mScene.setOnSceneTouchListenerBindingEnabled(true);
        
        final PenetrateTouchClickButtonSprite btnAbout = new PenetrateTouchClickButtonSprite(0, 0,this.mAboutRegion,new OnClickListener() {
            	@Override
            	public void onClick( AnimatedButtonSprite pButtonSprite,float pTouchAreaLocalX, float pTouchAreaLocalY) {
            	    PauseActivity.this.pauseGame();
            	}
        });
        //针对这类的按钮设置透明处理
        btnAbout.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        // Registering makes the sprite hit-testable and attaching makes it drawn, so either step
        // alone leaves a button that is either dead or invisible.
        this.mScene.registerTouchArea(btnAbout);
        this.mScene.attachChild(btnAbout);
        
        final PenetrateTouchClickButtonSprite btnHelp = new PenetrateTouchClickButtonSprite(100, 0,this.mHelpRegion,new OnClickListener() {
        	@Override
        	public void onClick( AnimatedButtonSprite pButtonSprite,float pTouchAreaLocalX, float pTouchAreaLocalY) {
    		    Log.i("demo", "2");
        	}
        });
        btnHelp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        this.mScene.registerTouchArea(btnHelp);
        this.mScene.attachChild(btnHelp);
        
		return this.mScene;
	}

	@Override
	public void onLoadComplete() {
			
	}
	
	private void pauseGame(){
		// The overlay is put on the camera before the scene is paused, so it is already showing
		// when the scene stops.
		this.createHUD();
		this.mScene.pause();
	}
	
	private void resumeGame(){
		this.mScene.resume();
		this.clearHUD();
	}

	private void createHUD(){
		this.mHud = new HUD();
		this.mHud.setBackgroundEnabled(true);
		// Green at half alpha, so the paused scene stays visible underneath.
		this.mHud.setBackground(new ColorBackground(0, 1f, 0, 0.5f));
		
		// Placed at (20,20) with size 80x80 in HUD coordinates, so it keeps the same screen
		// position wherever the camera points.
		Rectangle r = new Rectangle(20, 20, 80, 80){
			@Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionUp()){
					// Only the up event triggers a resume, so one tap resumes once; resumeGame is
					// posted to the Android UI thread and does not run inside this touch callback.
					PauseActivity.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							PauseActivity.this.resumeGame();	
						}
					});
					
				}
				// Returns true for down, move and up alike, so every touch on the square stops
				// here.
				return true;
			}
		};
		r.setColor(1.0f, 0, 0, 0.5f);
		this.mHud.attachChild(r);
		this.mHud.registerTouchArea(r);
		// Replaces any HUD already on the camera, so repeated pauses do not stack overlays.
		this.getEngine().getCamera().setHUD(this.mHud);
	}
	
	private void clearHUD(){
		try{
			// Setting null removes the overlay so only the scene is drawn. If this path throws a
			// NullPointerException, the exception is swallowed and clearHUD does nothing.
			this.mEngine.getCamera().setHUD(null);
		}catch(NullPointerException e){
			
		}
	}
}
