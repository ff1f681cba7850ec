/*
 * Plays chapter 1 levels through GameDriver touches: open() unlocks a level in the profile and
 * taps its way from the menu to it, hex() taps one hexagon, and win() keeps blocking until the
 * princess has no free neighbour. Tests then check the board, the princess's cell, the step count,
 * the HUD held by SceneManager and the record in the profile. Board state is read through
 * PlayScreen's static hexagon accessors, so each check sees the board that the last open() showed.
 */
package com.vallavan.princess;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.vallavan.princess.level.LevelState;
import com.vallavan.princess.profile.PlayerProfileManager;
import com.vallavan.princess.scene.CompletedScreen;
import com.vallavan.princess.scene.HelpScreen;
import com.vallavan.princess.scene.LevelScreen;
import com.vallavan.princess.scene.PlayScreen;
import com.vallavan.princess.scene.component.Hexagon;
import com.vallavan.princess.scene.hud.GameCompletedHUD;
import com.vallavan.princess.scene.hud.GameOverHUD;
import com.vallavan.princess.scene.hud.MenuHUD;
import com.vallavan.princess.scene.hud.PlayHUD;
import com.vallavan.princess.scene.manager.MediaManager;
import com.vallavan.princess.scene.manager.SceneManager;

import java.lang.reflect.Field;
import java.util.Arrays;

import net.youmi.android.appoffers.YoumiPointsManager;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PlayJobsTest extends GameDriver {

	/**
	 * Cells blocked when level 1 starts; kept in ascending order because assertFreshBoard searches
	 * them with binarySearch.
	 */
	private static final int[] BLOCKS = { 38, 48, 51, 70, 73, 82 };
	/**
	 * Cells that win() blocks first whenever one is free.
	 */
	private static final int[] CORNERS = { 37, 39, 58, 62, 81, 83 };
	/**
	 * Cells the losing test taps in order until the game-over HUD appears.
	 */
	private static final int[] FAR = { 0, 10, 110, 120, 1, 9, 11, 21, 99, 109, 111, 119 };

	/** Starts the game, unlocks chapter 1 and the level through the profile and opens it from the menu. */
	private PlayScreen open(int pLevel) {
		startGame();
		PlayerProfileManager.getInstance(1).getBigLevelState(1).unlock();
		PlayerProfileManager.getInstance(1).getLevelState(1, pLevel).unlock();
		tap(369.5f, 271);
		tap(240, 175);
		// Seven slots to a page, so levels from 8 on sit on the second page.
		if (pLevel > 7) {
			drag(400, 160, 100, 160);
		}
		int slot = (pLevel - 1) % 7;
		// Slots 0 to 3 form the top row at y 100 and slots 4 to 6 the row at y 200, each tapped
		// 37.5 in; level 9 is slot 1, tapped at (192.5, 137.5).
		tap(new float[] { 60, 155, 250, 345, 107, 202, 297 }[slot] + 37.5f, (slot < 4 ? 100 : 200) + 37.5f);
		assertTrue(SceneManager.getScreen() instanceof PlayScreen);
		assertEquals(pLevel, Game.getLevelId());
		return PlayScreen.getInstance(1);
	}

	private void hex(int pIndex) {
		Hexagon h = PlayScreen.getHexagon(pIndex);
		// Aims 16 in from the hexagon's corner, then waits 600 ms for the princess's move.
		tap(h.getX() + 16, h.getY() + 16);
		idle(600);
	}

	private Hexagon princess() {
		for (Hexagon h : PlayScreen.getHexagons()) {
			if (h.isPrincessHere()) {
				return h;
			}
		}
		return null;
	}

	/** Plays the trapping strategy until the princess is shut in, then lets the completed HUD count up. */
	private int win(PlayScreen pScreen) {
		while (!princess().getAvailableArounds().isEmpty()) {
			Hexagon p = princess(), target = null;
			for (int c : CORNERS) {
				Hexagon h = PlayScreen.getHexagon(c);
				// Takes the first free corner, but a later free corner next to the princess
				// replaces it, so the last adjacent corner wins if there is one.
				if (h.isClickable() && (target == null || p.getArounds().contains(h))) {
					target = h;
				}
			}
			// With every corner taken, blocks the free neighbour that has the most free neighbours
			// of its own; a tie keeps the earlier one.
			if (target == null) {
				for (Hexagon h : p.getAvailableArounds()) {
					if (target == null || h.getAvailableArounds().size() > target.getAvailableArounds().size()) {
						target = h;
					}
				}
			}
			hex(target.getIndex());
		}
		// Seven seconds let the completed HUD finish counting up.
		idle(7000);
		assertTrue(SceneManager.getHUDScreen() instanceof GameCompletedHUD);
		return pScreen.getSteps();
	}

	/**
	 * Reads a private field of the completed HUD by name, to see its score text and hearts.
	 */
	private Object hudField(String pName) throws Exception {
		Field f = GameCompletedHUD.class.getDeclaredField(pName);
		f.setAccessible(true);
		return f.get(GameCompletedHUD.getInstance());
	}

	private void assertFreshBoard(PlayScreen pScreen) {
		assertTrue(SceneManager.getHUDScreen() instanceof PlayHUD);
		assertEquals(0, pScreen.getSteps());
		for (Hexagon h : PlayScreen.getHexagons()) {
			boolean block = Arrays.binarySearch(BLOCKS, h.getIndex()) >= 0;
			assertEquals(block, h.getCurrentTileIndex() == 9);
			// Cell 60 holds the princess, so it and the blocks are the only cells that can't be
			// tapped.
			assertEquals(block || h.getIndex() == 60, !h.isClickable());
			assertEquals(h.getIndex() == 60, h.isPrincessHere());
		}
	}

	@Test
	public void aTapBlocksAHexagonAndMovesThePrincessOneStepOut() {
		PlayScreen screen = open(1);
		Hexagon start = princess();
		hex(0);
		assertEquals(9, PlayScreen.getHexagon(0).getCurrentTileIndex());
		assertFalse(PlayScreen.getHexagon(0).isClickable());
		assertEquals(1, screen.getSteps());
		Hexagon moved = princess();
		assertTrue(start.getArounds().contains(moved));
		// The princess moves to a neighbouring cell whose weighing is lower than the one she left.
		assertTrue(moved.getWeighing() < start.getWeighing());
		assertTrue(screen.isHexagonClickable());
		// Tapping a block is ignored: no step is counted and the princess stays put.
		hex(38);
		assertEquals(1, screen.getSteps());
		assertSame(moved, princess());
	}

	@Test
	public void thePrincessReachingTheEdgeLosesAndRestartResetsTheBoard() {
		PlayScreen screen = open(1);
		for (int i = 0; i < FAR.length && !(SceneManager.getHUDScreen() instanceof GameOverHUD); i++) {
			if (PlayScreen.getHexagon(FAR[i]).isClickable()) {
				hex(FAR[i]);
				idle(500);
			}
		}
		assertTrue(SceneManager.getHUDScreen() instanceof GameOverHUD);
		assertTrue(princess().isOnEdge());
		// The game-over HUD's restart point must bring back a fresh board.
		tap(188.5f, 260.5f);
		assertFreshBoard(screen);
	}

	@Test
	public void trappingThePrincessCompletesTheLevel() throws Exception {
		PlayScreen screen = open(1);
		int steps = win(screen);
		// Hearts follow the steps: up to 11 gives three, up to 14 two, more than that one; the
		// score is (121 - steps) * 100, so 13 steps give 10800 and two hearts.
		int hearts = steps <= 11 ? 3 : steps <= 14 ? 2 : 1;
		assertEquals(String.valueOf((121 - steps) * 100), ((Text) hudField("mScoreText")).getText());
		for (int i = 1; i <= 3; i++) {
			Sprite heart = (Sprite) hudField("mHeart" + i);
			// A heart counts as shown only when it is attached and visible.
			assertEquals(i <= hearts, heart != null && heart.hasParent() && heart.isVisible());
		}
		LevelState level = PlayerProfileManager.getInstance(1).getLevelState(1, 1);
		assertTrue(level.isFinished());
		assertEquals(steps, level.getBestSteps());
		assertEquals(hearts, level.getHearts());
		assertFalse(PlayerProfileManager.getInstance(1).getLevelState(1, 2).isLocked());
		// The next point moves on to level 2 with a fresh board.
		tap(293, 260.5f);
		assertEquals(2, Game.getLevelId());
		assertFreshBoard(screen);
	}

	@Test
	public void playHudRestartsPausesAndSkipsForPoints() {
		PlayScreen screen = open(1);
		hex(0);
		// The right-hand column of the play HUD holds restart at the top, skip in the middle and
		// pause at the bottom.
		tap(447.75f, 35.75f);
		assertFreshBoard(screen);
		tap(447.75f, 285.75f);
		assertTrue(SceneManager.getHUDScreen() instanceof MenuHUD);
		key(KeyEvent.KEYCODE_MENU);
		YoumiPointsManager.awardPoints(activity, 20);
		hex(0);
		// With 20 points the skip is refused with a dialog, and its negative button restarts the
		// level.
		tap(447.75f, 160.75f);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("积分不足", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(100);
		assertFreshBoard(screen);
		YoumiPointsManager.awardPoints(activity, 5);
		// With 25 points the skip finishes the level and 5 points remain.
		tap(447.75f, 160.75f);
		assertTrue(SceneManager.getHUDScreen() instanceof GameCompletedHUD);
		assertTrue(PlayerProfileManager.getInstance(1).getLevelState(1, 1).isFinished());
		assertEquals(5, YoumiPointsManager.queryPoints(activity));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("剩余积分为5积分"));
	}

	@Test
	public void pauseMenuResumesRestartsMutesAndLeaves() {
		PlayScreen screen = open(1);
		key(KeyEvent.KEYCODE_MENU);
		assertTrue(SceneManager.getHUDScreen() instanceof MenuHUD);
		// Resume is on the right of the pause menu, restart on the left, mute below, leaving
		// above, and help lower right.
		tap(322.5f, 148.05f);
		assertTrue(SceneManager.getHUDScreen() instanceof PlayHUD);
		hex(0);
		key(KeyEvent.KEYCODE_MENU);
		tap(160.9f, 148.4f);
		assertFreshBoard(screen);
		key(KeyEvent.KEYCODE_MENU);
		boolean sound = MediaManager.isSoundOn();
		tap(192.05f, 236.15f);
		assertEquals(!sound, MediaManager.isSoundOn());
		tap(241, 84.8f);
		assertTrue(SceneManager.getScreen() instanceof LevelScreen);
		tap(97.5f, 137.5f);
		assertTrue(SceneManager.getScreen() instanceof PlayScreen);
		key(KeyEvent.KEYCODE_MENU);
		tap(290.25f, 235.5f);
		assertTrue(SceneManager.getScreen() instanceof HelpScreen);
	}

	@Test
	public void theLastLevelCompletesTheChapterAndOnlyAPerfectOneOpensTheNext() {
		PlayScreen screen = open(14);
		PlayerProfileManager profile = PlayerProfileManager.getInstance(1);
		win(screen);
		tap(293, 260.5f);
		assertTrue(SceneManager.getScreen() instanceof CompletedScreen);
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(SceneManager.getScreen() instanceof LevelScreen);
		assertEquals(1, Game.getBigLevelId());
		assertTrue(profile.getBigLevelState(2).isLocked());
		// Chapter 2 opens only when every level of chapter 1 has three hearts, so the first win of
		// level 14 leaves it locked.
		for (int i = 1; i < 14; i++) {
			profile.getLevelState(1, i).setHearts(3);
		}
		// Level 14 is slot 6 of the second page.
		tap(334.5f, 237.5f);
		win(screen);
		tap(293, 260.5f);
		assertTrue(SceneManager.getScreen() instanceof CompletedScreen);
		assertFalse(profile.getBigLevelState(2).isLocked());
		assertFalse(profile.getLevelState(2, 1).isLocked());
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(SceneManager.getScreen() instanceof LevelScreen);
		assertEquals(2, Game.getBigLevelId());
	}

	private void pinch(float pFrom, float pTo) {
		touch(MotionEvent.ACTION_DOWN, 240 - pFrom / 2, 160);
		// The second pointer's down and up carry pointer index 1 in the action; the fingers stay
		// centred on x 240.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 240 - pFrom / 2, 160, 240 + pFrom / 2, 160);
		touch(MotionEvent.ACTION_MOVE, 240 - pTo / 2, 160, 240 + pTo / 2, 160);
		touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 240 - pTo / 2, 160, 240 + pTo / 2, 160);
		touch(MotionEvent.ACTION_UP, 240 - pTo / 2, 160);
		idle(300);
	}

	@Test
	public void aPinchZoomsThePlayScreenBetweenOnceAndTwice() {
		// Multitouch is declared before open() starts the activity.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
		open(1);
		// Spreading from 100 to 150 multiplies the zoom by 1.5.
		pinch(100, 150);
		assertEquals(1.5f, SceneManager.getZoomCamera().getZoomFactor(), 0.01f);
		// 180 / 60 would take the zoom from 1.5 to 4.5, but it stops at 2; then 50 / 200 would
		// bring it down to 0.5, and it stops at 1.
		pinch(60, 180);
		assertEquals(2f, SceneManager.getZoomCamera().getZoomFactor(), 0.01f);
		pinch(200, 50);
		assertEquals(1f, SceneManager.getZoomCamera().getZoomFactor(), 0.01f);
	}
}
