/*
 * Plays the game's screen flow the way a player does, through GameDriver: taps on menu and chapter
 * points, swipes through the story, back keys, activity restarts and purchase calls. It then
 * checks the screen and HUD held by SceneManager and the progress held by PlayerProfileManager.
 * Progress is set straight through profile() before a screen that reads it is opened. A restart
 * destroys the activity, clears the singletons and starts again, so whatever survives must come
 * from the profile or the saved Bundle.
 */
package com.vallavan.princess;

import static org.junit.Assert.*;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.game189.sms.SMS;

import com.vallavan.princess.profile.PlayerProfileManager;
import com.vallavan.princess.scene.*;
import com.vallavan.princess.scene.component.BigLevel;
import com.vallavan.princess.scene.component.Level;
import com.vallavan.princess.scene.hud.HelpHUD;
import com.vallavan.princess.scene.hud.PlayHUD;
import com.vallavan.princess.scene.manager.MediaManager;
import com.vallavan.princess.scene.manager.SceneManager;

import net.youmi.android.appoffers.YoumiPointsManager;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class GameFlowJobsTest extends GameDriver {

	private static PlayerProfileManager profile() {
		return PlayerProfileManager.getInstance(1);
	}

	private void tapStart() {
		// The menu's start point opens the story on a first run, and the chapters once chapter 1
		// is unlocked.
		tap(369.5f, 271);
	}

	private void playStory() {
		tapStart();
		assertTrue(SceneManager.getScreen() instanceof DramaScreen);
		// Five swipes of 200 px to the left page through the story; the first test expects the
		// play screen after them.
		for (int i = 0; i < 5; i++) {
			drag(400, 160, 200, 160);
		}
	}

	/** Starts the game with chapter 1 and the given levels of it unlocked, and opens the chapters. */
	private void openChapters(int... pLevels) {
		startGame();
		// Unlocks come before tapStart so the screens built afterwards read them.
		profile().getBigLevelState(1).unlock();
		for (int l : pLevels) {
			profile().getLevelState(1, l).unlock();
		}
		tapStart();
		assertTrue(SceneManager.getScreen() instanceof BigLevelScreen);
	}

	private void tapChapter() {
		tap(240, 175);
	}

	private static boolean levelEnabled(int pLevel) {
		// Level n is child n - 1 of the level screen's scene.
		return ((Level) SceneManager.getScene().getChild(pLevel - 1)).isEnabled();
	}

	private void restart(Bundle pSaved) throws Exception {
		// Runs the lifecycle down in order before the statics are cleared, then starts again with
		// three seconds to reach the menu.
		controller.pause().stop().destroy();
		resetSingletons();
		start(GameMain.class, pSaved);
		idle(3000);
	}

	@Test
	public void storyUnlocksChapterOneAndPlaysItsFirstLevel() {
		startGame();
		playStory();
		assertTrue(SceneManager.getScreen() instanceof PlayScreen);
		assertEquals(1, Game.getLevelId());
		assertTrue(SceneManager.getHUDScreen() instanceof PlayHUD);
		assertFalse(profile().getBigLevelState(1).isLocked());
		assertFalse(profile().getLevelState(1, 1).isLocked());
		// Finishing the story awards 50 points and a toast that names them.
		assertEquals(50, YoumiPointsManager.queryPoints(activity));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("50"));
	}

	@Test
	public void leavingTheStoryUnlocksNothing() {
		startGame();
		tapStart();
		// A swipe back and then one forward, followed by the back key, leave the story early.
		drag(200, 160, 400, 160);
		drag(400, 160, 200, 160);
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(SceneManager.getScreen() instanceof MenuScreen);
		assertTrue(profile().getBigLevelState(1).isLocked());
		assertEquals(0, YoumiPointsManager.queryPoints(activity));
	}

	@Test
	public void chaptersOpenTheUnlockedOneOnly() {
		openChapters(1);
		tapChapter();
		assertTrue(SceneManager.getScreen() instanceof LevelScreen);
		assertEquals(1, Game.getBigLevelId());
		key(KeyEvent.KEYCODE_BACK);
		// Swipes over to the next chapter, which is still locked, so tapping it leaves the
		// chapters screen open.
		drag(400, 50, 180, 50);
		tapChapter();
		assertTrue(SceneManager.getScreen() instanceof BigLevelScreen);
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(SceneManager.getScreen() instanceof MenuScreen);
		profile().getBigLevelState(1).setStars(2);
		TiledTextureRegion tiles = new TiledTextureRegion(null, 0, 0, 100, 400, 1, 4);
		// A chapter card with two stars shows star tile 2 and labels itself with its number.
		BigLevel chapter = new BigLevel(0, 0, 100, 100, tiles, tiles, 1, new Font(null, Typeface.DEFAULT, 35, true, 0));
		assertEquals(2, ((AnimatedSprite) chapter.getChild(0)).getCurrentTileIndex());
		assertEquals("1", ((Text) chapter.getChild(1)).getText());
	}

	@Test
	public void levelsOpenTheUnlockedOnesAndBackReturnsToTheChapters() {
		openChapters(1, 8);
		tapChapter();
		// Level 2's slot; the level is still locked, so the level screen stays.
		tap(192.5f, 137.5f);
		assertTrue(SceneManager.getScreen() instanceof LevelScreen);
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(SceneManager.getScreen() instanceof BigLevelScreen);
		tapChapter();
		tap(93, 290);
		assertTrue(SceneManager.getScreen() instanceof BigLevelScreen);
		tapChapter();
		// Moves to the second page of levels, where level 8 takes the first slot.
		drag(130, 137.5f, 10, 137.5f);
		assertTrue(SceneManager.getScreen() instanceof LevelScreen);
		tap(97.5f, 137.5f);
		assertTrue(SceneManager.getScreen() instanceof PlayScreen);
		assertEquals(8, Game.getLevelId());
	}

	@Test
	public void levelUnlockedSinceTheScreenWasBuiltBecomesPlayable() {
		openChapters(1);
		tapChapter();
		assertFalse(levelEnabled(2));
		key(KeyEvent.KEYCODE_BACK);
		// The level is unlocked after its screen was first built; coming back in must show it as
		// enabled.
		profile().getLevelState(1, 2).unlock();
		tapChapter();
		assertTrue(levelEnabled(2));
		tap(192.5f, 137.5f);
		assertTrue(SceneManager.getScreen() instanceof PlayScreen);
		assertEquals(2, Game.getLevelId());
	}

	@Test
	public void helpPagesTurnBySwipeAndDotAndBackLeavesNoHUD() {
		startGame();
		tap(80, 150);
		assertTrue(SceneManager.getScreen() instanceof HelpScreen);
		assertTrue(SceneManager.getHUDScreen() instanceof HelpHUD);
		PageScene pages = HelpScreen.getInstance().getPageScene();
		// A 150 px swipe turns to page 1, and the dots follow: the current page's dot shows tile 1
		// and the others tile 0.
		drag(400, 160, 250, 160);
		assertEquals(1, pages.getPage());
		assertEquals(1, dot(1).getCurrentTileIndex());
		assertEquals(0, dot(0).getCurrentTileIndex());
		// Dots sit 20.25 apart from x 179.25, so this taps dot 5 and jumps straight to page 5.
		tap(179.25f + 5 * 20.25f, 280.25f);
		assertEquals(5, pages.getPage());
		assertEquals(1, dot(5).getCurrentTileIndex());
		assertEquals(0, dot(1).getCurrentTileIndex());
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(SceneManager.getScreen() instanceof MenuScreen);
		assertNull(SceneManager.getHUDScreen());
		// Back must remove the help HUD from the camera as well as from SceneManager.
		assertNull(((GameMain) activity).getEngine().getCamera().getHUD());
	}

	private static AnimatedSprite dot(int pIndex) {
		// Dot i is child i of the help HUD.
		return (AnimatedSprite) HelpHUD.getInstance().getChild(pIndex);
	}

	@Test
	public void moreShowsTheOfferWallAndMuteTogglesSound() {
		startGame();
		int logs = ShadowLog.getLogsForTag("YoumiOffersManager").size();
		// The more point shows the offer wall, which the test sees as one more log line under that
		// tag.
		tap(80, 264);
		assertEquals(logs + 1, ShadowLog.getLogsForTag("YoumiOffersManager").size());
		assertTrue(MediaManager.isSoundOn());
		// The top-right point toggles sound off and then back on.
		tap(451.25f, 34.25f);
		assertFalse(MediaManager.isSoundOn());
		tap(451.25f, 34.25f);
		assertTrue(MediaManager.isSoundOn());
	}

	@Test
	public void storyUnlockSurvivesARestart() throws Exception {
		startGame();
		playStory();
		restart(null);
		tapStart();
		assertTrue(SceneManager.getScreen() instanceof BigLevelScreen);
		tapChapter();
		// After the restart only what the story unlocked is still there: level 1 is open and level
		// 2 is not.
		assertTrue(levelEnabled(1));
		assertFalse(levelEnabled(2));
		tap(97.5f, 137.5f);
		assertTrue(SceneManager.getScreen() instanceof PlayScreen);
		assertEquals(1, Game.getLevelId());
	}

	private void restartFromSavedState() throws Exception {
		Bundle saved = new Bundle();
		// Saves the running activity's state, then restarts from that Bundle.
		controller.saveInstanceState(saved);
		restart(saved);
	}

	@Test
	public void savedStateReturnsToTheLevelScreenAndTheStoryStartsAfresh() throws Exception {
		startGame();
		tapStart();
		restartFromSavedState();
		// A state saved during the story brings back the menu, so the story starts afresh.
		assertTrue(SceneManager.getScreen() instanceof MenuScreen);
		profile().getBigLevelState(1).unlock();
		profile().getLevelState(1, 1).unlock();
		tapStart();
		tapChapter();
		restartFromSavedState();
		// A state saved on the level screen returns there.
		assertTrue(SceneManager.getScreen() instanceof LevelScreen);
	}

	@Test
	public void smsPurchaseUnlocksChaptersThreeAndFourOnlyWhenPaid() {
		openChapters(1);
		GameMain game = (GameMain) activity;
		// Calls made before any order succeeds must unlock nothing.
		game.send1();
		game.send2();
		assertTrue(profile().getBigLevelState(3).isLocked());
		assertTrue(profile().getBigLevelState(4).isLocked());
		for (int chapter = 3; chapter <= 4; chapter++) {
			// Makes the next order succeed: send1 then unlocks chapter 3 and send2 chapter 4, each
			// with its first level, and opens that chapter's level screen.
			SMS.succeedNextOrder();
			if (chapter == 3) {
				game.send1();
			} else {
				game.send2();
			}
			idle(300);
			assertFalse(profile().getBigLevelState(chapter).isLocked());
			assertFalse(profile().getLevelState(chapter, 1).isLocked());
			assertTrue(SceneManager.getScreen() instanceof LevelScreen);
			assertEquals(chapter, Game.getBigLevelId());
		}
	}
}
