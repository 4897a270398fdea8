package com.dalnenor.fw.gl.render;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL10;

/**
 * GLグラフィック: the GL view and the GL10 handed over in onSurfaceCreated.
 */
public class GLGraphics {

	final GLSurfaceView glView;
	/**
	 * Stays null until setGL is called, so getGL returns null before then.
	 */
	GL10 gl;

	public GLGraphics(GLSurfaceView glView) {
		this.glView = glView;
	}

	public GL10 getGL() {
		return gl;
	}

	public void setGL(GL10 gl) {
		this.gl = gl;
	}

	/** @return the view's width in pixels */
	public int getWidth() {
		return glView.getWidth();
	}

	/** @return the view's height in pixels */
	public int getHeight() {
		return glView.getHeight();
	}

	/** Lays the view out again, on the UI thread. */
	public void requestLayout() {
		// Posted so the layout runs on the UI thread whichever thread calls this.
		glView.post(new Runnable() {
			@Override
			public void run() {
				glView.requestLayout();
			}
		});
	}
}
