/*
 * Robolectric tests for Cryptographer round trips and its checksum, Pool reuse, Button touch
 * timing and Math2.getAlpha.
 */
package com.dalnenor.fw.util;

import static org.junit.Assert.*;

import com.dalnenor.fw.math.Math2;
import com.dalnenor.fw.obj.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the framework's plain parts: save crypto, pooling, tap highlight, pulses. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkRulesTest {
	@Test
	public void cryptoRoundTripsAndChecksumFollowsContentAndOrder() {
		// The empty key leaves the bytes unchanged, so its line is plain Base64; the one-character
		// key is several UTF-8 bytes long.
		for (String key : new String[] {"hogehoge", Cryptographer.getNewKey(), "", "鍵"})
			for (String text : new String[] {"", "3", "日本語 ü", Cryptographer.getNewKey()}) {
				String line = Cryptographer.encrypt(key, text);
				assertFalse(line.contains("\n"));
				assertEquals(text, Cryptographer.decrypt(key, line));
			}
		String line = Cryptographer.encrypt("hogehoge", "12345");
		// Changing the first Base64 character changes the first decoded byte, so the decrypted
		// text must differ.
		String bad = (line.charAt(0) == 'A' ? "B" : "A") + line.substring(1);
		assertNotEquals("12345", Cryptographer.decrypt("hogehoge", bad));

		// checkSum is static, so it is reset to 0 before each sequence. a then b gives 97 × 31 +
		// 98 = 3105, b then a gives 3135, and a then c gives 3106.
		Cryptographer.checkSum = 0;
		assertEquals("a", Cryptographer.checkSumAdd("a"));
		Cryptographer.checkSumAdd("b");
		int ab = Cryptographer.checkSum;
		Cryptographer.checkSum = 0;
		Cryptographer.checkSumAdd("b");
		Cryptographer.checkSumAdd("a");
		int ba = Cryptographer.checkSum;
		Cryptographer.checkSum = 0;
		Cryptographer.checkSumAdd("a");
		Cryptographer.checkSumAdd("c");
		assertNotEquals(ab, ba);
		assertNotEquals(ab, Cryptographer.checkSum);
	}

	@Test
	public void poolReusesFreedObjectsUpToMax() {
		// With maxSize 1 the pool keeps a and drops b, so once a is handed back the pool is empty
		// and c is new.
		Pool<Object> pool = new Pool<>(Object::new, 1);
		Object a = pool.newObject(), b = pool.newObject();
		pool.free(a);
		pool.free(b);
		assertSame(a, pool.newObject());
		Object c = pool.newObject();
		assertNotSame(a, c);
		assertNotSame(b, c);
	}

	@Test
	public void tapHighlightEndsAfterItsTimeDragHighlightStays() {
		Button button = new Button(4, 4, 1, 1);
		button.setTouch();
		// A tap highlight from setTouch() still holds at 0.1 s and is gone by 0.25 s.
		// setTouch(true) holds through any update until setTouch(false).
		button.update(0.1f);
		assertTrue(button.isTouch);
		button.update(0.15f);
		assertFalse(button.isTouch);
		button.setTouch();
		button.setTouch(true);
		button.update(1);
		assertTrue(button.isTouch);
		button.setTouch(false);
		assertFalse(button.isTouch);
	}

	@Test
	public void pulseStartsAtBaseOrPeakAndRepeatsEachHalfPeriod() {
		assertEquals(0.05f, Math2.getAlpha(0, 2, 1, 0.05f, 0), 1e-5);
		assertEquals(1.05f, Math2.getAlpha(0, 2, 1, 0.05f, 1), 1e-5);
		assertEquals(1f, Math2.getAlpha(1, 1, 0.7f, 0.3f, 0), 1e-5);
		assertEquals(Math2.getAlpha(0, 0.3f, 0.2f, 1, 0.1f), Math2.getAlpha(0, 0.3f, 0.2f, 1, 0.4f), 1e-5);
	}
}
