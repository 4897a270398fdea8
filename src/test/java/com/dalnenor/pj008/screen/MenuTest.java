/*
 * Drives the main menu and the screens it opens by tapping world points. Before each test,
 * Player.isEvaluateMsg is cleared, the game starts and the driver waits for MainMenuScreen. open
 * taps and waits for a screen, and home presses back and waits for the menu. next takes one intent
 * off the activity's started-activity queue, so each call checks one new start. The tests cover
 * navigation, sign-in wishes held in activity.act, help, share, review and the review prompt.
 */
package com.dalnenor.pj008.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.abs.AbstractScreen;
import com.dalnenor.pj008.GameDriver;
import com.dalnenor.pj008.main.MainActivity.SignInAction;
import com.dalnenor.pj008.main.Player;
import com.dalnenor.pj008.main.Settings;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * The store page that share text must contain and that review must open exactly.
	 */
	static final String STORE = "https://play.google.com/store/apps/details?id=com.dalnenor.pj008.main";
	static final String SIGN_IN = GoogleSignInClient.ACTION_SIGN_IN;
	GameDriver g;

	@Before
	public void start() {
		// Cleared before start so the rating prompt stays away; reviewRules sets it true itself.
		Player.isEvaluateMsg = false;
		g = new GameDriver();
		g.until(MainMenuScreen.class);
	}

	Intent next() {
		// Returns null when nothing has been started since the last call.
		return shadowOf(g.activity).getNextStartedActivity();
	}

	void open(float x, float y, Class<? extends AbstractScreen> type) {
		g.tap(x, y);
		g.until(type);
	}

	void home() {
		g.back();
		g.until(MainMenuScreen.class);
	}

	/** Leaves the game and comes back. */
	void leaveAndReturn() throws InterruptedException {
		// Pausing through the driver, then resuming, runs onResume, where a pending sign-in wish
		// is acted on.
		g.pause();
		g.controller.resume();
	}

	// Job 2: the main menu's buttons and back.
	@Test
	public void menuButtons() {
		open(4, 8.5f, HighscoreScreen.class);
		home();
		open(4, 6.9f, Highscore2Screen.class);
		home();
		open(6.45f, 13.13f, HelpScreen.class);
		home();
		open(7.5f, 13.13f, OptionsScreen.class);
		home();
		// The button at (6.75, 11.31) starts a view intent, and the tap at (4, 2) must open the
		// same data.
		g.tap(6.75f, 11.31f);
		Intent more = next();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		g.tap(4, 2);
		assertEquals(more.getData(), next().getData());
		// Back on the main menu finishes the activity; nothing before it did.
		assertFalse(g.activity.isFinishing());
		g.back();
		assertTrue(g.activity.isFinishing());
	}

	// Job 3: signed out, leaderboards asks to sign in; the resume after signing in opens them.
	@Test
	public void boardsAfterSignIn() throws InterruptedException {
		g.tap(1.25f, 11.31f);
		assertEquals(SIGN_IN, next().getAction());
		// While signed out, the tap records the wish in act and starts the sign-in intent.
		assertEquals(SignInAction.Leaderboards, g.activity.act);
		GoogleSignIn.signIn(new GoogleSignInAccount("id"));
		// Signing in, then resuming, opens leaderboards and resets act to None.
		leaveAndReturn();
		assertEquals(LeaderboardsClient.ACTION_VIEW, next().getAction());
		assertEquals(SignInAction.None, g.activity.act);
	}

	// Job 3 rules: achievements wish; failed sign-in drops the wish; high-score screens; signed in opens at once.
	@Test
	public void signInRules() {
		g.tap(2.9f, 11.31f);
		assertEquals(SIGN_IN, next().getAction());
		assertEquals(SignInAction.Achievements, g.activity.act);
		GoogleSignIn.signIn(new GoogleSignInAccount("id"));
		// Calling Info.onResume directly has the same effect as a resume.
		Info.onResume();
		assertEquals(AchievementsClient.ACTION_VIEW, next().getAction());
		// Signed out again, so the next screens must ask for sign-in anew.
		GoogleSignIn.signOut();
		open(4, 8.5f, HighscoreScreen.class);
		g.tap(1.25f, 11.31f);
		assertEquals(SIGN_IN, next().getAction());
		assertEquals(SignInAction.Leaderboards, g.activity.act);
		// A resume while still signed out drops the wish and starts nothing.
		Info.onResume();
		assertEquals(SignInAction.None, g.activity.act);
		assertNull(next());
		home();
		open(4, 6.9f, Highscore2Screen.class);
		g.tap(1.25f, 11.31f);
		assertEquals(SIGN_IN, next().getAction());
		assertEquals(SignInAction.Leaderboards, g.activity.act);
		GoogleSignIn.signIn(new GoogleSignInAccount("id"));
		// Once signed in, the same tap opens leaderboards without a sign-in intent.
		g.tap(1.25f, 11.31f);
		assertEquals(LeaderboardsClient.ACTION_VIEW, next().getAction());
	}

	// Job 10: help opens from the menu; close and back return to it.
	@Test
	public void helpCloseAndBack() {
		open(6.45f, 13.13f, HelpScreen.class);
		// The close button shares the options button's position and returns to the menu.
		open(7.5f, 13.13f, MainMenuScreen.class);
		open(6.45f, 13.13f, HelpScreen.class);
		home();
	}

	// Job 13: share sends the store link through a chooser; review opens the store page.
	@Test
	public void shareAndReview() {
		open(4, 8.5f, HighscoreScreen.class);
		g.tap(6.75f, 11.31f);
		Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent as its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(STORE));
		// Turned off so the review tap goes straight to the store.
		Settings.rateMsgEnabled = false;
		g.tap(5.1f, 11.31f);
		Intent review = next();
		assertEquals(Intent.ACTION_VIEW, review.getAction());
		assertEquals(STORE, review.getDataString());
	}

	// Job 13 rules (challenge screen): no review while the prompt is on; answering it turns review on.
	@Test
	public void reviewRules() {
		Settings.rateMsgEnabled = true;
		open(4, 6.9f, Highscore2Screen.class);
		g.tap(5.1f, 11.31f);
		// With the rating prompt on, review starts nothing, while share below still works.
		assertNull(next());
		g.tap(6.75f, 11.31f);
		assertEquals(Intent.ACTION_CHOOSER, next().getAction());
		Player.isEvaluateMsg = true;
		// Setting the flag and drawing a frame brings up the rating dialog; its neutral button
		// turns rateMsgEnabled off, and idle runs what the click posts.
		g.frame(GameDriver.STEP);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		g.idle();
		assertFalse(Settings.rateMsgEnabled);
		g.tap(5.1f, 11.31f);
		assertEquals(STORE, next().getDataString());
	}
}
