package com.dalnenor.fw.util;

import com.dalnenor.fw.math.Rectangle;
import com.dalnenor.fw.math.Vector2;

/**
 * 当たり判定 (static)
 */
public class OverlapTester {

	private OverlapTester() {
	}

	/** @return true if p lies in r (edges included) */
	public static boolean pointInRectangle(Rectangle r, Vector2 p) {
		// Both bounds use <=, so a point lying exactly on an edge or corner counts as inside.
		return r.lowerLeft.x <= p.x && p.x <= r.lowerLeft.x + r.width
				&& r.lowerLeft.y <= p.y && p.y <= r.lowerLeft.y + r.height;
	}
}
