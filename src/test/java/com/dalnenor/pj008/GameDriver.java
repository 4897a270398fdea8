package com.dalnenor.pj008;

import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.dalnenor.fw.abs.AbstractScreen;
import com.dalnenor.pj008.main.MainActivity;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.NullGL10;

/**
 * Plays the host's part for the tests and the start example: builds MainActivity with Robolectric,
 * then acts as the GL thread, handing the renderer a do-nothing GL10 and drawing frames at 1/60 s
 * steps, and as the player, tapping world points and pressing back.
 */
public class GameDriver {
	/**
	 * One step is a 60 fps frame, so run(1f) draws 60 frames.
	 */
	public static final float STEP = 1f / 60f;
	/**
	 * Every GL call from the renderer goes to this object, so frames are drawn without a real GL
	 * context.
	 */
	public static final GL10 GL = NullGL10.create();

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final GLSurfaceView.Renderer renderer;

	public GameDriver() {
		this(false);
	}

	/** Starts the game for a new player inside the EEA (asked for ad consent at the start) or outside it. */
	public GameDriver(boolean inEea) {
		// The host plays any media source; without this MediaPlayer refuses every data source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Sign-in and consent are reset before the build so that an answer left by an earlier test
		// does not carry into this start.
		GoogleSignIn.signOut();
		ConsentInformation.getInstance(null).setRequestLocationInEeaOrUnknown(inEea);
		ConsentInformation.getInstance(null).setConsentStatus(ConsentStatus.UNKNOWN);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// The driver calls the renderer directly in place of a GL thread, so onSurfaceCreated has
		// to come before the first onDrawFrame.
		renderer = ReflectionHelpers.getField(activity.getGLSurfaceView(), "mRenderer");
		renderer.onSurfaceCreated(GL, null);
	}

	/** Draws one frame that is {@code seconds} after the previous one, then runs the main looper. */
	public void frame(float seconds) {
		// Setting startTime back makes the next frame see exactly this much time passed; for
		// example, 0.1 s puts it 100 000 000 ns before now.
		ReflectionHelpers.setField(activity, "startTime", System.nanoTime() - (long) (seconds * 1e9));
		renderer.onDrawFrame(GL);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Passes the given time in 1/60 s frames. */
	public void run(float seconds) {
		// The frame count is rounded, so run(0.25f) draws 15 frames and a span under half a step
		// draws none.
		for (int i = 0; i < Math.round(seconds / STEP); i++) frame(STEP);
	}

	public AbstractScreen screen() {
		return activity.getCurrentScreen();
	}

	/** Runs frames until the current screen is of the given class; fails after 5 s. */
	public <T extends AbstractScreen> T until(Class<T> type) {
		// 300 frames of 1/60 s make up the 5 s limit. The check runs before each frame, so a
		// screen that is already shown costs no frames.
		for (int i = 0; i < 300 && !type.isInstance(screen()); i++) frame(STEP);
		if (!type.isInstance(screen())) throw new AssertionError("expected " + type.getSimpleName() + " but is " + screen().getClass().getSimpleName());
		run(0.25f); // past its fade-in
		return type.cast(screen());
	}

	/** Touches down and up at a point of the 8 x 13.6 world, then draws a frame. */
	public void tap(float worldX, float worldY) {
		View view = activity.getGLSurfaceView();
		float x = worldX / 8f * view.getWidth();
		// World y grows upward and view y grows downward, so y is flipped. World y 13.6 maps to
		// the top edge and 6.8 to half the height.
		float y = (1f - worldY / 13.6f) * view.getHeight();
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// The release comes 50 ms after the press at the same point, so the view sees a tap rather
		// than a move.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		frame(STEP);
	}

	/** Presses and releases the back key, then draws a frame. */
	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frame(STEP);
	}

	/**
	 * Pauses the activity, doing the GL thread's part: one frame once onPause has set the Paused
	 * state, so onPause need not wait out its 3 s.
	 */
	public void pause() throws InterruptedException {
		// A second thread stands in for the GL thread, because controller.pause() blocks until a
		// frame is drawn. It waits at most 2 s for the state to read "Paused", which is under
		// onPause's 3 s, so a frame is drawn either way.
		Thread gl = new Thread(() -> {
			long end = System.currentTimeMillis() + 2000;
			while (!"Paused".equals(String.valueOf((Object) ReflectionHelpers.getField(activity, "state")))
					&& System.currentTimeMillis() < end) Thread.yield();
			renderer.onDrawFrame(GL);
		});
		gl.start();
		controller.pause();
		// Joining here means the frame is finished before the test goes on.
		gl.join();
	}

	/** Idles the main looper, where dialogs and toasts are posted. */
	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
