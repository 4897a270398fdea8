package com.dalnenor.fw.gl.region;

import com.dalnenor.fw.abs.AbstractActivity;

/**
 * 2行テクスチャ文字列: the text broken at the space nearest its middle and rendered as two
 * centred lines (a single word stays on one line). Drawn with h as the height of one line.
 */
public class TextureStringTwoline extends TextureString {

	/** letterMax and lineMax, the caption's box width and line height, are given by drawSprite. */
	public TextureStringTwoline(AbstractActivity activity, String text, int pixelSize, float letterMax, float lineMax) {
		super(activity, text, pixelSize);
	}

	/** Called from the super constructor too; it only uses text. */
	@Override
	public void reload() {
		// This runs inside the super constructor, before this class's own field initializers, so
		// it may use only text set by TextureString.
		upload(split(text));
	}

	static String[] split(String text) {
		int mid = text.length() / 2;
		int best = -1;
		// Only a strictly closer space replaces the best one, so on a tie the earlier space wins.
		for (int i = text.indexOf(' '); i >= 0; i = text.indexOf(' ', i + 1)) {
			if (best < 0 || Math.abs(i - mid) < Math.abs(best - mid)) best = i;
		}
		String first = (best < 0) ? "" : text.substring(0, best).trim();
		String second = (best < 0) ? "" : text.substring(best + 1).trim();
		// No space, or a space only at either end, gives a single line; e.g. "Play" or " Play".
		if (first.isEmpty() || second.isEmpty()) return new String[] { text.trim() };
		return new String[] { first, second };
	}
}
