/*
 * Difficulty base: subclasses give color count, panel count and flash time; level starts at 0.
 */
package com.dalnenor.pj008.difficulty;

public abstract class AbsDifficulty {
	public int level;
	
	public AbsDifficulty() {
		level = 0;
	}

	public abstract int getColorCount();
	public abstract int getPanelCount();
	public abstract float getFlashTime();
}
