/*
 * Drives the options screen the way a player would, tapping fixed world coordinates through
 * GameDriver and checking the shared static state in Settings, AstAudio and Info. Each test builds
 * a fresh GameDriver and reaches the screen from the main menu with open. It covers the audio
 * toggles, the number and date format rows, the logo animation, the reset dialog, and the consent
 * button.
 */
package com.dalnenor.pj008.screen;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.ad.Advertisement;
import com.dalnenor.fw.math.Vector2;
import com.dalnenor.pj008.GameDriver;
import com.dalnenor.pj008.assets.AstAudio;
import com.dalnenor.pj008.main.Settings;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
	/**
	 * Waits for the main menu, taps its options button at (7.5, 13.13), then waits until
	 * OptionsScreen is current. The same spot closes the options screen again, as
	 * togglesFormatsLogoClose checks at its end.
	 */
	private static OptionsScreen open(GameDriver game) {
		game.until(MainMenuScreen.class);
		game.tap(7.5f, 13.13f);
		return game.until(OptionsScreen.class);
	}

	// Job 9: music and sound toggles, the format cycles shown in a table row, the logo tap, close.
	@Test
	public void togglesFormatsLogoClose() {
		GameDriver game = new GameDriver();
		OptionsScreen o = open(game);
		assertTrue(AstAudio.music.isPlaying());
		// Both the flag and the actual playback are checked, so a toggle that only flips the
		// setting would fail. The second tap must restart the music.
		game.tap(1.25f, 2.71f);
		assertFalse(Settings.bgmEnabled);
		assertFalse(AstAudio.music.isPlaying());
		game.tap(1.25f, 2.71f);
		assertTrue(AstAudio.music.isPlaying());
		game.tap(2.9f, 2.71f);
		assertFalse(Settings.seEnabled);

		// A known record makes the format changes visible. Before any tap it reads
		// "!12.34!2020/01/02!03:04".
		Settings.records[0][0] = new Settings.Record(12.34f, 0, "2020/01/02 03:04", false);
		assertEquals("!12.34!2020/01/02!03:04", Settings.records[0][0].toStringT());
		// The three taps on the row at y 5.77 change the decimal mark, the date separator and the
		// time separator. Traced by the string, '.' becomes ',', '/' becomes '.', and ':' becomes
		// '.'.
		game.tap(1.5f, 5.77f);
		game.tap(4f, 5.77f);
		game.tap(6.5f, 5.77f);
		game.tap(1.5f, 4.63f);
		assertEquals("!12,34!2020.01.02!03.04", Settings.records[0][0].toStringT());
		assertEquals(1, Settings.correctMark);
		// A second tap on the same spot brings correctMark back from 1 to 0.
		game.tap(1.5f, 4.63f);
		assertEquals(0, Settings.correctMark);

		// The position is copied because it is read again after the tap. The 0.1 s run gives the
		// logo time to move.
		Vector2 at = o.hizaGames.position.cpy();
		game.tap(4f, 9.75f);
		game.run(0.1f);
		assertNotEquals(at.x + "," + at.y, o.hizaGames.position.x + "," + o.hizaGames.position.y);

		game.tap(7.5f, 13.13f);
		game.until(MainMenuScreen.class);
	}

	// Job 9: reset asks, then restores every default and clears the tables; back returns to the menu.
	@Test
	public void resetAsksThenRestoresDefaults() {
		GameDriver game = new GameDriver();
		OptionsScreen o = open(game);
		// Changes music, sound, one format and a score first, so the reset has something to undo.
		game.tap(1.25f, 2.71f);
		game.tap(2.9f, 2.71f);
		game.tap(1.5f, 5.77f);
		Settings.addScoreT(0, 20f, true);
		game.tap(6.75f, 2.71f);
		// Sound is still off after the reset tap, so nothing is restored before the dialog's
		// positive button.
		assertFalse(Settings.seEnabled);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(BUTTON_POSITIVE).performClick();
		game.idle();
		assertTrue(Settings.bgmEnabled && Settings.seEnabled && AstAudio.music.isPlaying());
		// The defaults are a decimal mark of "999.9" with shosuCnt 1. A cleared slot holds a time
		// of 999.99.
		assertEquals("999.9", Settings.shosu);
		assertEquals(1, o.shosuCnt);
		assertEquals(999.99f, Settings.records[0][0].time, 0f);
		game.back();
		game.until(MainMenuScreen.class);
	}

	// Job 9: the agree button works only in the EEA; it opens the consent form and applies the choice.
	@Test
	public void agreeOpensConsentFormInEea() {
		GameDriver game = new GameDriver();
		open(game);
		// Outside the EEA, which is the stub's default, the agree button opens no dialog.
		game.tap(4.55f, 2.71f);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		ConsentInformation consent = ConsentInformation.getInstance(game.activity);
		consent.setRequestLocationInEeaOrUnknown(true);
		consent.setConsentStatus(ConsentStatus.PERSONALIZED);
		// A new Advertisement repeats the start's consent check with the location now in the EEA.
		// Since a status is already set, it must open no form.
		Info.ad = new Advertisement(); // the start's consent check, now in the EEA
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		game.tap(4.55f, 2.71f);
		AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(new String[] { "Personalized ads", "Non-personalized ads" }, shadowOf(form).getItems());
		// Index 1 is "Non-personalized ads", so the status becomes NON_PERSONALIZED.
		shadowOf(form).clickOnItem(1);
		game.idle();
		assertEquals(ConsentStatus.NON_PERSONALIZED, consent.getConsentStatus());
		// The banner is a private field, read by reflection. Its last ad request must carry npa
		// "1" under the AdMobAdapter extras.
		AdView banner = ReflectionHelpers.getField(Info.ad, "adMobView");
		assertEquals("1", banner.lastRequest.networkExtras.get(AdMobAdapter.class).getString("npa"));
	}
}
