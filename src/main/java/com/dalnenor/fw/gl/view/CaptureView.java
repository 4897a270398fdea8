package com.dalnenor.fw.gl.view;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import com.dalnenor.fw.abs.AbstractActivity;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLサーフェイスビュー with screen capture: after a requested frame is drawn, it is read back and
 * handed to the OnCaptureListener as an ARGB_8888 Bitmap (on the GL thread).
 */
public class CaptureView extends GLSurfaceView {

	public interface OnCaptureListener {
		void onCapture(Bitmap bitmap);
	}

	private OnCaptureListener listener;
	/**
	 * volatile, as requestCapture may run on another thread than onDrawFrame.
	 */
	private volatile boolean isCaptureRequested;

	public CaptureView(AbstractActivity activity) {
		super(activity);
	}

	/** Wraps the renderer so that a requested capture follows its onDrawFrame. */
	@Override
	public void setRenderer(final Renderer renderer) {
		super.setRenderer(new Renderer() {
			@Override
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
				renderer.onSurfaceCreated(gl, config);
			}

			@Override
			public void onSurfaceChanged(GL10 gl, int width, int height) {
				renderer.onSurfaceChanged(gl, width, height);
			}

			@Override
			public void onDrawFrame(GL10 gl) {
				renderer.onDrawFrame(gl);
				// Runs after the frame is drawn and before GLSurfaceView swaps buffers, so
				// glReadPixels reads this frame.
				if (isCaptureRequested) capture(gl);
			}
		});
	}

	public void setOnCaptureListener(OnCaptureListener listener) {
		this.listener = listener;
	}

	/** The next drawn frame is captured. */
	public void requestCapture() {
		isCaptureRequested = true;
	}

	private void capture(GL10 gl) {
		int w = getWidth();
		int h = getHeight();
		// Without a size the request stays set and is tried again on the next frame.
		if (w <= 0 || h <= 0) return;
		isCaptureRequested = false;
		// Big-endian ints read the RGBA bytes as 0xRRGGBBAA on any device.
		ByteBuffer buffer = ByteBuffer.allocateDirect(w * h * 4);
		gl.glReadPixels(0, 0, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
		IntBuffer src = buffer.asIntBuffer();
		int[] row = new int[w];
		int[] pixels = new int[w * h];
		// GL rows start at the bottom; bitmap rows start at the top.
		for (int y = 0; y < h; y++) {
			src.get(row);
			int offset = (h - 1 - y) * w;
			for (int x = 0; x < w; x++) {
				int p = row[x];
				// Rotates 0xRRGGBBAA to ARGB: 0x11223344 becomes 0x44112233.
				pixels[offset + x] = (p >>> 8) | (p << 24);
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
		// The listener runs on the GL thread, and the next frame waits until it returns.
		if (listener != null) listener.onCapture(bitmap);
	}
}
