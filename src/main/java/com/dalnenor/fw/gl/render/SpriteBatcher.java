package com.dalnenor.fw.gl.render;

import com.dalnenor.fw.gl.region.Texture;
import com.dalnenor.fw.gl.region.TextureRegion;
import com.dalnenor.fw.obj.StaticObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * スプライトバッチャ: collects textured, coloured quads of one texture and draws them in one call.
 * x, y are centres. Colours are premultiplied by alpha (blend GL_ONE, GL_ONE_MINUS_SRC_ALPHA).
 */
public class SpriteBatcher {

	/** Floats per vertex: x, y, r, g, b, a, u, v */
	static final int VERTEX_SIZE = 8;
	/**
	 * Bytes from one vertex to the next: 8 floats of 4 bytes, 32.
	 */
	static final int STRIDE = VERTEX_SIZE * 4;

	/** Brightness applied to r, g, b of every sprite (the fades set it) */
	public float defaultRgb = 1f;

	final GLGraphics glGraphics;
	final int maxSprites;
	final float[] vertices;
	final FloatBuffer vertexBuffer;
	final ShortBuffer indexBuffer;
	int bufferIndex;
	int numSprites;

	public SpriteBatcher(GLGraphics glGraphics, int maxSprites) {
		this.glGraphics = glGraphics;
		this.maxSprites = maxSprites;
		this.vertices = new float[maxSprites * 4 * VERTEX_SIZE];
		this.vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Six 2-byte indices per sprite; they are read as unsigned shorts, so vertex numbers up to
		// 65535 fit, at most 16384 sprites.
		this.indexBuffer = ByteBuffer.allocateDirect(maxSprites * 6 * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		short[] indices = new short[maxSprites * 6];
		// Each quad is the triangles (0,1,2) and (2,3,0) over bottom left, bottom right, top
		// right, top left, the order drawSpriteR writes.
		for (int i = 0, j = 0; i < indices.length; i += 6, j += 4) {
			indices[i] = (short) j;
			indices[i + 1] = (short) (j + 1);
			indices[i + 2] = (short) (j + 2);
			indices[i + 3] = (short) (j + 2);
			indices[i + 4] = (short) (j + 3);
			indices[i + 5] = (short) j;
		}
		// flip leaves position 0 and limit at the end for glDrawElements.
		indexBuffer.put(indices).flip();
	}

	public void beginBatch(Texture texture) {
		// The texture stays bound for the whole batch; sprites of another texture need their own
		// begin and end.
		texture.bind();
		numSprites = 0;
		bufferIndex = 0;
	}

	public void endBatch() {
		flush();
	}

	/** Draws what was collected so far and empties the batch. */
	void flush() {
		// An empty batch makes no GL calls.
		if (numSprites == 0) return;
		GL10 gl = glGraphics.getGL();
		vertexBuffer.clear();
		// Only the filled part of vertices is copied to the direct buffer.
		vertexBuffer.put(vertices, 0, bufferIndex);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		vertexBuffer.position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, STRIDE, vertexBuffer);
		// Offsets 2 and 6 are the floats of r and u inside a vertex; the three pointers share one
		// buffer with a 32-byte stride.
		vertexBuffer.position(2);
		gl.glColorPointer(4, GL10.GL_FLOAT, STRIDE, vertexBuffer);
		vertexBuffer.position(6);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, STRIDE, vertexBuffer);
		indexBuffer.position(0);
		gl.glDrawElements(GL10.GL_TRIANGLES, numSprites * 6, GL10.GL_UNSIGNED_SHORT, indexBuffer);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		numSprites = 0;
		bufferIndex = 0;
	}

	public void drawSprite(float x, float y, float width, float height, TextureRegion region) {
		drawSpriteR(x, y, width, height, 0, 1, 1, 1, 1, region);
	}

	public void drawSprite(float x, float y, float width, float height, float r, float g, float b, float a, TextureRegion region) {
		drawSpriteR(x, y, width, height, 0, r, g, b, a, region);
	}

	/** Rotated counter-clockwise by angle degrees about its centre. */
	public void drawSpriteR(float x, float y, float width, float height, float angle, TextureRegion region) {
		drawSpriteR(x, y, width, height, angle, 1, 1, 1, 1, region);
	}

	/** Drawn at obj.position, outWidth/outHeight times outZoom, alpha obj.a. */
	public void drawSpriteObj(StaticObject obj, TextureRegion region) {
		drawSpriteR(obj.position.x, obj.position.y, obj.outWidth * obj.outZoom, obj.outHeight * obj.outZoom, 0, 1, 1, 1, obj.a, region);
	}

	public void drawSpriteObj(StaticObject obj, TextureRegion region, float zoom, float r, float g, float b, float a) {
		float z = obj.outZoom * zoom;
		drawSpriteR(obj.position.x, obj.position.y, obj.outWidth * z, obj.outHeight * z, 0, r, g, b, a * obj.a, region);
	}

	/** As drawSpriteObj, rotated by obj.angle degrees. */
	public void drawSpriteObjR(StaticObject obj, TextureRegion region, float zoom, float r, float g, float b, float a) {
		float z = obj.outZoom * zoom;
		drawSpriteR(obj.position.x, obj.position.y, obj.outWidth * z, obj.outHeight * z, obj.angle, r, g, b, a * obj.a, region);
	}

	/** The common form: centre, size, rotation in degrees, colour and region. */
	public void drawSpriteR(float x, float y, float width, float height, float angle, float r, float g, float b, float a, TextureRegion region) {
		// A full batch is drawn early and refilled, so any number of sprites may come between
		// begin and end.
		if (numSprites == maxSprites) flush();

		// defaultRgb is clamped to 0..1 and multiplied by alpha for premultiplied colour: a 0.5
		// with defaultRgb 0.8 gives r * 0.4, while alpha stays 0.5.
		float rgb = Math.max(0f, Math.min(1f, defaultRgb)) * a;
		r *= rgb;
		g *= rgb;
		b *= rgb;
		float hw = width / 2;
		float hh = height / 2;
		// Without rotation the trigonometry is skipped; cos 1 and sin 0 leave the corners at plus
		// or minus hw and hh.
		float cos = 1, sin = 0;
		if (angle != 0) {
			double rad = Math.toRadians(angle);
			cos = (float) Math.cos(rad);
			sin = (float) Math.sin(rad);
		}
		// Bottom left, bottom right, top right, top left; v1 is the top row of the region.
		put(x + (-hw * cos + hh * sin), y + (-hw * sin - hh * cos), r, g, b, a, region.u1, region.v2);
		put(x + (hw * cos + hh * sin), y + (hw * sin - hh * cos), r, g, b, a, region.u2, region.v2);
		put(x + (hw * cos - hh * sin), y + (hw * sin + hh * cos), r, g, b, a, region.u2, region.v1);
		put(x + (-hw * cos - hh * sin), y + (-hw * sin + hh * cos), r, g, b, a, region.u1, region.v1);
		numSprites++;
	}

	private void put(float x, float y, float r, float g, float b, float a, float u, float v) {
		float[] vt = vertices;
		int i = bufferIndex;
		vt[i] = x;
		vt[i + 1] = y;
		vt[i + 2] = r;
		vt[i + 3] = g;
		vt[i + 4] = b;
		vt[i + 5] = a;
		vt[i + 6] = u;
		vt[i + 7] = v;
		// Advances by one vertex of 8 floats.
		bufferIndex = i + VERTEX_SIZE;
	}
}
