package com.dalnenor.fw.util;

import android.util.Log;

/**
 * FPS計測 (logs the frame count once a second)
 */
public class FPSCounter {

	long startTime = System.nanoTime();
	int frames = 0;

	/** Counts one frame */
	public void logFrame() {
		frames++;
		// 1000000000 ns is one second; the logged count includes the frame that crosses it.
		if (System.nanoTime() - startTime >= 1000000000L) {
			Log.d("FPSCounter", "fps: " + frames);
			frames = 0;
			startTime = System.nanoTime();
		}
	}
}
