/*
 * Checks PlayerProfileManager and LevelModel without driving any screen: each test builds the
 * activity object without starting it and passes it to Game.init. reload() clears the singletons
 * and calls init again, so a new manager has to read the profile files back. win() records a
 * finished level without playing it: it sets the level id and PlayScreen's private step count,
 * then calls updateLevelState.
 */
package com.vallavan.princess;

import static org.junit.Assert.*;

import com.vallavan.princess.level.LevelModel;
import com.vallavan.princess.level.LevelState;
import com.vallavan.princess.profile.PlayerProfileManager;
import com.vallavan.princess.scene.PlayScreen;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ProfileRulesTest extends GameDriver {

	private GameMain game;

	@Before
	public void initGame() {
		// get() without setup() runs none of the lifecycle.
		game = Robolectric.buildActivity(GameMain.class).get();
		Game.init(game);
	}

	private PlayerProfileManager reload() throws Exception {
		resetSingletons();
		Game.init(game);
		return PlayerProfileManager.getInstance(1);
	}

	private void assertLevel(PlayerProfileManager pm, int pBig, int pLevel, boolean pLocked, boolean pFinished, int pSteps, int pHearts) {
		LevelState s = pm.getLevelState(pBig, pLevel);
		// Comparing the fields as lists shows them all at once when the check fails, labelled with
		// the chapter and level.
		assertEquals(pBig + "/" + pLevel, Arrays.asList(pLevel, pBig, pLocked, pFinished, pSteps, pHearts),
				Arrays.asList(s.getLevelId(), s.getBigLevelId(), s.isLocked(), s.isFinished(), s.getBestSteps(), s.getHearts()));
	}

	private void win(PlayScreen pScreen, int pLevel, int pSteps) throws Exception {
		Game.setLevelId(pLevel);
		Field steps = PlayScreen.class.getDeclaredField("mSteps");
		steps.setAccessible(true);
		steps.setInt(pScreen, pSteps);
		pScreen.updateLevelState();
	}

	@Test
	public void firstRunWritesADefaultProfileOfLockedChapters() throws Exception {
		PlayerProfileManager.getInstance(1);
		// The first getInstance writes both profile files.
		assertTrue(game.getFileStreamPath(".profile").exists() && game.getFileStreamPath(".bigprofile").exists());
		PlayerProfileManager pm = reload();
		for (int b = 1; b <= 4; b++) {
			assertTrue(pm.getBigLevelState(b).isLocked());
			assertFalse(pm.getBigLevelState(b).isFinished());
			for (int l = 1; l <= 14; l++) {
				// A default level is locked and unfinished, with best steps -1 and no hearts; each
				// chapter has 14 levels, and asking for a 15th throws.
				assertLevel(pm, b, l, true, false, -1, 0);
			}
			final int big = b;
			assertThrows(IndexOutOfBoundsException.class, () -> pm.getLevelState(big, 15));
		}
	}

	@Test
	public void progressIsWrittenAndReadBack() throws Exception {
		PlayerProfileManager pm = PlayerProfileManager.getInstance(1);
		pm.getBigLevelState(2).unlock();
		pm.getLevelState(2, 5).unlock();
		LevelState s = pm.getLevelState(3, 7);
		s.setFinished(true);
		s.setBestSteps(12);
		s.setHearts(2);
		// Written out before reload, so the new manager reads these changes from the files.
		pm.WriteSettings();
		pm = reload();
		assertFalse(pm.getBigLevelState(2).isLocked());
		assertTrue(pm.getBigLevelState(3).isLocked());
		assertLevel(pm, 2, 5, false, false, -1, 0);
		// Finished, best steps and hearts are kept apart from the lock, so level 7 stays locked
		// though it is finished.
		assertLevel(pm, 3, 7, true, true, 12, 2);
		assertLevel(pm, 3, 6, true, false, -1, 0);
	}

	@Test
	public void aChapterIsPerfectOnlyWhenEveryLevelHasThreeHearts() {
		PlayerProfileManager pm = PlayerProfileManager.getInstance(1);
		for (int l = 1; l <= 14; l++) {
			// One level with two hearts is enough to keep the chapter from being perfect.
			pm.getLevelState(2, l).setHearts(l == 9 ? 2 : 3);
		}
		assertFalse(pm.isPerfect(2));
		pm.getLevelState(2, 9).setHearts(3);
		assertTrue(pm.isPerfect(2));
		assertFalse(pm.isPerfect(1));
		assertFalse(pm.isPerfect(3));
	}

	@Test
	public void levelFilesOfEveryChapterAreParsed() {
		for (int b = 1; b <= 4; b++) {
			for (int l : new int[] { 1, 14 }) {
				LevelModel m = new LevelModel(l, b);
				// The first and last level files of all four chapters hold the same values.
				assertEquals(60, m.getPrincess());
				assertEquals(Arrays.asList(38, 48, 51, 70, 73, 82), m.getBlocks());
				assertEquals(14, m.getGood());
				assertEquals(11, m.getPerfect());
			}
		}
	}

	@Test
	public void heartsFollowTheStepsAndAreNeverLowered() throws Exception {
		Game.setBigLevelId(2);
		PlayScreen screen = PlayScreen.getInstance(2);
		PlayerProfileManager pm = PlayerProfileManager.getInstance(2);
		win(screen, 3, 14);
		assertLevel(pm, 2, 3, true, true, 14, 2);
		// A worse run of 15 steps changes neither the best of 14 nor the two hearts.
		win(screen, 3, 15);
		assertLevel(pm, 2, 3, true, true, 14, 2);
		win(screen, 4, 15);
		assertLevel(pm, 2, 4, true, true, 15, 1);
		win(screen, 4, 12);
		// A better run of 12 raises the best steps and hearts, and the files keep them through a
		// reload.
		assertLevel(reload(), 2, 4, true, true, 12, 2);
	}
}
