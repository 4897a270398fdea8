package com.dalnenor.fw.gl.region;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.dalnenor.fw.Info;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * テクスチャ: a PNG from the assets (or a ready Bitmap) uploaded with Info.glGraphics.getGL().
 */
public class Texture {

	/** Asset file name; null for a texture made from a Bitmap */
	final String fileName;
	/**
	 * GL name given by the last upload; every upload or reload replaces it with a new name.
	 */
	int textureId;
	/**
	 * Pixel size of the last uploaded bitmap; TextureRegion divides by width and height, so upload
	 * must run before any region is made.
	 */
	int width;
	int height;

	public Texture(String fileName) {
		this.fileName = fileName;
		load();
	}

	/** A texture of a ready Bitmap (recycled after the upload). */
	Texture(Bitmap bitmap) {
		this.fileName = null;
		upload(bitmap);
	}

	void load() {
		InputStream in = null;
		try {
			in = Info.activity.getAssets().open(fileName);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			// decodeStream returns null instead of throwing for data it cannot decode; raising an
			// IOException here gives the same RuntimeException as a missing file.
			if (bitmap == null) throw new IOException("not an image");
			upload(bitmap);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load texture '" + fileName + "'", e);
		} finally {
			// A failed close is ignored so it cannot replace the load result or its exception.
			if (in != null) try { in.close(); } catch (IOException e) { }
		}
	}

	/** Uploads the bitmap to a new GL texture and recycles it. */
	void upload(Bitmap bitmap) {
		GL10 gl = Info.glGraphics.getGL();
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		textureId = ids[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		// The size is read before recycle(), as the bitmap cannot be used afterwards.
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		bitmap.recycle();
	}

	/** Loads the file again, e.g. after the GL context was lost. */
	public void reload() {
		// A Bitmap-made texture has no file to read back; its owner uploads again instead (as
		// TextureString.reload does).
		if (fileName != null) load();
	}

	public void bind() {
		Info.glGraphics.getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
	}

	public void dispose() {
		GL10 gl = Info.glGraphics.getGL();
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		gl.glDeleteTextures(1, new int[] { textureId }, 0);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
