/*
 * Checks how Settings persists. The first test changes values, saves them by pausing through
 * GameDriver, resets them with Settings.init(false), then starts a new driver to read them back.
 * The second writes .kioku by hand with the same Cryptographer helpers load uses: two encrypted
 * lines, then the checksummed data lines, then the encrypted checksum. It loads version 1, version
 * 2, an unknown version and a hand-edited line. Settings is static, so each step sees what the
 * previous step left.
 */
package com.dalnenor.pj008.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalnenor.fw.io.file.FileIO;
import com.dalnenor.fw.util.Cryptographer;
import com.dalnenor.pj008.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	// Job 11: a pause saves the settings and records; the next start reads them back.
	@Test
	public void pauseSavesAndNextStartLoads() throws InterruptedException {
		GameDriver game = new GameDriver();
		game.frame(GameDriver.STEP);
		Settings.seEnabled = false;
		// A comma decimal mark, which must come back exactly as written.
		Settings.shosu = "999,9";
		Settings.correctMark = 1;
		// Puts 12.5 at rank 0 of difficulty 1, read back below as records[1][0].
		Settings.addScoreT(1, 12.5f, true);
		// The pause is what triggers the save; the driver's GL thread draws the frame onPause
		// waits for.
		game.pause();
		// Defaults are restored first, so the assertions below pass only if the new driver's start
		// loaded the file.
		Settings.init(false);
		new GameDriver();
		assertFalse(Settings.seEnabled);
		assertEquals("999,9", Settings.shosu);
		assertEquals(1, Settings.correctMark);
		assertEquals(12.5f, Settings.records[1][0].time, 0f);
	}

	// Load rules: versions 1 and 2 load, an unknown version and a changed data line give the defaults.
	@Test
	public void loadVersionsAndTamper() throws Exception {
		GameDriver game = new GameDriver();
		FileIO io = game.activity.getFileIO();
		Settings.rateMsgEnabled = false;
		write(io, 1, save(1));
		assertTrue(Settings.load(io));
		assertFalse(Settings.seEnabled);
		assertEquals(7, Settings.playGameCount);
		// At j = 4 the time is 10.5f + (4 − 4) = 10.5, the fifth record of the third table.
		assertEquals(10.5f, Settings.records[2][4].time, 0f);
		// Version 1 carries only three record tables, so the fourth (index 3) keeps its default
		// time.
		assertEquals(999.99f, Settings.records[3][0].time, 0f);
		// Version 1 carries only three lock flags, so the challenge locks keep their defaults.
		assertTrue(Settings.lockedC[1]);
		assertFalse(Settings.locked[2]);
		assertEquals("23.59", Settings.hhmm);

		Settings.init(false);
		write(io, 2, save(2));
		assertTrue(Settings.load(io));
		// Version 2 adds a level to each record: at j = 4 it is 3 + 4 − 4 = 3.
		assertEquals(3, Settings.records[3][4].level);
		assertFalse(Settings.lockedC[7]);
		assertEquals("12/31/2016", Settings.yyyymmdd);
		assertTrue(Settings.notificationEnabled);

		// An unknown version still returns true but leaves the defaults, so rateMsgEnabled comes
		// back true although it was set false just before.
		write(io, 9, save(2));
		Settings.rateMsgEnabled = false;
		assertTrue(Settings.load(io));
		assertTrue(Settings.seEnabled);
		assertTrue(Settings.rateMsgEnabled);

		Settings.playGameCount = 7;
		Settings.shosu = "999,9";
		Settings.save(io);
		File f = new File(game.activity.getFilesDir(), ".kioku");
		List<String> lines = Files.readAllLines(f.toPath());
		// The saved file holds playGameCount as plain text on its eighth line; editing it without
		// fixing the checksum must make load fall back to the defaults, seen below as 0 and the
		// default shosu.
		assertEquals("7", lines.get(7));
		lines.set(7, "8");
		Files.write(f.toPath(), lines);
		Settings.load(io);
		assertEquals(0, Settings.playGameCount);
		assertEquals("999.9", Settings.shosu);
	}

	/** Data lines of a version 1 or 2 save, in the order Settings.load reads them. */
	private static List<String> save(int ver) {
		List<String> l = new ArrayList<>(List.of("true", "false", "false", "2", "7", "1", "20200101"));
		// Version 1 writes three record tables, version 2 writes four.
		for (int i = 0; i < (ver == 1 ? 3 : 4); i++) {
			for (int j = 0; j < 5; j++) {
				// Times fall from 14.5 at j = 0 to 10.5 at j = 4.
				l.add(String.valueOf(10.5f + (4 - j)));
				// Only version 2 writes a level, falling from 7 to 3.
				if (ver == 2) l.add(String.valueOf(3 + 4 - j));
				l.add("2020/01/02 03:04");
				l.add("true");
			}
		}
		// Lock flags: three in version 1, eleven in version 2.
		for (int i = 0; i < (ver == 1 ? 3 : 11); i++) l.add("false");
		// The last two are the date and time patterns read back as yyyymmdd and hhmm.
		l.addAll(List.of("1", "999,9", "12/31/2016", "23.59"));
		return l;
	}

	private static void write(FileIO io, int ver, List<String> lines) throws Exception {
		String key = Cryptographer.getNewKey();
		// Each write uses a fresh key; the version is encrypted so that load can pick the line
		// layout.
		StringBuilder sb = new StringBuilder(Cryptographer.encrypt("hogehoge", key) + "\n" + Cryptographer.encrypt(key, "" + ver) + "\n");
		// checkSum is a static running total; it is reset so only these data lines count toward
		// the final line.
		Cryptographer.checkSum = 0;
		for (String s : lines) sb.append(Cryptographer.checkSumAdd(s)).append("\n");
		sb.append(Cryptographer.encrypt(key, "" + Cryptographer.checkSum));
		// try-with-resources closes the stream before the test calls load.
		try (OutputStream out = io.writeFile(".kioku")) {
			out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
		}
	}
}
