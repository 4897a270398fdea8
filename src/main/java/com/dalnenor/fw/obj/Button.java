package com.dalnenor.fw.obj;

import com.dalnenor.fw.math.Rectangle;

/**
 * ボタン
 */
public class Button extends StaticObject {

	/** How long setTouch() keeps the highlight, in seconds */
	static final float TOUCH_TIME = 0.2f;

	/**
	 * Panels are 1.1 wide on a 1.2 pitch (World, World2), so 1.09x (1.199) fills the 0.1 gap up to
	 * its middle without overlapping a neighbour; 1.5x would reach into the next panel itself.
	 */
	static final float BIG_FACTOR = 1.09f;

	/** Larger release area with the same centre */
	public final Rectangle boundsBig;

	/** ハイライト中 */
	public boolean isTouch;

	float touchTime;

	public Button(float x, float y, float width, float height) {
		super(x, y, width, height);
		// boundsBig is fixed here; moving position later does not move it.
		float w = width * BIG_FACTOR, h = height * BIG_FACTOR;
		boundsBig = new Rectangle(x - w / 2, y - h / 2, w, h);
	}

	/** Sets the highlight directly (drag) and drops the tap timer */
	public void setTouch(boolean isTouch) {
		this.isTouch = isTouch;
		touchTime = 0;
	}

	/** Shows an accepted tap for TOUCH_TIME */
	public void setTouch() {
		isTouch = true;
		touchTime = TOUCH_TIME;
	}

	/** Counts the tap timer down and clears the highlight when it ends */
	public void update(float delta) {
		// No countdown while a drag highlight set by setTouch(boolean) is shown.
		if (touchTime <= 0) return;
		touchTime -= delta;
		if (touchTime <= 0) {
			// Clamped to 0 so later updates return at once.
			touchTime = 0;
			isTouch = false;
		}
	}
}
