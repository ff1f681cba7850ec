/*
 * Checks that the splash ends in the menu with no HUD, and that the about point opens the about
 * screen, which the back key leaves for the menu.
 */
package com.vallavan.princess;

import static org.junit.Assert.*;

import android.view.KeyEvent;

import com.vallavan.princess.scene.AboutScreen;
import com.vallavan.princess.scene.MenuScreen;
import com.vallavan.princess.scene.manager.SceneManager;

import org.junit.Test;

public class MenuJobsTest extends GameDriver {

	@Test
	public void splashEndsInTheMenu() {
		startGame();
		assertTrue(SceneManager.getScreen() instanceof MenuScreen);
		assertNull(SceneManager.getHUDScreen());
	}

	@Test
	public void aboutOpensAndBackReturnsToTheMenu() {
		startGame();
		tap(71, 206);
		assertTrue(SceneManager.getScreen() instanceof AboutScreen);
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(SceneManager.getScreen() instanceof MenuScreen);
	}
}
