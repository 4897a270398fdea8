/*
 * Fixed difficulty that ignores level: 3 colors, 6 panels and a flash time of 1.
 */
package com.dalnenor.pj008.difficulty.type;

import com.dalnenor.pj008.difficulty.AbsDifficulty;

public class Dif_0000 extends AbsDifficulty {
	@Override
	public int getColorCount() {
		return 3;
	}

	@Override
	public int getPanelCount() {
		return 6;
	}

	@Override
	public float getFlashTime() {
		return 1f;
	}
	
	public Dif_0000() {
	}
}
