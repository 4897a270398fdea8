/*
 * Difficulty that scales with the inherited level: colors grow from 1 to 4 and panels from 4 to 7,
 * while flash time shrinks.
 */
package com.dalnenor.pj008.difficulty.type;

import com.dalnenor.pj008.difficulty.AbsDifficulty;

public class Dif_0003 extends AbsDifficulty {

	@Override
	public int getColorCount() {
		// Level 0 gives 1 color, levels 1–2 give 2, levels 3–4 give 3, and any other level,
		// negatives included, gives 4.
		switch (level) {
		case 0 : return 1;
		case 1 : case 2 : return 2;
		case 3 : case 4 : return 3;
		default : return 4;
		}
	}

	@Override
	public int getPanelCount() {
		// Every two levels adds a panel, capped at 7 from level 6 on.
		switch (level) {
		case 0 : case 1 : return 4;
		case 2 : case 3 : return 5;
		case 4 : case 5 : return 6;
		default : return 7;
		}
	}

	@Override
	public float getFlashTime() {
		float time;
		switch (level) {
		case 0 : time = 1.0f; break;
		case 1 : time = 0.8f; break;
		case 2 : time = 0.6f; break;
		case 3 : time = 0.5f; break;
		case 4 : time = 0.4f; break;
		case 5 : time = 0.35f; break;
		case 6 : time = 0.3f; break;
		case 7 : time = 0.27f; break;
		case 8 : time = 0.24f; break;
		case 9 : time = 0.22f; break;
		// Past level 9 the time drops by 0.01 per level: level 10 gives 0.2 and level 15 gives
		// 0.15. Once the result falls under 0.01 it is held at 0.01.
		default : time = 0.2f - ((level - 10) * 0.01f); if(time < 0.01f) time = 0.01f;
		}
		
		return time;
	}

}
