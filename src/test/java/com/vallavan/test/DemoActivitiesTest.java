/*
 * Drives four demo activities through GameDriver with synthetic touches and checks camera
 * scrolling, zoom limits, HUD swaps and pausing. Clicks are observed as ShadowLog messages under
 * the tag demo, joined in order, so "1" means exactly one click, on the button that logs 1.
 */
package com.vallavan.test;

import static org.junit.Assert.*;

import android.view.MotionEvent;

import com.vallavan.andengine.engine.camera.hud.OpenHUD;
import com.vallavan.andengine.entity.scene.TouchClickScene;
import com.vallavan.princess.GameDriver;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class DemoActivitiesTest extends GameDriver {

	/**
	 * A MotionEvent action carries the pointer index above ACTION_POINTER_INDEX_SHIFT, so OR-ing
	 * this value into POINTER_DOWN or POINTER_UP marks the second finger, index 1.
	 */
	private static final int SECOND = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

	private Engine engine() {
		return ((BaseGameActivity) activity).getEngine();
	}

	private String logs() {
		StringBuilder b = new StringBuilder();
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("demo")) {
			b.append(l.msg);
		}
		return b.toString();
	}

	/**
	 * The first finger stays at (40, 250) while the second lands at pFromX and slides to pToX, so
	 * the gap between the fingers changes from pFromX - 40 to pToX - 40.
	 */
	private void pinch(float pFromX, float pToX) {
		touch(MotionEvent.ACTION_DOWN, 40, 250);
		touch(MotionEvent.ACTION_POINTER_DOWN | SECOND, 40, 250, pFromX, 250);
		touch(MotionEvent.ACTION_MOVE, 40, 250, pToX, 250);
		touch(MotionEvent.ACTION_POINTER_UP | SECOND, 40, 250, pToX, 250);
		touch(MotionEvent.ACTION_UP, 40, 250);
	}

	@Test
	public void touchClickButtonClicksOnATapButNotOnADrag() {
		start(TouchClickActivity.class, null);
		tap(50, 25);
		assertEquals("1", logs());
		// Dragging across the same button must not count as a second click, so the log stays at 1.
		drag(50, 25, 90, 25);
		assertEquals("1", logs());
	}

	@Test
	public void scrollDragMovesTheCameraAndATapStillClicks() {
		start(ScrollActivity.class, null);
		Camera camera = engine().getCamera();
		drag(400, 250, 300, 250);
		// After the drag the camera's left edge sits at scene x 100, as the note below shows, so a
		// centre of 340 means the camera is 480 wide.
		assertEquals(340, camera.getCenterX(), 0.5);
		assertEquals("", logs());
		// the first button (scene x 100..200) now shows at screen x 0..100
		tap(50, 125);
		assertEquals("1", logs());
	}

	@Test
	public void pinchZoomsBetweenOneAndTwoAndTheFirstButtonOpensItsHUD() {
		start(PinchActivity.class, null);
		ZoomCamera camera = (ZoomCamera) engine().getCamera();
		// The finger gap grows from 80 to 400, five times wider, yet the zoom factor ends at 2, so
		// it is capped there. The next pinch shrinks the gap from 400 to 300, taking the factor
		// from 2 to 2 * 300 / 400 = 1.5. The last pinch would take it to 0.15, and it is held at
		// 1.
		pinch(120, 440);
		assertEquals(2.0f, camera.getZoomFactor(), 0.001);
		pinch(440, 340);
		assertEquals(1.5f, camera.getZoomFactor(), 0.001);
		pinch(440, 80);
		assertEquals(1.0f, camera.getZoomFactor(), 0.001);
		// At zoom 1 the first button is at screen (150, 125); tapping it puts an OpenHUD on the
		// camera, and the next tap, on that HUD, logs 3.
		tap(150, 125);
		assertTrue(camera.getHUD() instanceof OpenHUD);
		tap(50, 75);
		assertEquals("3", logs());
	}

	@Test
	public void pauseButtonPausesUnderTheHUDAndTheRedSquareResumes() {
		start(PauseActivity.class, null);
		TouchClickScene scene = (TouchClickScene) engine().getScene();
		// Pausing sets the scene to ignore updates and shows a HUD, and while that HUD is up the
		// tap at (150, 25) logs nothing.
		tap(50, 25);
		assertTrue(scene.isIgnoreUpdate());
		assertNotNull(engine().getCamera().getHUD());
		tap(150, 25);
		assertEquals("", logs());
		// Tapping the red square at (60, 60) removes the HUD and resumes the scene, after which
		// the same tap on the second button logs 2.
		tap(60, 60);
		assertNull(engine().getCamera().getHUD());
		assertFalse(scene.isIgnoreUpdate());
		tap(150, 25);
		assertEquals("2", logs());
	}
}
