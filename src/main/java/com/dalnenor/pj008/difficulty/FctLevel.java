package com.dalnenor.pj008.difficulty;

import com.dalnenor.pj008.difficulty.type.Dif_0000;
import com.dalnenor.pj008.difficulty.type.Dif_0001;
import com.dalnenor.pj008.difficulty.type.Dif_0002;
import com.dalnenor.pj008.difficulty.type.Dif_0003;

/**
 * Makes the difficulty for a mode: 0 to 2 are the time attack difficulties, 3 the challenge.
 */
public class FctLevel {

	public static AbsDifficulty create(int difficulty) {
		switch (difficulty) {
		case 0 : return new Dif_0000();
		case 1 : return new Dif_0001();
		case 2 : return new Dif_0002();
		case 3 : return new Dif_0003();
		// Other numbers throw rather than fall back, so callers must keep to 0-3.
		default : throw new IllegalArgumentException("difficulty " + difficulty);
		}
	}
}
