/*
 * Fixed difficulty that ignores level: 4 colors, 8 panels and a flash time of 0.2.
 */
package com.dalnenor.pj008.difficulty.type;

import com.dalnenor.pj008.difficulty.AbsDifficulty;

public class Dif_0002 extends AbsDifficulty {

	@Override
	public int getColorCount() {
		return 4;
	}

	@Override
	public int getPanelCount() {
		return 8;
	}

	@Override
	public float getFlashTime() {
		return 0.2f;
	}

}
