package com.dalnenor.pj008.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dalnenor.fw.Info;
import com.dalnenor.pj008.GameDriver;
import com.dalnenor.pj008.main.MainActivity;
import com.dalnenor.pj008.main.Player;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
	/** The banner's layout in the activity's content, or null before it is built. */
	static ViewGroup banner(Activity a) {
		ViewGroup content = a.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			View v = content.getChildAt(i);
			// The banner is the child layout whose first child is an AdView. null means it has not
			// been built yet.
			if (v instanceof ViewGroup && ((ViewGroup) v).getChildAt(0) instanceof AdView) return (ViewGroup) v;
		}
		return null;
	}

	/** Starts the activity alone (no frames) with the given consent situation. */
	static MainActivity start(boolean inEea, ConsentStatus status) {
		ConsentInformation.getInstance(null).setRequestLocationInEeaOrUnknown(inEea);
		ConsentInformation.getInstance(null).setConsentStatus(status);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling lets the consent form or banner posted to the main looper appear before the test
		// looks for it.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	static long seed(boolean zero) {
		long s = 0;
		while ((new Random(s).nextInt(3) == 0) != zero) s++;
		return s;
	}

	// Job 16: banner at once outside the EEA, shown on the menu, hidden in a game; quitting may show the interstitial.
	@Test
	public void bannerAndInterstitial() {
		Player.isEvaluateMsg = false;
		GameDriver g = new GameDriver();
		g.until(MainMenuScreen.class);
		assertEquals(View.VISIBLE, banner(g.activity).getVisibility());
		g.tap(4, 8.5f);
		g.until(HighscoreScreen.class);
		g.tap(4, 3.6f);
		GameScreen game = g.until(GameScreen.class);
		assertEquals(View.INVISIBLE, banner(g.activity).getVisibility());
		// This waits up to 6 s, in 0.1 s frames, for play to start.
		for (int i = 0; i < 60 && game.state != GameScreen.State.Running; i++) g.frame(0.1f);
		g.back();
		g.back();
		// The seed is set after the two backs and before the confirm, so the draw made on quitting
		// is the one chosen here.
		Info.rand.setSeed(seed(true));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		g.idle();
		assertEquals(1, Info.ad.interstitial.shownCount);
		g.until(HighscoreScreen.class);
		assertEquals(View.VISIBLE, banner(g.activity).getVisibility());
	}

	// Job 16 rules: inside the EEA the banner waits for the form's choice (npa=1 for non-personalized);
	// a stored choice builds it at once.
	@Test
	public void consentInEea() {
		MainActivity a = start(true, ConsentStatus.UNKNOWN);
		assertNull(banner(a));
		AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 is the non-personalized choice, which requests send as npa=1.
		shadowOf(form).clickOnItem(1);
		AdView view = (AdView) banner(a).getChildAt(0);
		assertEquals("1", view.lastRequest.networkExtras.get(AdMobAdapter.class).getString("npa"));

		a = start(true, ConsentStatus.PERSONALIZED);
		// A stored choice shows no new form, so the latest dialog is still the earlier one.
		assertSame(form, ShadowAlertDialog.getLatestAlertDialog());
		// Personalized requests carry no AdMob extras at all.
		assertNull(((AdView) banner(a).getChildAt(0)).lastRequest.networkExtras.get(AdMobAdapter.class));
	}

	// Job 16 rules: a second answer from Settings replaces the banner, which a game screen hides, and
	// every request follows the latest answer.
	@Test
	public void secondConsentAnswer() {
		Player.isEvaluateMsg = false;
		GameDriver g = new GameDriver(true);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		g.until(MainMenuScreen.class);
		assertNull(Info.ad.interstitial.lastRequest.networkExtras.get(AdMobAdapter.class));
		g.tap(7.5f, 13.13f);
		g.until(OptionsScreen.class);
		// Options offers the consent form again. The second answer must also reach the
		// interstitial requests.
		g.tap(4.55f, 2.71f);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		g.back();
		g.until(MainMenuScreen.class);
		g.tap(4, 8.5f);
		g.until(HighscoreScreen.class);
		g.tap(4, 3.6f);
		g.until(GameScreen.class);
		assertEquals(View.INVISIBLE, banner(g.activity).getVisibility());
		assertEquals("1", Info.ad.interstitial.lastRequest.networkExtras.get(AdMobAdapter.class).getString("npa"));
	}

	// Job 16 rules: the interstitial shows 1 in denominator, then skips the next two chances.
	@Test
	public void interstitialOdds() {
		start(false, ConsentStatus.UNKNOWN);
		InterstitialAd ad = Info.ad.interstitial;
		// seed(false) makes the first chance, at 1 in 3, a miss.
		Info.rand.setSeed(seed(false));
		Info.ad.showInterstitial(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ad.shownCount);
		// At 1 in 1 the first call shows the ad, the next two are skipped, and the fourth shows it
		// again.
		int[] shown = {1, 1, 1, 2};
		for (int n : shown) {
			Info.ad.showInterstitial(1);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(n, ad.shownCount);
		}
	}
}
