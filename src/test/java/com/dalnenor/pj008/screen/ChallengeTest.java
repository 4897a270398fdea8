/*
 * Plays challenge mode through GameDriver taps. select opens Highscore2Screen from the main menu,
 * level taps a button on its two-row level grid, await steps 0.1 s frames until Game2Screen
 * reaches a state, and tapCell picks a cell of World2's 6 × 6 grid by kind. The tests cover
 * starting a level, locked buttons, a full play through heart, miss, clear and game over, and the
 * rules for level layout and the challenge record table. Settings and Player are static, so what
 * one step sets carries into the next.
 */
package com.dalnenor.pj008.screen;

import static org.junit.Assert.*;

import com.dalnenor.pj008.GameDriver;
import com.dalnenor.pj008.item.block.Block;
import com.dalnenor.pj008.main.Player;
import com.dalnenor.pj008.main.Settings;
import com.dalnenor.pj008.world.World2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {
	private static Highscore2Screen select(GameDriver game) {
		game.until(MainMenuScreen.class);
		// The challenge button sits at world y 6.9 on the main menu.
		game.tap(4f, 6.9f);
		return game.until(Highscore2Screen.class);
	}

	private static void level(GameDriver game, int j) {
		// Buttons 0–3 form the top row and 4 and up the bottom one; for example j = 2 gives x =
		// 1.525 + 2 × 1.65 = 4.825 at y 4.15, and j = 5 gives x = 3.175 at y 2.5.
		game.tap(1.525f + j % 4 * 1.65f, j < 4 ? 4.15f : 2.5f);
	}

	/** Waits (0.1 s frames) for the challenge to be in the given state. */
	private static void await(GameDriver game, Game2Screen g, Game2Screen.State s) {
		// At most 100 frames, 10 s of game time, before the assertion fails.
		for (int i = 0; i < 100 && g.state != s; i++) game.frame(0.1f);
		assertEquals(s, g.state);
		game.frame(0.1f); // the flashed panels go back to Off
	}

	/** Taps the first cell still Off that is the heart (5), a target, or a miss. */
	private static void tapCell(GameDriver game, World2 w, String kind) {
		for (Block[] row : w.block)
			for (Block b : row) {
				// The heart test comes first, so a heart cell is never reported as hit or miss.
				String k = b.color == 5 ? "heart" : b.isHit ? "hit" : "miss";
				// Only cells still Off are chosen, so a cell already tapped is never tapped twice.
				if (b.state == Block.State.Off && k.equals(kind)) {
					game.tap(b.position.x, b.position.y);
					return;
				}
			}
		fail("no " + kind + " cell");
	}

	// Job 7: a level button starts that level with three hearts.
	@Test
	public void levelButtonStartsChallenge() {
		GameDriver game = new GameDriver();
		select(game);
		// Level 2 is unlocked by hand after the screen is up; the lock is read when the tap is
		// handled.
		Settings.lockedC[2] = false;
		level(game, 2);
		game.until(Game2Screen.class);
		// The challenge runs as difficulty 3, the same row its records use.
		assertEquals(3, Player.difficulty);
		assertEquals(2, Player.clsDifficulty.level);
		assertEquals(3, Player.hart);
	}

	// Job 7: locked levels ignore taps.
	@Test
	public void lockedLevelIgnored() {
		GameDriver game = new GameDriver();
		Highscore2Screen s = select(game);
		assertTrue(Settings.lockedC[1]);
		level(game, 1);
		// Half a second of frames, enough for a screen change to begin if the tap had been taken.
		game.run(0.5f);
		assertSame(s, game.screen());
	}

	// Job 8: heart +1, miss -1, clear unlocks and starts the next level, last heart lost ends and records.
	@Test
	public void challengeGame() {
		GameDriver game = new GameDriver();
		select(game);
		level(game, 0);
		Game2Screen g = game.until(Game2Screen.class);
		await(game, g, Game2Screen.State.Running);
		// A heart raises the starting 3 hearts to 4, and the miss below brings them back to 3.
		tapCell(game, g.world, "heart");
		assertEquals(4, Player.hart);
		tapCell(game, g.world, "miss");
		assertEquals(3, Player.hart);
		// Four target taps clear level 0.
		for (int i = 0; i < 4; i++) tapCell(game, g.world, "hit");
		assertEquals(World2.State.Clear_act, g.world.state); // on the frame of the last hit
		await(game, g, Game2Screen.State.Clear);
		// Clearing alone does not unlock; the next level opens on the tap at (4, 6).
		assertTrue(Settings.lockedC[1]);
		game.tap(4f, 6f);
		assertFalse(Settings.lockedC[1]);
		assertEquals(1, Player.clsDifficulty.level);
		// The same Game2Screen goes back to Ready for the next level.
		assertEquals(Game2Screen.State.Ready, g.state);
		await(game, g, Game2Screen.State.Running);
		// Three misses take 3 hearts to 0.
		for (int i = 0; i < 3; i++) tapCell(game, g.world, "miss");
		assertEquals(0, Player.hart);
		await(game, g, Game2Screen.State.Over);
		// The game ended on level index 1 after clearing level 0, and the record stores 2.
		assertEquals(2, Settings.records[3][0].level);
		game.tap(4f, 6f);
		game.until(Highscore2Screen.class);
	}

	// Rules: tapped cells stay resolved; a level's layout follows Dif_0003; the challenge table keeps higher levels first.
	@Test
	public void rules() {
		GameDriver game = new GameDriver();
		select(game);
		level(game, 0);
		Game2Screen g = game.until(Game2Screen.class);
		await(game, g, Game2Screen.State.Running);
		World2 w = g.world;
		for (Block[] row : w.block)
			for (Block b : row)
				if (b.color == 5) {
					game.tap(b.position.x, b.position.y);
					// The second tap on the same heart must not add again, so the count ends at 4
					// rather than 5.
					game.tap(b.position.x, b.position.y);
				}
		assertEquals(4, w.hartCount);

		// Every level from 0 to 8 is regenerated in place and checked.
		for (int lv = 0; lv < 9; lv++) {
			Player.clsDifficulty.level = lv;
			w.generateLevel();
			int colors = Player.clsDifficulty.getColorCount(), panels = Player.clsDifficulty.getPanelCount();
			int[] n = new int[6];
			for (int y = 0; y < 6; y++)
				for (int x = 0; x < 6; x++) {
					Block b = w.block[y][x];
					n[b.color]++;
					// isHit is true exactly on cells of the target color.
					assertEquals(b.color == w.targetColorNo, b.isHit);
				}
			assertEquals(1, n[5]);
			assertTrue(w.targetColorNo >= 1 && w.targetColorNo <= colors);
			for (int c = 1; c <= 4; c++) {
				// Each color in use fills exactly the panel count; colors above the count have no
				// cells.
				assertEquals(c <= colors ? panels : 0, n[c]);
				if (c > colors) continue;
				int top = 6, bottom = -1, left = 6, right = -1;
				for (int y = 0; y < 6; y++) {
					int inRow = 0, inCol = 0;
					for (int x = 0; x < 6; x++) {
						if (w.block[y][x].color == c) {
							inRow++;
							top = Math.min(top, y); bottom = Math.max(bottom, y);
							left = Math.min(left, x); right = Math.max(right, x);
						}
						// Swapping the indices counts column y; this works because the grid is
						// square.
						if (w.block[x][y].color == c) inCol++;
					}
					assertTrue(inRow <= 3 && inCol <= 3);
				}
				// Each color's cells span at least five rows and five columns.
				assertTrue(bottom - top >= 4 && right - left >= 4);
			}
		}

		Settings.unlockC(7);
		// The tie at level 3 ranks after the older entry, giving index 1; the 5 then goes to the
		// top and the level 0 entry does not rank.
		assertEquals(0, Settings.addScoreC(3, false));
		assertEquals(1, Settings.addScoreC(3, false));
		assertEquals(0, Settings.addScoreC(5, false));
		assertEquals(5, Settings.addScoreC(0, false));
		assertEquals(5, Settings.records[3][0].level);
		// The 5 has pushed both 3s down one place, so the second one sits at index 2.
		assertEquals(3, Settings.records[3][2].level);
	}
}
