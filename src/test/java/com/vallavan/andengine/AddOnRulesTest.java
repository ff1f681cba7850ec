/*
 * Tests the engine add-ons on their own, with no activity running: each test builds a scene,
 * scroll detector or sprite and feeds it synthetic touch events. The helpers build an event (ev),
 * send it to a scene (send), or play a down, two moves and an up (drag). Each test then checks
 * camera positions, button states and tile indexes, or the callbacks recorded in `told` and
 * counted in `clicks`. JUnit makes a new instance for each test, so both start empty.
 */
package com.vallavan.andengine;

import static java.util.Arrays.asList;
import static org.anddev.andengine.input.touch.TouchEvent.*;
import static org.junit.Assert.*;

import android.view.MotionEvent;

import com.vallavan.andengine.engine.camera.hud.OpenHUD;
import com.vallavan.andengine.entity.scene.PinchScene;
import com.vallavan.andengine.entity.scene.TouchClickScene;
import com.vallavan.andengine.entity.sprite.AnimatedButtonSprite.State;
import com.vallavan.andengine.entity.sprite.TouchClickButtonSprite;
import com.vallavan.andengine.input.touch.detector.OpenSurfaceScrollDetector;
import com.vallavan.princess.GameDriver;
import com.vallavan.princess.scene.PageScene;
import com.vallavan.princess.scene.component.ToggleButtonSprite;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.junit.Test;

public class AddOnRulesTest extends GameDriver {

	/**
	 * Listener messages in the order they arrive; each test compares the whole list at its end.
	 */
	private final List<String> told = new ArrayList<String>();
	/**
	 * Counts the click listener calls of the buttons made by button() and of the toggle sprite.
	 */
	private int clicks;

	/**
	 * Wraps a MotionEvent with the same action and point into an AndEngine TouchEvent with pointer
	 * id 0.
	 */
	private static TouchEvent ev(int pAction, float pX, float pY) {
		return obtain(pX, pY, pAction, 0, MotionEvent.obtain(0, 0, pAction, pX, pY, 0));
	}

	private static boolean send(Scene pScene, int pAction, float pX, float pY) {
		return pScene.onSceneTouchEvent(ev(pAction, pX, pY));
	}

	/**
	 * The middle move lands halfway, so drag(300, 100, 150, 100) moves to 225 and then to 150
	 * before the up.
	 */
	private static void drag(Scene pScene, float pX1, float pY1, float pX2, float pY2) {
		send(pScene, ACTION_DOWN, pX1, pY1);
		send(pScene, ACTION_MOVE, (pX1 + pX2) / 2, (pY1 + pY2) / 2);
		send(pScene, ACTION_MOVE, pX2, pY2);
		send(pScene, ACTION_UP, pX2, pY2);
	}

	/**
	 * One column of pCount tiles, each 100 wide and 50 high; no texture is given, since the tests
	 * read only tile sizes and indexes.
	 */
	private static TiledTextureRegion tiles(int pCount) {
		return new TiledTextureRegion(null, 0, 0, 100, 50 * pCount, 1, pCount);
	}

	/**
	 * The 100x50 button sits at the origin, so (50, 25) lands on it and (50, 200) and (300, 200)
	 * miss it.
	 */
	private TouchClickButtonSprite button(Scene pScene) {
		TouchClickButtonSprite b = new TouchClickButtonSprite(0, 0, tiles(2), (s, x, y) -> clicks++);
		pScene.registerTouchArea(b);
		return b;
	}

	@Test
	public void pageSceneTurnsOnlyPastTheTurnDistanceAndTellsOfTurnsAndExceeds() {
		// A 480-wide camera over three pages puts the page centres at 240, 720 and 1200.
		Camera camera = new Camera(0, 0, 480, 320);
		PageScene pages = new PageScene(camera, 1, 1, 3);
		pages.setPageChangedListener((p, c) -> told.add(p + ">" + c));
		pages.setTurnToPageExceedListener(f -> told.add("exceed " + f));
		// A 50 px drag is short of the turn distance, so the page stays at 0 and the camera
		// returns to 240.
		drag(pages, 300, 100, 250, 100);
		assertEquals(0, pages.getPage());
		assertEquals(240, camera.getCenterX(), 0.01);
		drag(pages, 300, 100, 150, 100);
		assertEquals(1, pages.getPage());
		assertEquals(720, camera.getCenterX(), 0.01);
		drag(pages, 250, 100, 300, 100);
		assertEquals(1, pages.getPage());
		assertEquals(720, camera.getCenterX(), 0.01);
		// turnTo reports "1>2" through the page listener, just as a drag does.
		pages.turnTo(2);
		assertEquals(1200, camera.getCenterX(), 0.01);
		drag(pages, 300, 100, 150, 100);
		assertEquals(2, pages.getPage());
		assertEquals(1200, camera.getCenterX(), 0.01);
		pages.turnTo(0);
		drag(pages, 150, 100, 300, 100);
		assertEquals(0, pages.getPage());
		assertEquals(240, camera.getCenterX(), 0.01);
		// Dragging past the last page reports true and dragging before the first reports false;
		// the short drags add nothing.
		assertEquals(asList("0>1", "1>2", "exceed true", "2>0", "exceed false"), told);
	}

	@Test
	public void clickScenesClickOnlyWithoutScrollAndCancelAnAreaLeft() {
		// Both scene types must press the button on a down inside it and drop it back to NORMAL
		// once the touch moves off.
		for (Scene scene : new Scene[] { new TouchClickScene(), new OpenHUD() }) {
			TouchClickButtonSprite b = button(scene);
			send(scene, ACTION_DOWN, 50, 25);
			assertEquals(State.PRESSED, b.getState());
			send(scene, ACTION_MOVE, 50, 200);
			assertEquals(State.NORMAL, b.getState());
			send(scene, ACTION_UP, 50, 200);
		}
		OpenHUD hud = new OpenHUD();
		button(hud);
		assertTrue(send(hud, ACTION_DOWN, 50, 25));
		send(hud, ACTION_UP, 50, 25);
		assertEquals(1, clicks);
		// A 30 px drag that starts on the button scrolls instead of clicking, so the count stays
		// at 1.
		drag(hud, 50, 25, 80, 25);
		assertEquals(1, clicks);
		assertFalse(send(hud, ACTION_DOWN, 300, 200));
	}

	@Test
	public void scrollDetectorDividesByTheRatioAndStartsPastTheTrigger() {
		OpenSurfaceScrollDetector d = new OpenSurfaceScrollDetector(10, new OpenSurfaceScrollDetector.IOpenScrollDetectorListener() {
			public void onScrollStarted(ScrollDetector s, TouchEvent e, float x, float y) {
				told.add("started " + x + " " + y);
			}

			public void onScroll(ScrollDetector s, TouchEvent e, float x, float y) {
				told.add("scroll " + x + " " + y);
			}

			public void onScrollFinished(ScrollDetector s, TouchEvent e, float x, float y) {
				told.add("finished " + x + " " + y);
			}
		}, 2, 4);
		// Trigger 10, x divided by 2, y by 4: the move to (15, 20) gives 7.5 and 5, both under 10,
		// so nothing starts.
		d.onTouchEvent(ev(ACTION_DOWN, 0, 0));
		d.onTouchEvent(ev(ACTION_MOVE, 15, 20));
		// Here x reaches 30 / 2 = 15, so onScrollStarted gets the whole distance from the down,
		// (15, 5).
		d.onTouchEvent(ev(ACTION_MOVE, 30, 20));
		// Later moves report the change since the last event: (10, 40) becomes (5, 10), and the
		// up's (10, 0) becomes (5, 0).
		d.onTouchEvent(ev(ACTION_MOVE, 40, 60));
		d.onTouchEvent(ev(ACTION_UP, 50, 60));
		assertEquals(asList("started 15.0 5.0", "scroll 5.0 10.0", "finished 5.0 0.0"), told);
	}

	@Test
	public void pinchSceneKeepsTheZoomedCameraInsideTheWorld() {
		ZoomCamera camera = new ZoomCamera(0, 0, 480, 320);
		PinchScene scene = new PinchScene(camera, 1, 1, 480, 320);
		// At zoom 2 the camera shows 240x160, so its centre can range from 120 to 360 in x and
		// from 80 to 240 in y.
		camera.setZoomFactor(2);
		// A 40 px drag to the right moves the camera 40 / 2 = 20 to the left, from 240 to 220; the
		// next 160 px drag moves it 80 more, to 140.
		drag(scene, 200, 100, 240, 100);
		assertEquals(220, camera.getCenterX(), 0.01);
		drag(scene, 0, 100, 160, 100);
		assertEquals(140, camera.getCenterX(), 0.01);
		// This drag pushes the camera past the world's bottom right corner, and it is held at 480
		// and 320.
		drag(scene, 460, 310, 0, 0);
		assertEquals(480, camera.getMaxX(), 0.01);
		assertEquals(320, camera.getMaxY(), 0.01);
		// Two drags moving it 200 and 150 each way push it past the top left corner, where it
		// stops at 0.
		drag(scene, 0, 0, 400, 300);
		drag(scene, 0, 0, 400, 300);
		assertEquals(0, camera.getMinX(), 0.01);
		assertEquals(0, camera.getMinY(), 0.01);
		scene.onPinchZoomStarted(null, null);
		scene.onPinchZoomFinished(null, null, 0.75f);
		assertEquals(0, camera.getMinX(), 0.01);
		assertEquals(0, camera.getMinY(), 0.01);
		// Zooming out to 1 shows the whole 480x320 world, so the centre must end at (240, 160).
		drag(scene, 400, 300, 0, 0);
		scene.onPinchZoomStarted(null, null);
		scene.onPinchZoomFinished(null, null, 0.5f);
		assertEquals(1, camera.getZoomFactor(), 0.001);
		assertEquals(240, camera.getCenterX(), 0.01);
		assertEquals(160, camera.getCenterY(), 0.01);
	}

	@Test
	public void toggleButtonFlipsNormalAndDisabledAndClicksAfterItsAnimation() {
		ToggleButtonSprite t = new ToggleButtonSprite(0, 0, 50, 50, tiles(3), (s, x, y) -> clicks++);
		// With three tiles, DISABLED shows tile 2 and NORMAL shows tile 0.
		t.toggleState();
		assertEquals(State.DISABLED, t.getToggleState());
		assertEquals(2, t.getCurrentTileIndex());
		t.toggleState();
		assertEquals(State.NORMAL, t.getToggleState());
		assertEquals(0, t.getCurrentTileIndex());
		t.onAreaTouched(ev(ACTION_DOWN, 10, 10), 10, 10);
		// The up flips the state at once, but the click waits until the button's animation has run
		// in onUpdate.
		t.onAreaTouched(ev(ACTION_UP, 10, 10), 10, 10);
		assertEquals(State.DISABLED, t.getToggleState());
		assertEquals(0, clicks);
		t.onUpdate(0.2f);
		assertEquals(1, clicks);
		assertEquals(2, t.getCurrentTileIndex());
		// With only two tiles, the disabled state keeps showing tile 0.
		ToggleButtonSprite two = new ToggleButtonSprite(0, 0, 50, 50, tiles(2));
		two.onAreaTouched(ev(ACTION_DOWN, 10, 10), 10, 10);
		two.toggleState();
		assertEquals(State.DISABLED, two.getToggleState());
		assertEquals(0, two.getCurrentTileIndex());
	}
}
