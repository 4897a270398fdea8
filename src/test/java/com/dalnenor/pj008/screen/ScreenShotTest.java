/*
 * Checks the screenshot mode set by Info.isScreenShot. With the storage write permission granted,
 * the menu's play button leads to ScreenShotScreen, which saves one PNG per screen and language.
 * Without the permission, the activity requests it at creation.
 */
package com.dalnenor.pj008.screen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.dalnenor.fw.Info;
import com.dalnenor.pj008.GameDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenShotTest {
	/**
	 * The permission is written as a string and used both for granting and for reading back the
	 * request.
	 */
	private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";

	/**
	 * Info.isScreenShot is static, so it is cleared after each test to keep it from leaking into
	 * other tests.
	 */
	@After
	public void reset() {
		Info.isScreenShot = false;
	}

	// Job 17: the menu's play button shoots Shot00..03 for "ja" as PNGs, then moves to the next language.
	@Test
	public void shootsEachScreenPerLanguage() {
		// The permission is granted before the activity is built, so no request is made.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
		Info.isScreenShot = true;
		GameDriver game = new GameDriver();
		assertNull(shadowOf(game.activity).getLastRequestedPermission());
		game.until(MainMenuScreen.class);
		game.tap(4f, 8.5f);
		ScreenShotScreen s = game.until(ScreenShotScreen.class);
		// The host's MediaStore refuses the _data column (scoped storage); stand in an older one.
		List<String> shots = new ArrayList<>();
		// The "media" provider records only the display name of each inserted image. Its query
		// gives null, and update and delete change nothing.
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
			public String getType(Uri u) { return null; }
			public Uri insert(Uri u, ContentValues v) { shots.add(v.getAsString("_display_name")); return u; }
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		});
		// The pictures folder is created ahead so the PNG files can be written and measured.
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		// Runs at most 40 frames of 0.25 s, which is 10 s of game time, and stops as soon as the
		// language index leaves 0.
		for (int i = 0; i < 40 && s.nowLangNo == 0; i++) game.frame(0.25f);
		// The names run ss_00_ja_00.png to ss_00_ja_03.png. Each file must be non-empty and
		// inserted in that order.
		for (int n = 0; n < 4; n++) assertTrue(new File(dir, "ss_00_ja_0" + n + ".png").length() > 0);
		assertEquals(List.of("ss_00_ja_00.png", "ss_00_ja_01.png", "ss_00_ja_02.png", "ss_00_ja_03.png"), shots);
		assertEquals(1, s.nowLangNo);
		assertEquals(0, s.nowScreenNo);
		assertEquals("en", Info.lang);
	}

	// Rule: in screenshot mode, without the permission, the activity asks for it.
	@Test
	public void asksWritePermission() {
		Info.isScreenShot = true;
		GameDriver game = new GameDriver();
		// Without a grant, the activity's first permission request is for writing storage.
		assertEquals(WRITE, shadowOf(game.activity).getLastRequestedPermission().requestedPermissions[0]);
	}
}
