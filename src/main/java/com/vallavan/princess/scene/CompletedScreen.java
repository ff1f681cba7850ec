/*
 * Shows a result picture over a still background once a chapter ends. getInstance(int) always
 * replaces the singleton and clears the static loaded flag, so the next load() rebuilds
 * everything. createTextures reads Game.getBigLevelId() and the player profile. On a perfect run
 * it marks the chapter finished, and for chapters 1 to 3 it also unlocks the next chapter and that
 * chapter's level 1. It then picks a perfect or a completed picture. The background and the
 * picture share one 1024x2048 atlas. The back key advances Game's chapter id when the current
 * chapter is finished, then asks SceneManager for the level screen.
 */
package com.vallavan.princess.scene;

import android.content.Context;
import android.opengl.GLES11;

import com.vallavan.andengine.entity.scene.TouchClickScene;
import com.vallavan.princess.Game;
import com.vallavan.princess.biglevel.BigLevelState;
import com.vallavan.princess.constants.Constants;
import com.vallavan.princess.profile.PlayerProfileManager;
import com.vallavan.princess.scene.manager.SceneManager;

import org.anddev.andengine.entity.scene.background.AutoParallaxBackground;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class CompletedScreen implements IScreen{
	
	/**
	 * This is static, so each call to getInstance(int) overwrites it for the whole class.
	 */
	private static int Biglevelid;
	private BitmapTextureAtlas mBackgroundTexture;
	private TextureRegion mBackgroundRegion;
	private TextureRegion mCompletedRegion;
	
	private TouchClickScene mScene;
	
	private static CompletedScreen instance;
	private boolean textureLoaded = false;
	/**
	 * Unlike textureLoaded, this flag is static, so getInstance(int) can reset it before the new
	 * instance exists.
	 */
	private static boolean loaded = false;
	
    private CompletedScreen() {
        ;
    }
    
    private CompletedScreen(int biglevelid){
    	 Biglevelid = biglevelid;
    }
    
    public static CompletedScreen getInstance() {
        if(instance == null) {
            instance = new CompletedScreen();
        }
        return instance;
    }
    public static CompletedScreen getInstance(int biglevelid){
    	// Unlike getInstance(), this always builds a new instance and resets loaded, which forces
    	// a full rebuild on the next load().
    	instance = new CompletedScreen(biglevelid);  //此量赋给新晋大关的ID
    	loaded = false;
    	return instance;
    }
    public static boolean hasInstance() {
    	return(instance != null);
    }
	
	@Override
	public void load() {
		if(loaded) {
            if(!textureLoaded) {
                loadTextures();
            }
        } else {
        	buildScene();
        	createTextures();
        	setBackground();
        	setCompletedView();
        	loaded = true;
        	
        }
		
	}
	@Override
	public void run(IScreen pLastScreen) {
		if(pLastScreen != null) {
            pLastScreen.unload(true);
        }
        SceneManager.setScene(mScene);		
		
	}
	@Override
	public void showed() {
		
	}
	@Override
	public void unload(boolean pUnloadTextures) {
		if(pUnloadTextures) {
			// Both regions live on this single atlas, so unloading it drops the background and the
			// result picture together.
			SceneManager.getTextureManager().unloadTextures(mBackgroundTexture);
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
	 /**
     * 创建场景
     */
	private void buildScene() {
		mScene = new TouchClickScene();
	}
	 /**
     * 创建纹理
     */
	private void createTextures() {
		Context ctx = Game.getContext();
		// PerfectY is the atlas row where the result picture is placed, below the background,
		// which starts at row 0.
		int PerfectY = 640;
		mBackgroundTexture = new BitmapTextureAtlas(1024, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/drama/desert/"); 
        mBackgroundRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundTexture, ctx, "background.jpg", 0, 0);
        
        String completedPic = null;
        
        // The base path is switched only after the background region is created, because
        // createFromAsset reads the path at call time.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/completed/desert/");		
        //判断关卡是否完美
        if(PlayerProfileManager.getInstance(Game.getBigLevelId()).isPerfect(Game.getBigLevelId())){
        	switch(Game.getBigLevelId()) {  //ID
        		
        		case 1:
        			completedPic = "perfect1.png";
        			// Chapters 1 to 3 follow the same pattern: mark the current chapter finished,
        			// unlock chapter id + 1, then unlock level 1 of that chapter.
        			PlayerProfileManager.getInstance(Game.getBigLevelId()).getBigLevelState(Game.getBigLevelId()).setFinished(true);
        			//解锁下一大关
        			unlockBigLevel(2);
        			//设置第二大关中的第一小关 已解锁
        			PlayerProfileManager.getInstance(Game.getBigLevelId()).getLevelState(2, 1).unlock();

        			break;
        			
        		case 2:
        			completedPic = "perfect2.png";
          			PlayerProfileManager.getInstance(Game.getBigLevelId()).getBigLevelState(Game.getBigLevelId()).setFinished(true);
          			//解锁下一大关
        			unlockBigLevel(3);
        			//设置第三大关中的第一小关 已解锁
        			PlayerProfileManager.getInstance(Game.getBigLevelId()).getLevelState(3, 1).unlock();
        			break;
        			
        		case 3:
        			completedPic = "perfect.jpg";
        			PlayerProfileManager.getInstance(Game.getBigLevelId()).getBigLevelState(Game.getBigLevelId()).setFinished(true);
        			//解锁下一大关
        			unlockBigLevel(4);
        			//设置第四大关中的第一小关 已解锁
        			PlayerProfileManager.getInstance(Game.getBigLevelId()).getLevelState(4, 1).unlock();

        			break;
        			
        		case 4:
        			completedPic = "completed3.png";
          			PlayerProfileManager.getInstance(Game.getBigLevelId()).getBigLevelState(Game.getBigLevelId()).setFinished(true);
          			
        			// Chapter 4 has no next chapter to unlock; it writes the chapter settings
        			// after marking itself finished.
        			PlayerProfileManager.getInstance(Game.getBigLevelId()).BigWriteSettings();//大关改了，要写文件
        			
        			break;
        	}  
        }else{
        	// A non-perfect run only picks the picture and leaves the profile unchanged.
        	switch(Game.getBigLevelId()) {  //ID
        		case 1:
        			completedPic = "completed1.png";
        			break;
        			
        		case 2:
        			completedPic = "completed2.png";
        			break;
        			
        		case 3:
        			completedPic = "completed.png";
        			break;
        			
        		case 4:
        			completedPic = "completed3.jpg";
        			break;
        	}
        }
        mCompletedRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundTexture, ctx, completedPic, 0, PerfectY);

		loadTextures();
		
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
	}
	 /**
     * 加载纹理
     */
	private void loadTextures() {
		SceneManager.getTextureManager().loadTextures(mBackgroundTexture);
		textureLoaded = true;
	}
	
	/**
	 * 开启下一大关
	 * @param biglevelId
	 */
	private void unlockBigLevel(int biglevelId){
		// The profile is looked up with the current chapter id, while the state fetched belongs to
		// the target chapter.
		BigLevelState bigLevelState = PlayerProfileManager.getInstance(Game.getBigLevelId()).getBigLevelState(biglevelId);  //获取ID值新晋大关的状态
		// The unlock happens only when the chapter is still locked, so an already unlocked chapter
		// is left as it is.
		if(bigLevelState.isLocked()){
			bigLevelState.unlock();
		}
	}
	 /**
     * 设置背景
     */
	private void setBackground() {
        AutoParallaxBackground autoParallaxBackground = new AutoParallaxBackground(0, 0, 0, 0);
        autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.0f, new Sprite(0, 0, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT, mBackgroundRegion)));
        mScene.setBackground(autoParallaxBackground);	
	}
	
	private void setCompletedView() {
	       Sprite completedSprite = new Sprite(0, 0, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT, mCompletedRegion);
	       // Standard alpha blending lets transparent pixels of the result picture show the
	       // background underneath.
	       completedSprite.setBlendFunction(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA); // 透明度设置
	       mScene.attachChild(completedSprite);
	}
	
	 public void handleBackKeyDown() {
		 // Only chapters below BIG_LEVELS can advance. From the last chapter on, the id stays put.
		 if(Game.getBigLevelId() < Constants.BIG_LEVELS){  //判断大关
      		if(PlayerProfileManager.getInstance(Game.getBigLevelId()).getBigLevelState(Game.getBigLevelId()).isFinished()){  //如果当前大关已完成，则进入下一大关
      			    // For example, if chapter 2 is finished, the id becomes 3, and getInstance(2)
      			    // builds a fresh CompletedScreen that is passed along with id 3.
      			    Game.setBigLevelId(Game.getBigLevelId()+1);
          		SceneManager.setLevelScreen(CompletedScreen.getInstance(Game.getBigLevelId() - 1), Game.getBigLevelId());//显示本关的大关画面
      		}else{
      			// The chapter is not finished yet, so the id is unchanged and the same chapter's
      			// level screen is requested.
      			SceneManager.setLevelScreen(CompletedScreen.getInstance(Game.getBigLevelId() ), Game.getBigLevelId());//显示本关的大关画面
      		}
      	}
      	else{  //从第四关开始不再切换大关。
      		SceneManager.setLevelScreen(CompletedScreen.getInstance(Game.getBigLevelId()), Game.getBigLevelId());//显示本关的大关画面
      	}
	 }


	
}
