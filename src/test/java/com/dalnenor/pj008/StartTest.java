package com.dalnenor.pj008;

import static org.junit.Assert.assertTrue;

import com.dalnenor.pj008.assets.AstAudio;
import com.dalnenor.pj008.screen.MainMenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: MainActivity under Robolectric, with the driver as the GL thread. Prints the name of
 * each screen the game shows as it changes, for one second of frames.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void gameStartsAndReachesTheMainMenu() {
		GameDriver game = new GameDriver();
		Object shown = null;
		// 60 steps of 1/60 s give one second of game time.
		for (int i = 0; i < 60; i++) {
			// This is an identity check, so a new instance of the same screen class is printed
			// again.
			if (game.screen() != shown) {
				shown = game.screen();
				System.out.println("screen: " + shown.getClass().getSimpleName());
			}
			game.frame(GameDriver.STEP);
		}
		assertTrue(game.screen() instanceof MainMenuScreen);
		// The menu music must already be playing when the menu is reached.
		assertTrue(AstAudio.music.isPlaying());
	}
}
