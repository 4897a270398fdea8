package com.dalnenor.fw.gl.region;

/**
 * テクスチャ領域: a pixel rectangle of a texture as texture coordinates (v1 is the top row).
 */
public class TextureRegion {

	public final float u1, v1;
	public final float u2, v2;
	public final Texture texture;

	public TextureRegion(Texture texture, int x, int y, int width, int height) {
		this.texture = texture;
		// Example: x 64 on a 256-wide texture gives u1 0.25; a 32-wide region then gives u2 0.375.
		this.u1 = x / (float) texture.getWidth();
		this.v1 = y / (float) texture.getHeight();
		this.u2 = u1 + width / (float) texture.getWidth();
		this.v2 = v1 + height / (float) texture.getHeight();
	}
}
