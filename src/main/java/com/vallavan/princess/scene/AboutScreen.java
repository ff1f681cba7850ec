/*
 * Builds a singleton screen that shows one full-screen background image and nothing else. On its
 * first call, load() creates the scene and its texture atlas. On later calls it only reloads the
 * atlas, and only if unload(true) dropped it. run() releases the previous screen together with its
 * textures, then hands this scene to SceneManager. destory() clears the singleton and both flags,
 * so the next getInstance() and load() build everything again.
 */
package com.vallavan.princess.scene;

import android.content.Context;

import com.vallavan.andengine.entity.scene.TouchClickScene;
import com.vallavan.princess.Game;
import com.vallavan.princess.constants.Constants;
import com.vallavan.princess.scene.manager.SceneManager;

import org.anddev.andengine.entity.scene.background.AutoParallaxBackground;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class AboutScreen implements IScreen {
	
	/**
	 * loaded turns true once the scene and background exist. textureLoaded tracks whether the
	 * atlas is in the texture manager, and it can be false while loaded is still true.
	 */
	private boolean loaded = false;
	private boolean textureLoaded = false;
	
	private TouchClickScene mScene;
	
	private BitmapTextureAtlas mBackgroundTexture;  // 背景纹理

	private TextureRegion mBackgroundRegion; // 背景区域
	
	private static AboutScreen instance;
	
	private AboutScreen() {}
	
    public static AboutScreen getInstance() {
        if(instance == null) {
            instance = new AboutScreen();
        }
        return instance;
    }
    
    public static boolean hasInstance() {
    	return (instance != null);
    }

	@Override
	public void load() {	
		if(loaded) {
            if(!textureLoaded) {
                loadTextures();
            }
        } else {
            mScene = new TouchClickScene(); 
            
             // createTextures must run before setBackground, because the background sprite is
             // built from mBackgroundRegion.
             createTextures();   // 创建纹理
             setBackground();   // 设置场景背景
             
            loaded = true;
            
        }
	}
	@Override
	public void run(IScreen pLastScreen) {
		 // 卸载已运行场景
        if (pLastScreen != null) {
            pLastScreen.unload(true);
        }
        // 显示新场景
        SceneManager.setScene(mScene);
		
	}
	@Override
	public void showed() {
		
	}

	@Override
	public void unload(boolean pUnloadTextures) {
        if (pUnloadTextures) {
            // 卸载纹理
            SceneManager.getTextureManager().unloadTextures(
                mBackgroundTexture
            );
            // Only the atlas is dropped; the scene and region are kept, so the next load() just
            // reloads the atlas.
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

	private void createTextures() {
        Context ctx = Game.getContext();
        // 设置图片地址
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/about/desert/");
        // 创建背景
        mBackgroundTexture = new BitmapTextureAtlas(1024,1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // 创建背景-图片
        mBackgroundRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundTexture, ctx, "background.jpg", 0, 0);
  
        
        // The region has to be placed on the atlas before the atlas is handed to the texture
        // manager.
        loadTextures();
        // 设置图片地址
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
	}
	
	// 加载纹理
	private void loadTextures() {
	    SceneManager.getTextureManager().loadTextures(mBackgroundTexture);
		textureLoaded = true;
	}
	
	// 设置背景
	 private void setBackground() {
         // Zero scroll speed and a 0.0f parallax factor keep this full-screen background still.
         AutoParallaxBackground autoParallaxBackground = new AutoParallaxBackground(0, 0, 0, 0);
         autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.0f, new Sprite(0, 0, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT, mBackgroundRegion)));
         mScene.setBackground(autoParallaxBackground);
	 }
	 
	 public void handleBackKeyDown() {
		 	SceneManager.setMenuScreen(this);
	    }	
	
}
