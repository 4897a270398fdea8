/*
 * Robolectric tests that run framework parts inside a game started by GameDriver: the camera's
 * touch-to-world mapping, the touch and key queues, file writing and reading, frame capture and
 * text width. JUnit makes a new instance for each test, so each test gets its own GameDriver
 * through the field initializers.
 */
package com.dalnenor.fw;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.dalnenor.fw.gl.region.TextureString;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.io.file.FileIO;
import com.dalnenor.fw.io.input.Input;
import com.dalnenor.fw.math.Vector2;
import com.dalnenor.pj008.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import javax.microedition.khronos.opengles.GL10;

/** Framework parts as the started game uses them: camera, input, files, capture, text width. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkGameTest {
	final GameDriver game = new GameDriver();
	final View view = game.activity.getGLSurfaceView();

	@Test
	public void cameraMapsViewCornersToWorldCorners() {
		// Touch y grows downward and world y grows upward. The view's top-left corner (0, 0)
		// therefore maps to world (0, 13.6), and its bottom-right corner maps to (8, 0).
		Camera2D cam = new Camera2D(game.activity.getGLGraphics(), 8, 13.6f);
		Vector2 p = new Vector2(0, 0);
		cam.touchToWorld(p);
		assertEquals(0, p.x, 1e-4);
		assertEquals(13.6f, p.y, 1e-4);
		p = new Vector2(view.getWidth(), view.getHeight());
		cam.touchToWorld(p);
		assertEquals(8, p.x, 1e-4);
		assertEquals(0, p.y, 1e-4);
	}

	@Test
	public void touchesAndBackKeyReachInputOnce() {
		Input input = game.activity.getInput();
		long t = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		// Sends down, move and up at x 10, 11 and 12, all at y 200, one millisecond apart.
		for (int i = 0; i < 3; i++) view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 10 + i, 200, 0));
		List<Input.TouchEvent> touches = input.getTouchEvents();
		assertEquals(3, touches.size());
		// Type 0 is down, 2 is a drag and 1 is a release, the same codes HelpScreen tests for.
		int[] types = {0, 2, 1};
		for (int i = 0; i < 3; i++) {
			assertEquals(types[i], touches.get(i).type);
			assertEquals(10 + i, touches.get(i).x);
			assertEquals(200, touches.get(i).y);
		}
		// A second read is empty, because each event is handed out once.
		assertTrue(input.getTouchEvents().isEmpty());

		game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		List<Input.KeyEvent> keys = input.getKeyEvents();
		assertEquals(2, keys.size());
		assertEquals(0, keys.get(0).type);
		assertEquals(1, keys.get(1).type);
		assertEquals(4, keys.get(1).keyCode);
		// The back key goes to the input queue and does not close the activity.
		assertFalse(game.activity.isFinishing());
		assertTrue(input.getKeyEvents().isEmpty());
	}

	@Test
	public void fileWrittenIsReadBackMissingThrows() throws Exception {
		FileIO io = game.activity.getFileIO();
		try (OutputStream out = io.writeFile("t.dat")) {
			out.write("line1\nzwei".getBytes());
		}
		// The write names only the file, while the read also passes "dir", and the read still gets
		// the same bytes. The \A delimiter makes the whole stream a single token.
		try (Scanner in = new Scanner(io.readFile("dir", "t.dat")).useDelimiter("\\A")) {
			assertEquals("line1\nzwei", in.next());
		}
		assertThrows(FileNotFoundException.class, () -> io.readFile("dir", "none.dat"));
	}

	@Test
	public void requestedCaptureHandsNextFrameOnceUpright() {
		List<Bitmap> shots = new ArrayList<>();
		game.activity.getGLSurfaceView().setOnCaptureListener(shots::add);
		// glReadPixels gives the bottom row first, as RGBA bytes.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (px, m, args) -> {
			if (m.getName().equals("glReadPixels")) ((ByteBuffer) args[6]).putInt(0, 0x112233FF);
			return m.invoke(GameDriver.GL, args);
		});
		// Without a request no bitmap is produced; after requestCapture, two frames still give
		// only one.
		game.renderer.onDrawFrame(gl);
		assertTrue(shots.isEmpty());
		game.activity.getGLSurfaceView().requestCapture();
		game.renderer.onDrawFrame(gl);
		game.renderer.onDrawFrame(gl);
		assertEquals(1, shots.size());
		Bitmap b = shots.get(0);
		assertEquals(view.getWidth(), b.getWidth());
		assertEquals(view.getHeight(), b.getHeight());
		// The first pixel read comes out at the bitmap's bottom-left as ARGB 0xFF112233, so the
		// rows were flipped and the alpha moved to the front.
		assertEquals(0xFF112233, b.getPixel(0, b.getHeight() - 1));
	}

	@Test
	public void textWidthFitsTheBox() {
		TextureString s = new TextureString(game.activity, "abcd", 32);
		// With a limit of 100, the width scales with the second argument. A limit below the
		// natural width caps it, and a longer string comes out wider.
		float w1 = s.getWidth(100, 1);
		assertEquals(2 * w1, s.getWidth(100, 2), 1e-4);
		assertEquals(w1 / 2, s.getWidth(w1 / 2, 1), 1e-4);
		assertTrue(new TextureString(game.activity, "abcdefgh", 32).getWidth(100, 1) > w1);
	}
}
