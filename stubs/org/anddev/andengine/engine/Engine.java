/*
 * Stand-in for AndEngine GLES1's Engine: no GL thread. While started, a Handler on the main looper ticks every
 * ~16 ms with the time elapsed by SystemClock.uptimeMillis() (so a Robolectric test that idles the looper for
 * N seconds runs N seconds of game): queued runnables, queued touches, the scene, then the camera and its HUD.
 * Touches from the surface view go to the HUD in camera coordinates, then (if unhandled) to the scene in scene
 * coordinates.
 */
package org.anddev.andengine.engine;

import java.util.ArrayList;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.controller.ITouchController;
import org.anddev.andengine.input.touch.controller.SingleTouchController;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

public class Engine implements View.OnTouchListener, ITouchController.ITouchEventCallback {

	private static final long UPDATE_INTERVAL_MILLISECONDS = 16;

	private final EngineOptions mEngineOptions;
	private final Camera mCamera;
	private final TextureManager mTextureManager;
	private final FontManager mFontManager;
	private final SoundManager mSoundManager;
	private final MusicManager mMusicManager;
	private ITouchController mTouchController;
	private Scene mScene;

	private int mSurfaceWidth;
	private int mSurfaceHeight;

	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private final ArrayList<TouchEvent> mTouchEvents = new ArrayList<TouchEvent>();

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mUpdateRunnable = new Runnable() {
		@Override
		public void run() {
			Engine.this.mHandler.postDelayed(this, UPDATE_INTERVAL_MILLISECONDS);
			final long now = SystemClock.uptimeMillis();
			final float secondsElapsed = (now - Engine.this.mLastUpdateTime) / 1000f;
			Engine.this.mLastUpdateTime = now;
			Engine.this.onUpdate(secondsElapsed);
		}
	};
	private boolean mRunning;
	private long mLastUpdateTime;

	public Engine(final EngineOptions pEngineOptions) {
		this.mEngineOptions = pEngineOptions;
		this.mCamera = pEngineOptions.getCamera();
		this.mTextureManager = new TextureManager();
		this.mFontManager = new FontManager();
		// Both managers are always built, so their getters never fail; AndEngine builds them only
		// when EngineOptions asks for sound or music, and otherwise its getters throw
		// IllegalStateException.
		this.mSoundManager = new SoundManager();
		this.mMusicManager = new MusicManager();
		this.mTouchController = new SingleTouchController();
		/* until the surface view reports its size, one surface pixel is one camera unit */
		this.mSurfaceWidth = (int) this.mCamera.getWidth();
		this.mSurfaceHeight = (int) this.mCamera.getHeight();
	}

	public EngineOptions getEngineOptions() {
		return this.mEngineOptions;
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public SoundManager getSoundManager() {
		return this.mSoundManager;
	}

	public MusicManager getMusicManager() {
		return this.mMusicManager;
	}

	public void setTouchController(final ITouchController pTouchController) {
		this.mTouchController = pTouchController;
	}

	public void setSurfaceSize(final int pSurfaceWidth, final int pSurfaceHeight) {
		this.mSurfaceWidth = pSurfaceWidth;
		this.mSurfaceHeight = pSurfaceHeight;
	}

	public void start() {
		if (this.mRunning) {
			return;
		}
		this.mRunning = true;
		this.mLastUpdateTime = SystemClock.uptimeMillis();
		this.mHandler.post(this.mUpdateRunnable);
	}

	public void stop() {
		this.mRunning = false;
		this.mHandler.removeCallbacks(this.mUpdateRunnable);
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		this.mUpdateThreadRunnables.add(pRunnable);
	}

	@Override
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		this.mTouchController.onHandleMotionEvent(pMotionEvent, this);
		return true;
	}

	/** Takes one touch event in surface pixels from the touch controller. */
	@Override
	public boolean onTouchEvent(final TouchEvent pSurfaceTouchEvent) {
		if (this.mEngineOptions.getTouchOptions().isRunOnUpdateThread()) {
			/* the caller may recycle its MotionEvent before the next update */
			this.mTouchEvents.add(TouchEvent.obtain(pSurfaceTouchEvent.getX(), pSurfaceTouchEvent.getY(), pSurfaceTouchEvent.getAction(),
					pSurfaceTouchEvent.getPointerID(), MotionEvent.obtain(pSurfaceTouchEvent.getMotionEvent())));
			return true;
		}
		return this.handleTouchEvent(pSurfaceTouchEvent);
	}

	private boolean handleTouchEvent(final TouchEvent pSurfaceTouchEvent) {
		final Camera camera = this.mCamera;
		final float surfaceX = pSurfaceTouchEvent.getX();
		final float surfaceY = pSurfaceTouchEvent.getY();

		final HUD hud = camera.getHUD();
		if (hud != null) {
			final TouchEvent cameraTouchEvent = TouchEvent.obtain(surfaceX * camera.getWidth() / this.mSurfaceWidth,
					surfaceY * camera.getHeight() / this.mSurfaceHeight, pSurfaceTouchEvent.getAction(), pSurfaceTouchEvent.getPointerID(),
					pSurfaceTouchEvent.getMotionEvent());
			if (hud.onSceneTouchEvent(cameraTouchEvent)) {
				return true;
			}
		}

		final Scene scene = this.mScene;
		if (scene == null) {
			return false;
		}
		final float sceneX = camera.getMinX() + surfaceX / this.mSurfaceWidth * (camera.getMaxX() - camera.getMinX());
		final float sceneY = camera.getMinY() + surfaceY / this.mSurfaceHeight * (camera.getMaxY() - camera.getMinY());
		return scene.onSceneTouchEvent(TouchEvent.obtain(sceneX, sceneY, pSurfaceTouchEvent.getAction(), pSurfaceTouchEvent.getPointerID(),
				pSurfaceTouchEvent.getMotionEvent()));
	}

	private void onUpdate(final float pSecondsElapsed) {
		if (!this.mUpdateThreadRunnables.isEmpty()) {
			final ArrayList<Runnable> runnables = new ArrayList<Runnable>(this.mUpdateThreadRunnables);
			this.mUpdateThreadRunnables.clear();
			for (final Runnable runnable : runnables) {
				runnable.run();
			}
		}
		if (!this.mTouchEvents.isEmpty()) {
			final ArrayList<TouchEvent> touchEvents = new ArrayList<TouchEvent>(this.mTouchEvents);
			this.mTouchEvents.clear();
			for (final TouchEvent touchEvent : touchEvents) {
				this.handleTouchEvent(touchEvent);
			}
		}
		final Scene scene = this.mScene;
		if (scene != null) {
			scene.onUpdate(pSecondsElapsed);
		}
		this.mCamera.onUpdate(pSecondsElapsed);
	}
}
