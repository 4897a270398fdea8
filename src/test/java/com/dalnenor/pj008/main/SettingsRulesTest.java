package com.dalnenor.pj008.main;

import static org.junit.Assert.*;

import com.dalnenor.pj008.GameDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {
	@Before
	public void setUp() {
		// The driver is thrown away; only its effect on the static Settings is used.
		new GameDriver(); // default Settings
	}

	float[] times(int d) {
		float[] t = new float[5];
		// The five times of difficulty d, in rank order.
		for (int i = 0; i < 5; i++) t[i] = Settings.records[d][i].time;
		return t;
	}

	@Test // addScoreT: ascending, older equal time first, worst dropped when full, 5 when not ranking
	public void addScoreT() {
		assertEquals(0, Settings.addScoreT(1, 20f, true));
		assertEquals(0, Settings.addScoreT(1, 10f, true));
		assertEquals(2, Settings.addScoreT(1, 30f, true));
		// An equal time ranks after the older one, so the table is now 10, 20 (submitted), 20
		// (new), 30.
		assertEquals(2, Settings.addScoreT(1, 20f, false));
		assertTrue(Settings.records[1][1].isSubmit);
		assertFalse(Settings.records[1][2].isSubmit);
		// 1500 is slower than the 999.99 filler, so it does not rank and 5 is returned.
		assertEquals(5, Settings.addScoreT(1, 1500f, true));
		assertEquals(4, Settings.addScoreT(1, 40f, true));
		assertEquals(5, Settings.addScoreT(1, 50f, true));
		// 5 takes rank 0, and 40, the worst of a full table, is dropped.
		assertEquals(0, Settings.addScoreT(1, 5f, true));
		assertArrayEquals(new float[] {5f, 10f, 20f, 20f, 30f}, times(1), 0f);
		// Difficulty 0 is left untouched by entries for difficulty 1.
		assertEquals(999.99f, Settings.records[0][0].time, 0f);
	}

	@Test // addScoreC: higher level first, older tie first, level 0 never ranks, clamp to 99999
	public void addScoreC() {
		assertEquals(5, Settings.addScoreC(0, true));
		assertEquals(0, Settings.addScoreC(3, true));
		assertEquals(0, Settings.addScoreC(7, true));
		assertEquals(2, Settings.addScoreC(3, false));
		// The new top pushes the unsubmitted 3 from rank 2 to rank 3, which is what the next line
		// checks.
		assertEquals(0, Settings.addScoreC(150000, true));
		assertEquals(99999, Settings.records[3][0].level);
		assertFalse(Settings.records[3][3].isSubmit);
		assertEquals(0, Settings.records[3][4].level);
	}

	@Test // line shapes: time padded to 6, level to 5; date and time in a locale pattern with text
	public void formats() {
		Settings.Record r = new Settings.Record(5.5f, 42, "2020/01/02 03:04", true);
		// The pad character fills time to width 6 with two decimals and level to width 5. The date
		// and the time are split at the space.
		assertEquals("!!5.50!2020/01/02!03:04", r.toStringT());
		assertEquals("!!!42!!2020/01/02!03:04", r.toStringC());
		// The second argument is a sample of the pattern, and the date is laid out in its order
		// and with its text.
		assertEquals("2020年01月02日", Settings.dateFormat("2020/01/02", "2016年12月31日"));
		assertEquals("01/02/2020", Settings.dateFormat("2020/01/02", "12/31/2016"));
		assertEquals("03時04分", Settings.timeFormat("03:04", "23時59分"));
	}

	@Test @Config(qualifiers = "de") // the chosen decimal mark, not the device locale's
	public void formatsUnderCommaLocale() {
		// Under the German locale the mark is still '.', not ','.
		assertEquals("!!5.50!2020/01/02!03:04", new Settings.Record(5.5f, 42, "2020/01/02 03:04", true).toStringT());
	}

	@Test // unlock opens only the next difficulty; at the last one it stays in range
	public void unlock() {
		// unlock takes the difficulty just cleared: unlock(1) opens 2 and leaves 1 locked.
		Settings.unlock(1);
		assertTrue(Settings.locked[1]);
		assertFalse(Settings.locked[2]);
		Settings.unlock(2);
		assertFalse(Settings.locked[2]);
	}
}
