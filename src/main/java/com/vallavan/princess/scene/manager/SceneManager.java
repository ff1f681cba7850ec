/*
 * Keeps the game activity, the current screen and the current HUD in static fields, and routes
 * every screen and HUD change and every activity lifecycle callback through them. Each screen or
 * HUD switch runs load, then run with the previous one, then showed, and only then records the new
 * one as current. Restoring a screen spans several callbacks in order: onSaveInstanceState writes
 * bundle keys that onCreate reads into the restore fields. onLoadResources, onLoadScene and
 * onLoadComplete then each do one step of that same load/run/showed sequence. finish tears down
 * every screen singleton that exists before clearing the shared state.
 */
package com.vallavan.princess.scene.manager;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.Display;

import com.vallavan.andengine.engine.camera.hud.OpenHUD;
import com.vallavan.princess.Game;
import com.vallavan.princess.GameMain;
import com.vallavan.princess.constants.Constants;
import com.vallavan.princess.scene.AboutScreen;
import com.vallavan.princess.scene.BigLevelScreen;
import com.vallavan.princess.scene.CompletedScreen;
import com.vallavan.princess.scene.DramaScreen;
import com.vallavan.princess.scene.HelpScreen;
import com.vallavan.princess.scene.IScreen;
import com.vallavan.princess.scene.LevelScreen;
import com.vallavan.princess.scene.MenuScreen;
import com.vallavan.princess.scene.PlayScreen;
import com.vallavan.princess.scene.SplashScreen;
import com.vallavan.princess.scene.hud.GameCompletedHUD;
import com.vallavan.princess.scene.hud.GameOverHUD;
import com.vallavan.princess.scene.hud.HelpHUD;
import com.vallavan.princess.scene.hud.IHUDScreen;
import com.vallavan.princess.scene.hud.LevelHUD;
import com.vallavan.princess.scene.hud.MenuHUD;
import com.vallavan.princess.scene.hud.PlayHUD;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * 游戏场景管理
 */
public class SceneManager {
	/**
	 * Set once by init and cleared by destory; every engine accessor below dereferences it, so
	 * calling them before init or after destory throws a NullPointerException.
	 */
	private static GameMain core;
	
	/**
	 * Current screen and HUD; setScreen and setHUDScreen run only after the new screen's showed,
	 * so during load, run and showed these still hold the previous ones.
	 */
	private static IScreen screen; 
	private static IHUDScreen hudScreen; 
	
	//横纵缩放比例
	private static float ratioX;
	/**
	 * Actual display size divided by the design size; for an 800 px wide display against a design
	 * width of 480, ratioX is 800 / 480 ≈ 1.67.
	 */
	private static float ratioY;
	
	//退出游戏的回复状态
	private static String restoreScreen;
	private static int restoreLevelId;
	/**
	 * True only when onCreate found a saved "screen" key; it selects the restore branch in the
	 * three onLoad callbacks, and destory resets it.
	 */
	private static boolean restoreGame = false;
	
	/**
	 * Guarded by core == null, so a second call (onCreate then onLoadResources) does nothing and
	 * the ratios keep the display size read the first time.
	 */
	private static void init(GameMain base){
		if (core == null){
			core = base;
			//获取缩放比例
			Display display = Game.getActivity().getWindowManager().getDefaultDisplay();
			// Read as floats so the ratio divisions below are floating point rather than integer
			// division.
			float x = display.getWidth();
			float y = display.getHeight();
			ratioX = x / Constants.SCREEN_WIDTH;
			ratioY = y / Constants.SCREEN_HEIGHT;
			
			// Must happen before any screen loads texture regions, which is why onLoadResources
			// calls init before the first load.
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		}
	}
	
	public static BaseGameActivity getBaseGameActivity(){
		return core;
	}
	
	public static float getRatioX(){
		return ratioX;
	}
	
	public static float getRatioY(){
		return ratioY;
	}
	
	/**
	 * The fields are static and outlive the activity, so they are cleared here; with core null,
	 * the next init recomputes the ratios.
	 */
	public static void destory(){
		core = null;
		screen = null;
		hudScreen = null;
		restoreGame = false;
		
		if (Game.getGameMain() != null){
			Game.getGameMain().finish();
		}
	}
	
	public static void setScene(final Scene pScene){
		core.getEngine().setScene(pScene);
	}
	
	public static Scene getScene(){
		return core.getEngine().getScene();
	}
	
	public static void loadTexture(Texture pTexture){
		core.getEngine().getTextureManager().loadTexture(pTexture);
	}
	
	public static void loadFont(Font pFont){
		core.getEngine().getFontManager().loadFont(pFont);
	}
	
	public static TextureManager getTextureManager(){
		return core.getEngine().getTextureManager();
	}
	
	public static FontManager getFontManager(){
		return core.getEngine().getFontManager();
	}
	
	public static ZoomCamera getZoomCamera(){
		// The cast holds because onLoadEngine builds the engine with a ZoomCamera.
		return (ZoomCamera) core.getEngine().getCamera();
	}
	
	public static AssetManager getAssets(){
		return core.getAssets();
	}
	
	//HUD操作
	public static void setHUD(final OpenHUD pHUD){
		core.getEngine().getCamera().setHUD(pHUD);
	}
	
	public static IHUDScreen getHUD(){
		return hudScreen;
	}
	
	/**
	 * A NullPointerException from setHUD (for example when core is already null) is ignored so
	 * that hudScreen is still cleared.
	 */
	public static void detachHUD(){
		try {
			setHUD(null);
		} catch (NullPointerException e) {
		}
		setHUDScreen(null);
	}
	
	//屏幕操作
	public static void setScreen(final IScreen pScreen){
		screen = pScreen; 
	}
	
	public static IScreen getScreen(){
		return screen;
	}
	
	public static void setHUDScreen(final IHUDScreen pHUDScreen){
		hudScreen = pHUDScreen; 
	}
	
	public static IHUDScreen getHUDScreen(){
		return hudScreen;
	}
	
	/**
	 * Passing the previous screen to run lets the new screen react to where it came from;
	 * getScreen still returns that previous screen until the final setScreen.
	 */
	public static void setMenuScreen(IScreen pLastScreen){
		IScreen newScreen = MenuScreen.getInstance();
		
		newScreen.load();
		newScreen.run(pLastScreen);
		newScreen.showed();
		
		setScreen(newScreen);
	}
	
	public static void setAboutScreen(IScreen pLastScreen){
		IScreen newScreen = AboutScreen.getInstance();
		
		newScreen.load();
		newScreen.run(pLastScreen);
		newScreen.showed();
		
		setScreen(newScreen);
	}
	
	public static void setHelpScreen(IScreen pLastScreen){
		IScreen newScreen = HelpScreen.getInstance();
		
		newScreen.load();
		newScreen.run(pLastScreen);
		newScreen.showed();
		
		setScreen(newScreen);
	}
	
	public static void setDramaScreen(IScreen pLastScreen){
		IScreen newScreen = DramaScreen.getInstance();
		
		newScreen.load();
		newScreen.run(pLastScreen);
		newScreen.showed();
		
		setScreen(newScreen);
	}
	
	public static void setLevelScreen(IScreen pLastScreen){
		IScreen newScreen = LevelScreen.getInstance(Game.getBigLevelId());
		
		newScreen.load();
		newScreen.run(pLastScreen);
		newScreen.showed();
		
		setScreen(newScreen);
	}
	
	/**
	 * Same as the overload above but with an explicit big level id instead of
	 * Game.getBigLevelId().
	 */
	public static void setLevelScreen(IScreen pLastScreen, int biglevelid){
		IScreen newScreen = LevelScreen.getInstance(biglevelid);
		
		newScreen.load();
		newScreen.run(pLastScreen);
		newScreen.showed();
		
		setScreen(newScreen);
	}
	
	public static void setBigLevelScreen(IScreen pLastScreen){
		IScreen newScreen = BigLevelScreen.getInstance();
		
		newScreen.load();
		newScreen.run(pLastScreen);
		newScreen.showed();
		
		setScreen(newScreen);
	}
	
	public static void setPlayScreen(IScreen pLastScreen){
		IScreen newScreen = PlayScreen.getInstance(Game.getBigLevelId());
		
		newScreen.load();
		newScreen.run(pLastScreen);
		newScreen.showed();
		
		setScreen(newScreen);
	}
	
	public static void setPlayScreen(IScreen pLastScreen, int biglevelid){
		IScreen newScreen = PlayScreen.getInstance(biglevelid);
		
		newScreen.load();
		newScreen.run(pLastScreen);
		newScreen.showed();
		
		setScreen(newScreen);
	}
	
	public static void setCompletedScreen(IScreen pLastScreen, int biglevelid){
		IScreen newScreen = CompletedScreen.getInstance(biglevelid);
		
		newScreen.load();
		newScreen.run(pLastScreen);
		newScreen.showed();
		
		setScreen(newScreen);
	}
	
	//游戏HUD
	public static void setPlayHUD(){
		// Captured before detachHUD nulls hudScreen, so run still receives the HUD being replaced;
		// the same holds for every set...HUD method below.
		IHUDScreen lastHUDScreen = getHUDScreen();
		detachHUD();
		
		// The play HUD is bound to the PlayScreen instance for the current big level id.
		PlayHUD newHUDScreen = PlayHUD.getInstance(PlayScreen.getInstance(Game.getBigLevelId()));
		
		newHUDScreen.load();
		newHUDScreen.run(lastHUDScreen);
		newHUDScreen.showed();
		
		setHUDScreen(newHUDScreen);
	}
	
	//菜单HUD
	public static void setMenuHUD(){
		IHUDScreen lastHUDScreen = getHUDScreen();
		detachHUD();
		
		MenuHUD newHUDScreen = MenuHUD.getInstance();
		
		newHUDScreen.load();
		newHUDScreen.run(lastHUDScreen);
		newHUDScreen.showed();
		
		setHUDScreen(newHUDScreen);
	}
	
	//游戏失败HUD
	public static void setGameOverHUD(){
		IHUDScreen lastHUDScreen = getHUDScreen();
		detachHUD();
		
		GameOverHUD newHUDScreen = GameOverHUD.getInstance();
		
		newHUDScreen.load();
		newHUDScreen.run(lastHUDScreen);
		newHUDScreen.showed();
		
		setHUDScreen(newHUDScreen);
	}
	
	//通关后HUD
	public static void setGameCompletedHUD(){
		IHUDScreen lastHUDScreen = getHUDScreen();
		detachHUD();
		
		GameCompletedHUD newHUDScreen = GameCompletedHUD.getInstance();
		
		newHUDScreen.load();
		newHUDScreen.run(lastHUDScreen);
		newHUDScreen.showed();
		
		setHUDScreen(newHUDScreen);
	}
	
	//关卡HUD
	public static void setLevelHUD(){
		IHUDScreen lastHUDScreen = getHUDScreen();
		detachHUD();
		
		LevelHUD newHUDScreen = LevelHUD.getInstance();
		
		newHUDScreen.load();
		newHUDScreen.run(lastHUDScreen);
		newHUDScreen.showed();
		
		setHUDScreen(newHUDScreen);
	}
	
	//说明页面HUD
	public static void setHelpHUD(){
		IHUDScreen lastHUDScreen = getHUDScreen();
		detachHUD();
		
		HelpHUD newHUDScreen = HelpHUD.getInstance();
		
		newHUDScreen.load();
		newHUDScreen.run(lastHUDScreen);
		newHUDScreen.showed();
		
		setHUDScreen(newHUDScreen);
	}
	
	//结束游戏
	public static void finish(){
		// Each screen singleton is destroyed only if it was created; the level-parameterised ones
		// are looked up with the current Game.getBigLevelId(). destory runs last, after all
		// screens are gone.
		if (MenuScreen.hasInstance()){
			MenuScreen.getInstance().destory();
		}					
		if (LevelScreen.hasInstance()){
			LevelScreen.getInstance(Game.getBigLevelId()).destory();
		}	
		if (BigLevelScreen.hasInstance()){
			BigLevelScreen.getInstance().destory();
		}
		if (PlayScreen.hasInstance()){
			PlayScreen.getInstance(Game.getBigLevelId()).destory();
		}	
		if (AboutScreen.hasInstance()){
			AboutScreen.getInstance().destory();
		}	
		if (HelpScreen.hasInstance()){
			HelpScreen.getInstance().destory();
		}	
		if (DramaScreen.hasInstance()){
			DramaScreen.getInstance().destory();
		}	
		if (CompletedScreen.hasInstance()){
			CompletedScreen.getInstance(Game.getBigLevelId()).destory();
		}	
		destory();
	}
	
	public static void handleBackKeyDown() {
		IScreen currentScreen = getScreen();
		
		// Dispatches on the runtime type of the current screen; only splash and menu also close
		// the activity after their own handler, and a null or unlisted screen does nothing.
		if (currentScreen instanceof SplashScreen) {
			SplashScreen.getInstance().handleBackKeyDown();
			Game.getActivity().finish();
		} else if (currentScreen instanceof MenuScreen) {
			MenuScreen.getInstance().handleBackKeyDown();
            Game.getActivity().finish();
        } else if (currentScreen instanceof BigLevelScreen) {
			BigLevelScreen.getInstance().handleBackKeyDown();
        } else if (currentScreen instanceof LevelScreen) {
			LevelScreen.getInstance(Game.getBigLevelId()).handleBackKeyDown();
        } else if (currentScreen instanceof PlayScreen) {
			PlayScreen.getInstance(Game.getBigLevelId()).handleBackKeyDown();
        } else if (currentScreen instanceof AboutScreen) {
			AboutScreen.getInstance().handleBackKeyDown();
        } else if (currentScreen instanceof HelpScreen) {
			HelpScreen.getInstance().handleBackKeyDown();
        } else if (currentScreen instanceof DramaScreen) {
			DramaScreen.getInstance().handleBackKeyDown();
        } else if (currentScreen instanceof CompletedScreen) {
			CompletedScreen.getInstance(Game.getBigLevelId()).handleBackKeyDown();
        }
	}
	
	public static void handleMenuKeyDown() {
		IScreen currentScreen = getScreen();
		
		// Only the play screen reacts to the menu key.
		if (currentScreen instanceof PlayScreen) {
			PlayScreen.getInstance(Game.getBigLevelId()).handleMenuKeyDown();
		} 
	}
	 
	public static void onSaveInstanceState(final Bundle pOutState) {
		IScreen currentScreen = getScreen();
		// This local shadows the static restoreScreen, so saving state never changes the restore
		// fields.
		String restoreScreen;
		if (currentScreen != null){
			if (currentScreen instanceof MenuScreen){
				restoreScreen = "MenuScreen";
			} else if (currentScreen instanceof BigLevelScreen){
				restoreScreen = "BigLevelScreen";
			} else if (currentScreen instanceof LevelScreen){
				restoreScreen = "LevelScreen";
			} else if (currentScreen instanceof PlayScreen){
				//传递levelId
				restoreScreen = "PlayScreen";
				// levelId is written only for the play screen, matching onCreate, which reads it
				// only when the saved screen is "PlayScreen".
				pOutState.putInt("levelId", Game.getLevelId());
			} else if (currentScreen instanceof AboutScreen){
				restoreScreen = "AboutScreen";
			} else if (currentScreen instanceof HelpScreen){
				restoreScreen = "HelpScreen";
			} else {
				// Splash, drama, completed and any other screen write no "screen" key, so onCreate
				// later finds none and the game starts fresh from the splash screen.
				return;
			}
			pOutState.putString("screen", restoreScreen);
			pOutState.putInt("bigLevelId", Game.getBigLevelId());
		}
	}
	 
	public static void onCreate(GameMain base, final Bundle pSavedInstanceState) {
		// Restore state is set only when the bundle has a "screen" key; a null bundle or one
		// without that key leaves restoreGame false.
		if (pSavedInstanceState != null && pSavedInstanceState.getString("screen") != null){
			init(base);
			
			restoreGame = true;
			restoreScreen = pSavedInstanceState.getString("screen");
			// The big level id is set before any restore step calls
			// getInstance(Game.getBigLevelId()), so the restored level screens use the saved
			// level.
			Game.setBigLevelId(pSavedInstanceState.getInt("bigLevelId"));
			if (restoreScreen.equals("PlayScreen")){
				restoreLevelId = pSavedInstanceState.getInt("levelId");
			}
		}
	}
	 
	public static Engine onLoadEngine() {
		//分辨率为480*320
		ZoomCamera zoomCamera = new ZoomCamera(0, 0, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT);
	
		// The camera has the design size, and the fill policy stretches it to the display, which
		// is what ratioX and ratioY measure.
		EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new FillResolutionPolicy(), zoomCamera);
		// Touch events are delivered on the engine's update thread rather than the UI thread.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		engineOptions.setNeedsSound(true);
		engineOptions.setNeedsMusic(true);
		
		Engine engine = new Engine(engineOptions);
        // Multi-touch is enabled only when the device supports it; a MultiTouchException is
        // swallowed and the engine keeps its default touch controller.
        try {
                if(MultiTouch.isSupported(Game.getContext())) {
                        engine.setTouchController(new MultiTouchController());
                }
        } catch (final MultiTouchException e) {
        }
		return engine;
	}
	
	public static void onLoadResources(GameMain pBase) {
		// Needed on a fresh start, where onCreate did not call init; after a restore it is a
		// no-op.
		init(pBase);

		if (restoreGame){
			//advanced load
			if (restoreScreen.equals("MenuScreen")){
				MenuScreen.getInstance().load();
			} else if (restoreScreen.equals("BigLevelScreen")){
				BigLevelScreen.getInstance().load();
			} else if (restoreScreen.equals("LevelScreen")){
				LevelScreen.getInstance(Game.getBigLevelId()).load();
			} else if (restoreScreen.equals("PlayScreen")){
				//设置levelId
				Game.setLevelId(restoreLevelId);
				PlayScreen.getInstance(Game.getBigLevelId()).load();
			} else if (restoreScreen.equals("AboutScreen")){
				AboutScreen.getInstance().load();
			} else if (restoreScreen.equals("HelpScreen")){
				HelpScreen.getInstance().load();
			}
		} else {
			//new game LoadResources
			SplashScreen.getInstance().load();
		}
	}
	
	/**
	 * Second restore step: run(null) because no previous screen exists after recreation. The
	 * returned scene is whatever the engine holds once run has finished.
	 */
	public static Scene onLoadScene() {
		if (restoreGame){
			//advanced load
			if (restoreScreen.equals("MenuScreen")){
				MenuScreen.getInstance().run(null);
			} else if (restoreScreen.equals("BigLevelScreen")){
				BigLevelScreen.getInstance().run(null);
			} else if (restoreScreen.equals("LevelScreen")){
				LevelScreen.getInstance(Game.getBigLevelId()).run(null);
			} else if (restoreScreen.equals("PlayScreen")){
				PlayScreen.getInstance(Game.getBigLevelId()).run(null);
			} else if (restoreScreen.equals("AboutScreen")){
				AboutScreen.getInstance().run(null);
			} else if (restoreScreen.equals("HelpScreen")){
				HelpScreen.getInstance().run(null);
			}
		} else {
			//new game LoadResources
			SplashScreen.getInstance().run(null);
		}
		return getScene();
	}
	
	/**
	 * Final restore step: showed, then record the screen as current, completing the
	 * load/run/showed/setScreen order used by the setXxxScreen methods. An unrecognised
	 * restoreScreen leaves the current screen unset.
	 */
	public static void onLoadComplete() {
		if (restoreGame){
			//advanced load
			if (restoreScreen.equals("MenuScreen")){
				MenuScreen.getInstance().showed();
				setScreen(MenuScreen.getInstance());
			} else if (restoreScreen.equals("BigLevelScreen")){
				BigLevelScreen.getInstance().showed();
				setScreen(BigLevelScreen.getInstance());
			} else if (restoreScreen.equals("LevelScreen")){
				LevelScreen.getInstance(Game.getBigLevelId()).showed();
				setScreen(LevelScreen.getInstance(Game.getBigLevelId()));
			} else if (restoreScreen.equals("PlayScreen")){
				PlayScreen.getInstance(Game.getBigLevelId()).showed();
				setScreen(PlayScreen.getInstance(Game.getBigLevelId()));
			} else if (restoreScreen.equals("AboutScreen")){
				AboutScreen.getInstance().showed();
				setScreen(AboutScreen.getInstance());
			} else if (restoreScreen.equals("HelpScreen")){
				HelpScreen.getInstance().showed();
				setScreen(HelpScreen.getInstance());
			}
		} else {
			//new game LoadResources
			SplashScreen.getInstance().showed();
			setScreen(SplashScreen.getInstance());
		}
	}
}
