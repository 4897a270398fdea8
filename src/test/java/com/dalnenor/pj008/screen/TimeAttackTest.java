/*
 * Plays whole time-attack rounds through GameDriver: opening the highscore table, starting a game,
 * tapping blocks, and reading state from GameScreen, Player and Settings. The helpers table, play
 * and finish chain together as table, then play, then finish. play waits out the countdown and the
 * flash, and finish taps every remaining hit block and returns to the table. The Play Games stubs
 * record submissions in static collections, which setUp empties before each test.
 */
package com.dalnenor.pj008.screen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.dalnenor.pj008.GameDriver;
import com.dalnenor.pj008.item.block.Block;
import com.dalnenor.pj008.main.Player;
import com.dalnenor.pj008.main.Settings;
import com.dalnenor.pj008.screen.GameScreen.State;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TimeAttackTest {
	GameDriver g;

	/**
	 * SUBMITTED and STEPS are static and would otherwise keep entries from earlier tests.
	 */
	@Before
	public void setUp() {
		LeaderboardsClient.SUBMITTED.clear();
		AchievementsClient.STEPS.clear();
		g = new GameDriver();
	}

	HighscoreScreen table() {
		g.until(MainMenuScreen.class);
		g.tap(4f, 8.5f);
		return g.until(HighscoreScreen.class);
	}

	GameScreen play() {
		g.tap(4f, 3.6f);
		GameScreen s = g.until(GameScreen.class);
		// This waits 3 s of countdown, then the flash time of the current difficulty, plus 0.1 s
		// margin, before the game is running.
		g.run(3.1f + Player.clsDifficulty.getFlashTime());
		assertEquals(State.Running, s.state);
		return s;
	}

	void tap(Block b) {
		g.tap(b.position.x, b.position.y);
	}

	/**
	 * Returns the first block still Off whose isHit matches, scanning rows in order. When none is
	 * left, it throws AssertionError.
	 */
	Block find(GameScreen s, boolean hit) {
		for (Block[] row : s.world.block) for (Block b : row) if (b.isHit == hit && b.state == Block.State.Off) return b;
		throw new AssertionError("no block");
	}

	HighscoreScreen finish(GameScreen s) {
		// Taps every remaining hit block that is still Off. The clock reading is taken right after
		// the last tap.
		for (Block[] row : s.world.block) for (Block b : row) if (b.isHit && b.state == Block.State.Off) tap(b);
		float time = Player.time; // the clock stops on the frame of the last hit
		// The clock reading must not change during 1.1 s of further play once the round is clear.
		// The tap at (4, 6) then leaves the clear screen for the table.
		g.run(1.1f);
		assertEquals(State.Clear, s.state);
		assertEquals(time, Player.time, 0f);
		g.tap(4f, 6f);
		return g.until(HighscoreScreen.class);
	}

	AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	void answer(AlertDialog d, int button) {
		d.getButton(button).performClick();
		// Lets the dialog's result be handled before the caller checks state.
		g.idle();
	}

	@Test // 4: table lines in the player's formats; a locked difficulty ignores taps; play starts the chosen one
	public void tableShowsRecordsAndPlaysChosenDifficulty() {
		g.until(MainMenuScreen.class);
		// The player formats are set before the table opens, so its lines use them.
		Settings.shosu = "999,9";
		Settings.yyyymmdd = "31.12.2016";
		Settings.hhmm = "23h59";
		Settings.records[2][0] = new Settings.Record(12.34f, 0, "2020/01/02 03:04", true);
		Settings.locked[2] = false;
		HighscoreScreen t = table();
		// Difficulty 1 is still locked, so this tap leaves the selection at 0. Difficulty 2 was
		// unlocked above, so it can be chosen.
		g.tap(4f, 9.4f);
		assertEquals(0, t.selDifficulty);
		g.tap(6.6665f, 9.4f);
		assertEquals(2, t.selDifficulty);
		// The line is built from the record 12.34 at "2020/01/02 03:04" and gives
		// "1!!12,34!02.01.2020!03h04". It uses the comma decimal mark, day.month.year dates, and
		// "h" between hours and minutes.
		assertEquals("1!!12,34!02.01.2020!03h04", t.highScores[0]);
		g.tap(4f, 3.6f);
		g.until(GameScreen.class);
		assertEquals(2, Player.difficulty);
	}

	@Test // 5: countdown, flash, hit and miss, clear: ranked, next unlocked, kept unsubmitted signed out, retry shown
	public void timeAttackGame() {
		table();
		g.tap(4f, 3.6f);
		GameScreen s = g.until(GameScreen.class);
		assertEquals(State.Ready, s.state);
		g.run(3f);
		assertEquals(State.Flash, s.state);
		g.run(Player.clsDifficulty.getFlashTime() + 0.1f);
		assertEquals(State.Running, s.state);
		float t0 = Player.time;
		tap(find(s, false));
		// A miss adds a 0.3 s penalty, checked within 0.05 s, and counts no hit.
		assertEquals(t0 + 0.3f, Player.time, 0.05f);
		assertEquals(0, s.world.hitPanelCount);
		tap(find(s, true));
		assertEquals(1, s.world.hitPanelCount);
		HighscoreScreen t = finish(s);
		assertEquals(0, Player.ranking);
		// The record keeps the time cut down to hundredths: a time of 12.347 is stored as 12.34.
		assertEquals(Math.floor(Player.time * 100) / 100, Settings.records[0][0].time, 0.001);
		// With no account signed in, the record stays unsubmitted and no score is sent.
		assertFalse(Settings.records[0][0].isSubmit);
		assertTrue(LeaderboardsClient.SUBMITTED.isEmpty());
		assertFalse(Settings.locked[1]);
		assertTrue(Player.isRetry);
		assertTrue(t.isReplay);
	}

	@Test // 6: back pauses, resume resumes, quit asks; no stays paused, yes returns to the table
	public void pauseResumeQuit() {
		table();
		GameScreen s = play();
		g.back();
		assertEquals(State.Paused, s.state);
		// (3.175, 9) is resume and (4.825, 9) is quit on the pause screen.
		g.tap(3.175f, 9f);
		assertEquals(State.Running, s.state);
		g.back();
		g.tap(4.825f, 9f);
		answer(dialog(), DialogInterface.BUTTON_NEGATIVE);
		// After "no", the game stays paused and on the same screen even as time passes.
		g.run(0.3f);
		assertEquals(State.Paused, s.state);
		assertSame(s, g.screen());
		g.tap(4.825f, 9f);
		answer(dialog(), DialogInterface.BUTTON_POSITIVE);
		g.until(HighscoreScreen.class);
	}

	@Test // 12: after the seventh game the table asks to rate: next keeps it, no turns it off, yes opens the store
	public void ratePrompt() {
		assertTrue(Settings.rateMsgEnabled);
		table();
		// Setting the count to 6 makes the next finished game the seventh, which shows the prompt.
		Settings.rateMsgCount = 6;
		finish(play());
		AlertDialog next = dialog();
		assertNotNull(next);
		answer(next, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(Settings.rateMsgEnabled);
		// "Next" keeps the prompt on and restarts the count at 0.
		assertEquals(0, Settings.rateMsgCount);

		Settings.rateMsgCount = 6;
		finish(play());
		AlertDialog no = dialog();
		assertNotSame(next, no);
		answer(no, DialogInterface.BUTTON_NEUTRAL);
		assertFalse(Settings.rateMsgEnabled);

		Settings.rateMsgEnabled = true;
		Settings.rateMsgCount = 6;
		finish(play());
		AlertDialog yes = dialog();
		assertNotSame(no, yes);
		// Earlier started activities are cleared so the next one read is the store's intent.
		shadowOf(g.activity).clearNextStartedActivities();
		answer(yes, DialogInterface.BUTTON_POSITIVE);
		assertFalse(Settings.rateMsgEnabled);
		Intent store = shadowOf(g.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Settings.MARKET_URL, store.getDataString());
	}

	@Test // 14: unsubmitted scores go at sign-in; a signed-in game sends its score and the increments
	public void achievementsAndScoreRetry() {
		table();
		Settings.records[1][0] = new Settings.Record(10.15f, 0, "2020/01/02 03:04", false);
		Settings.records[1][1] = new Settings.Record(11f, 0, "2020/01/02 03:04", false);
		GoogleSignIn.signIn(new GoogleSignInAccount("id"));
		// Sign-in sends the best unsubmitted elementary score: 10.15 s becomes 1015. Both records
		// are then marked submitted, though only one score is sent.
		g.activity.onSignInSucceeded();
		assertEquals(Collections.singletonList("leaderboard_intermediate=1015"), LeaderboardsClient.SUBMITTED);
		assertTrue(Settings.records[1][0].isSubmit && Settings.records[1][1].isSubmit);

		LeaderboardsClient.SUBMITTED.clear();
		finish(play());
		assertEquals(Integer.valueOf(1), AchievementsClient.STEPS.get("achievement_ruby"));
		assertEquals(Integer.valueOf(1), AchievementsClient.STEPS.get("achievement_rooster"));
		// The score sent is the time in whole hundredths, floor(time × 100).
		assertEquals(Collections.singletonList("leaderboard_elementary=" + (int) Math.floor(Player.time * 100)), LeaderboardsClient.SUBMITTED);
		assertTrue(Settings.records[0][0].isSubmit);
	}
}
