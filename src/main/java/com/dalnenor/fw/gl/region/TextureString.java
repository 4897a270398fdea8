package com.dalnenor.fw.gl.region;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.dalnenor.fw.abs.AbstractActivity;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.obj.Button;

/**
 * テクスチャ文字列: a text rendered with a Paint into its own texture and drawn as one sprite.
 * Drawing runs its own beginBatch/endBatch, so call it outside a batch.
 */
public class TextureString {

	/** Horizontal placement inside the box given to drawSprite */
	public enum Align {
		Left,
		Center
	}

	final String text;
	final Paint paint;
	Texture texture;
	TextureRegion region;
	/** Rendered size in pixels: widest line, one line's height, number of lines */
	int textWidth, lineHeight, lines;

	public TextureString(AbstractActivity activity, String text, int pixelSize) {
		this.text = text;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTextSize(pixelSize);
		reload();
	}

	/** Renders the text again and uploads it (after the GL context was lost). */
	public void reload() {
		upload(new String[] { text });
	}

	/** Renders the lines, each centred, into a power-of-two bitmap and uploads it. */
	void upload(String[] texts) {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// One line runs from ascent to descent; kept at least 1 so getWidth and drawSprite never
		// divide by zero.
		lineHeight = Math.max(1, fm.descent - fm.ascent);
		lines = texts.length;
		textWidth = 1;
		// Widest line rounded up, at least 1, so an empty text still makes a bitmap of positive
		// size.
		for (String s : texts) textWidth = Math.max(textWidth, (int) Math.ceil(paint.measureText(s)));
		int height = lineHeight * lines;
		// Both sides are rounded up to powers of two, e.g. 300x40 text gets a 512x64 bitmap; the
		// region below covers only the used 300x40.
		Bitmap bitmap = Bitmap.createBitmap(pow2(textWidth), pow2(height), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (int i = 0; i < lines; i++) {
			// x centres each line within textWidth; y is the baseline, and ascent is negative, so
			// line i's top lies at lineHeight * i.
			canvas.drawText(texts[i], (textWidth - paint.measureText(texts[i])) / 2, lineHeight * i - fm.ascent, paint);
		}
		// The Texture object is reused on reload; only its GL name and size change.
		if (texture == null) texture = new Texture(bitmap);
		else texture.upload(bitmap);
		region = new TextureRegion(texture, 0, 0, textWidth, height);
	}

	static int pow2(int n) {
		int p = 1;
		while (p < n) p <<= 1;
		return p;
	}

	public void dispose() {
		texture.dispose();
	}

	/** @return the drawn width at line height h, fitted into a box of width w */
	public float getWidth(float w, float h) {
		// Example: textWidth 200, lineHeight 40 and h 0.5 give 2.5, capped at w.
		return Math.min(w, h * textWidth / lineHeight);
	}

	public void drawSprite(SpriteBatcher batcher, float x, float y, float w, float h, float r, float g, float b, float a, Align align) {
		drawSprite(batcher, x, y, w, h, 0, r, g, b, a, align);
	}

	/**
	 * The label of a button: isBig for a round button (below its frame), otherwise a top-bar
	 * button whose icon fills the upper part of its bounds (in the lower part of the bounds).
	 */
	public void drawSprite(SpriteBatcher batcher, Button button, boolean isBig, float r, float g, float b, float a, Align align) {
		// position is the button's centre, so this is its lower edge in world units.
		float bottom = button.position.y - button.bounds.height / 2;
		if (isBig) drawSprite(batcher, button.position.x, bottom - 0.2f, button.bounds.width, 0.4f, r, g, b, a, align);
		else drawSprite(batcher, button.position.x, bottom + 0.2f, button.bounds.width, 0.3f, r, g, b, a, align);
	}

	/**
	 * Draws at line height h (shrunk to fit width w) in the box of width w centred on (x, y),
	 * rotated by angle degrees about the box centre.
	 */
	public void drawSprite(SpriteBatcher batcher, float x, float y, float w, float h, float angle, float r, float g, float b, float a, Align align) {
		float width = h * textWidth / lineHeight;
		float height = h * lines;
		// Shrinking keeps the aspect ratio: a width of 3 in a box of 2 also scales the height by
		// 2/3.
		if (width > w) {
			height *= w / width;
			width = w;
		}
		// Left moves the centre left by half the unused width; (width - w) / 2 is never positive
		// here.
		float dx = (align == Align.Left) ? (width - w) / 2 : 0;
		double rad = Math.toRadians(angle);
		batcher.beginBatch(texture);
		// The offset is rotated with the sprite so the text stays at the left of the rotated box.
		batcher.drawSpriteR(x + dx * (float) Math.cos(rad), y + dx * (float) Math.sin(rad), width, height, angle, r, g, b, a, region);
		batcher.endBatch();
	}
}
