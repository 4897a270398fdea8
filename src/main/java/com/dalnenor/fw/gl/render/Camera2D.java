package com.dalnenor.fw.gl.render;

import com.dalnenor.fw.math.Vector2;

import javax.microedition.khronos.opengles.GL10;

/**
 * 2Dカメラ: an orthographic view of a frustumWidth x frustumHeight world, y up.
 */
public class Camera2D {

	final GLGraphics glGraphics;
	final float frustumWidth;
	final float frustumHeight;
	/** Centre of the view in world units */
	final Vector2 position;
	float zoom;

	public Camera2D(GLGraphics glGraphics, float frustumWidth, float frustumHeight) {
		this.glGraphics = glGraphics;
		this.frustumWidth = frustumWidth;
		this.frustumHeight = frustumHeight;
		// Centred at the start, so the view covers 0..frustumWidth by 0..frustumHeight.
		this.position = new Vector2(frustumWidth / 2, frustumHeight / 2);
		this.zoom = 1.0f;
	}

	/** Sets the viewport to the whole view and loads the orthographic projection. */
	public void setViewportAndMatrices() {
		GL10 gl = glGraphics.getGL();
		gl.glViewport(0, 0, glGraphics.getWidth(), glGraphics.getHeight());
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// A zoom above 1 shows more of the world, below 1 less.
		float halfW = frustumWidth * zoom / 2;
		float halfH = frustumHeight * zoom / 2;
		// Near 1 and far -1 keep sprites drawn at z 0 inside the clip range.
		gl.glOrthof(position.x - halfW, position.x + halfW, position.y - halfH, position.y + halfH, 1, -1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	/** Converts view pixels (y down) to world units (y up), in place. */
	public void touchToWorld(Vector2 touch) {
		// Example: a 480-wide view with frustumWidth 10 and zoom 1 maps touch x 240 to 5; the
		// shift below keeps it 5 while position.x is 5.
		touch.x = (touch.x / (float) glGraphics.getWidth()) * frustumWidth * zoom;
		touch.y = (1 - touch.y / (float) glGraphics.getHeight()) * frustumHeight * zoom;
		// The touch is moved by the camera centre less half the visible size, as in
		// setViewportAndMatrices.
		touch.add(position.x, position.y).sub(frustumWidth * zoom / 2, frustumHeight * zoom / 2);
	}
}
