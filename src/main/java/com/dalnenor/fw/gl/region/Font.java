/*
 * Cuts a grid of equal cells from a texture into one TextureRegion per character, in code order
 * starting at firstGlyph. It draws strings through SpriteBatcher aligned left, right, centred or
 * stretched to a width, plus three in-game effects. Each glyph advances by fontWidth times its
 * width ratio, and height defaults to fontWidth times the cell's height-to-width ratio. Characters
 * without a cell draw nothing but still advance by one fontWidth. Subclasses can override
 * replaceGlyph and getGlyphsW to remap characters and narrow glyphs.
 */
package com.dalnenor.fw.gl.region;

import com.dalnenor.fw.gl.render.SpriteBatcher;

public class Font {
	/**
	 * Default full-glyph width used whenever a caller passes 0 for fontWidth.
	 */
	public static final float GLYPH_WIDTH = 1.0f / 4.0f;
	
	public final Texture texture;
	public final TextureRegion[] glyphs;
	final float glyphHeightRatio;
	final char firstGlyph;
	public final float[] glyphsWidthRatio;

	public Font(Texture glyphImage, int offsetX, int offsetY, int glyphColumns, int glyphRows, int glyphWidth, int glyphHeight, char firstGlyph, int glyphMargin) {
		texture = glyphImage;
		// グリフの横幅に対する高さの比率
		glyphHeightRatio = (float)glyphHeight / (float)glyphWidth;

		this.firstGlyph = firstGlyph;

		// Index i holds the character firstGlyph+i.
		glyphs = new TextureRegion[glyphColumns * glyphRows];
		//ASCIIコード順に並べられたテクスチャにおいて特定の文字列のテクスチャサイズを保持
		glyphsWidthRatio = new float[glyphColumns * glyphRows];

		int x = offsetX;
		int y = offsetY;
		for (int i = 0; i < glyphs.length; i++) {
			glyphs[i] = new TextureRegion(texture, x, y, glyphWidth , glyphHeight);

			//文字ごとの横幅の比率
			glyphsWidthRatio[i] =  getGlyphsW(firstGlyph+i);

			x += glyphWidth + glyphMargin;
			// Wrap after glyphColumns cells. Example: offsetX 0, width 16, margin 2, 4 columns
			// gives x of 18, 36, 54, then 72; 72 equals 0+18*4, so x returns to 0 and y moves down
			// one row plus the margin.
			if (x == offsetX + (glyphWidth + glyphMargin) * glyphColumns) {
				x = offsetX;
				y += glyphHeight + glyphMargin;
			}
		}
	}

	//左寄せ基本
	public void drawTextL(SpriteBatcher batcher, String text, float x, float y) {
		drawTextL(batcher, text, x, y, 0, 0, 1f, 1f, 1f, 1f);
	}
	//左寄せ横幅なし
	public void drawTextL(SpriteBatcher batcher, String text, float x, float y, float fontWidth, float glyphHeight) {
		drawTextL(batcher, text, x, y, fontWidth, glyphHeight, 1f, 1f, 1f, 1f);
	}
	//左寄せフルオプション
	public void drawTextL(SpriteBatcher batcher, String text, float x, float y, float fontWidth, float glyphHeight, float red, float green, float blue, float alpha) {
		final int len = text.length();

		//高さの基準値を設定
		if (fontWidth==0) fontWidth = GLYPH_WIDTH;
		if (glyphHeight==0) glyphHeight = fontWidth * glyphHeightRatio;

		//描画対象文字列の文字を順にスプライト描画
		for (int i = 0; i < len; i++) {
			// Characters pass through replaceGlyph before firstGlyph is subtracted, so a subclass
			// can map several characters onto one cell.
			int glyph = replaceGlyph(text.charAt(i)) - firstGlyph;

			//テクスチャが用意されていない文字は範囲外のインデックスになる
			if(glyph < 0 || glyph > glyphs.length - 1) {
				//テクスチャインデックス異常の場合は半角スペースの幅分移動だけ
				x = x + fontWidth;
			} else {
				float width = fontWidth * glyphsWidthRatio[glyph];

				// drawSprite takes the centre, so half the width is added to the left edge x.
				batcher.drawSprite(x + width * 0.5f, y, width, glyphHeight, red, green, blue, alpha, glyphs[glyph]);
				x += width;
			}
		}
	}

	//右寄せ基本
	public void drawTextR(SpriteBatcher batcher, String text, float x, float y) {
		drawTextR(batcher, text, x, y, 0, 0, 1f, 1f, 1f, 1f);
	}
	//右寄せ横幅なし
	public void drawTextR(SpriteBatcher batcher, String text, float x, float y, float fontWidth, float glyphHeight) {
		drawTextR(batcher, text, x, y, fontWidth, glyphHeight, 1f, 1f, 1f, 1f);
	}
	//右寄せフルオプション
	public void drawTextR(SpriteBatcher batcher, String text, float x, float y, float fontWidth, float glyphHeight, float red, float green, float blue, float alpha) {
		final int len = text.length();

		//高さの基準値を設定
		if (fontWidth==0) fontWidth = GLYPH_WIDTH;
		if (glyphHeight==0) glyphHeight = fontWidth * glyphHeightRatio;

		//描画対象文字列の文字を逆順にスプライト描画
		for (int i = len-1; i >= 0; i--) {
			int glyph = replaceGlyph(text.charAt(i)) - firstGlyph;

			//テクスチャが用意されていない文字は範囲外のインデックスになる
			if(glyph < 0 || glyph > glyphs.length - 1) {
				//テクスチャインデックス異常の場合は半角スペースの幅分移動だけ
				x = x - fontWidth;
			} else {
				float width = fontWidth * glyphsWidthRatio[glyph];

				batcher.drawSprite(x - width * 0.5f, y, width, glyphHeight, red, green, blue, alpha, glyphs[glyph]);
				x -= width;
			}
		}
	}

	//中央寄せ基本
	public void drawTextC(SpriteBatcher batcher, String text, float x, float y) {
		drawTextC(batcher, text, x, y, 0, 0, 1f, 1f, 1f, 1f);
	}
	//中央寄せ横幅なし
	public void drawTextC(SpriteBatcher batcher, String text, float x, float y, float fontWidth, float glyphHeight) {
		drawTextC(batcher, text, x, y, fontWidth, glyphHeight, 1f, 1f, 1f, 1f);
	}
	//中央寄せフルオプション
	public void drawTextC(SpriteBatcher batcher, String text, float x, float y, float fontWidth, float glyphHeight, float red, float green, float blue, float alpha) {
		//文字列全体の横幅のMAX値
		final float widthRatioSum = getGwrSum(text);
		// With the built-in ratios, only an empty string sums to 0, because every character adds
		// at least 0.5.
		if (widthRatioSum == 0) return;

		//高さの基準値を設定
		if (fontWidth==0) fontWidth = GLYPH_WIDTH;
		if (glyphHeight==0) glyphHeight = fontWidth * glyphHeightRatio;

		//中央寄せは左寄せ描画の字の書き始め列を補正して左寄せ描画と同じ
		final float scaleX = widthRatioSum * fontWidth;
		drawTextL(batcher, text, x - scaleX * 0.5f, y, fontWidth, glyphHeight, red, green, blue, alpha);
	}

	//横幅（字間）を必要幅に仕上げるオプション
	public void drawTextW(SpriteBatcher batcher, String text, float x, float y) {
		drawTextW(batcher, text, x, y, 0, 0, 1f, 1f, 1f, 1f);
	}
	//横幅（字間）を必要幅に仕上げるオプション
	public void drawTextW(SpriteBatcher batcher, String text, float x, float y, float fontWidth, float glyphHeight) {
		drawTextW(batcher, text, x, y, fontWidth, glyphHeight, 1f, 1f, 1f, 1f);
	}
	//横幅（字間）を必要幅に仕上げるオプション
	public void drawTextW(SpriteBatcher batcher, String text, float x, float y, float fontWidth, float glyphHeight, float red, float green, float blue, float alpha) {
		//文字列全体の横幅のMAX値
		final float widthRatioSum = getGwrSum(text);
		if (widthRatioSum == 0) return;//空文字列

		//指定幅に文字列全体が収まるよう1文字の幅を算出
		float fontW;
		if (fontWidth!=0) {
			// Example: fontWidth 1.0 with a sum of 2.5 gives 0.4 per full glyph, so the string
			// spans exactly 1.0 centred on x. A glyphHeight of 0 is then derived from this fitted
			// width inside drawTextL.
			fontW = fontWidth / widthRatioSum;
		} else {
			// Without a target width, nothing is fitted and the result matches drawTextC at
			// default width.
			fontW = GLYPH_WIDTH;
		}

		//中央寄せは左寄せ描画の字の書き始め列を補正して左寄せ描画と同じ
		final float scaleX = widthRatioSum * fontW;
		drawTextL(batcher, text, x - scaleX * 0.5f, y, fontW, glyphHeight, red, green, blue, alpha);
	}

	//Fontの横幅
	public float getGwrSum(String text) {
		float maxWidth=0;
		final int len = text.length();
		if (len == 0) return 0;

		for (int i = 0; i < len; i++) {
			int glyph = replaceGlyph(text.charAt(i)) - firstGlyph;

			//テクスチャが用意されていない文字は１文字分の横幅として計算
			if(glyph < 0 || glyph > glyphs.length - 1) {
				//テクスチャインデックス異常の場合は半角スペースの幅分
				maxWidth ++;
			} else {
				maxWidth += glyphsWidthRatio[glyph];
			}
		}
		return maxWidth;
	}

	//--------------------------------------------------------
	// インゲーム用のテキスト表示機能
	//--------------------------------------------------------
	//進行度に応じて文字を順に黒で表示
	public void drawTextL_Disp(SpriteBatcher batcher, String text, float x, float y, float fontWidth, float glyphHeight, float progress, float timeout) {
		final int len = text.length();

		//高さの基準値を設定
		if (fontWidth==0) fontWidth = GLYPH_WIDTH;
		if (glyphHeight==0) glyphHeight = fontWidth * glyphHeightRatio;

		//描画対象文字列の文字を順にスプライト描画
		for (int i = 0; i < len; i++) {
			int glyph = replaceGlyph(text.charAt(i)) - firstGlyph;

			//テクスチャが用意されていない文字は範囲外のインデックスになる
			if(glyph < 0 || glyph > glyphs.length - 1) {
				//テクスチャインデックス異常の場合は半角スペースの幅分移動だけ
				x = x + fontWidth;
			} else {
				float width = fontWidth * glyphsWidthRatio[glyph];

				// A glyph appears once progress/timeout reaches (i+1)/len. Example: with len 4 and
				// timeout 2, the third glyph (ratio 0.75) appears when progress is at least 1.5.
				float ratio = ((float)(i+1) / (float)len);
				if (progress / timeout / ratio >= 1) {
					batcher.drawSprite(x + width * 0.5f, y, width, glyphHeight, 0f, 0f, 0f, 1f, glyphs[glyph]);
				}

				x += width;
			}
		}
	}

	//文字ごとに縦方向のずらし量を加えて描画
	public void drawTextL_Miss(SpriteBatcher batcher, String text, float x, float y, float fontWidth, float glyphHeight, float[] nextWordsPos) {
		final int len = text.length();

		//高さの基準値を設定
		if (fontWidth==0) fontWidth = GLYPH_WIDTH;
		if (glyphHeight==0) glyphHeight = fontWidth * glyphHeightRatio;

		//描画対象文字列の文字を順にスプライト描画
		for (int i = 0; i < len; i++) {
			int glyph = replaceGlyph(text.charAt(i)) - firstGlyph;

			//テクスチャが用意されていない文字は範囲外のインデックスになる
			if(glyph < 0 || glyph > glyphs.length - 1) {
				//テクスチャインデックス異常の場合は半角スペースの幅分移動だけ
				x = x + fontWidth;
			} else {
				float width = fontWidth * glyphsWidthRatio[glyph];

				TextureRegion texture = glyphs[glyph];
				// nextWordsPos is indexed by character position, including characters with no
				// cell, so it needs at least text.length() entries.
				batcher.drawSprite(x + width * 0.5f, y + nextWordsPos[i], width, glyphHeight, 0f, 0f, 0f, 1f, texture);

				x += width;
			}
		}
	}

	public void drawTextL_Ok(SpriteBatcher batcher, String text, float x, float y, float fontWidth, float glyphHeight, final float progress) {
		final int len = text.length();

		//高さの基準値を設定
		if (fontWidth==0) fontWidth = GLYPH_WIDTH;
		if (glyphHeight==0) glyphHeight = fontWidth * glyphHeightRatio;

		//描画対象文字列の文字を順にスプライト描画
		for (int i = 0; i < len; i++) {
			int glyph = replaceGlyph(text.charAt(i)) - firstGlyph;

			//テクスチャが用意されていない文字は範囲外のインデックスになる
			if(glyph < 0 || glyph > glyphs.length - 1) {
				//テクスチャインデックス異常の場合は半角スペースの幅分移動だけ
				x = x + fontWidth;
			} else {
				float width = fontWidth * glyphsWidthRatio[glyph];

				//進行度に応じて薄くなる影
				batcher.drawSprite(x + width * 0.5f, y, width, glyphHeight, 0f, 0f, 0f, 1f - (progress / 0.5f), glyphs[glyph]);
				x += width;
			}
		}
	}

	//英数字以外の字間削減用
	protected float getGlyphsW(int charCode) {
		// Most characters keep the full ratio; the listed punctuation takes half width.
		float ratio = 1f;
		switch (charCode) {
			case 0x22:    // "
			case 0x27:    // '
			case 0x2C:	// ,
			case 0x3A:	// :
				ratio = 1f / 2f;
				break;

			case 0x2E:	// .
				ratio = 1f / 2f;
				break;

			case 0x2F:	// /
				ratio = 1f / 2f;
				break;

			default:
				break;
		}

		return ratio;
	}

	//文字を置き換える
	protected int replaceGlyph(int charIndex) {
		// Returns the code unchanged, so by default every character maps straight to its own cell.
		return charIndex;
	}

}
