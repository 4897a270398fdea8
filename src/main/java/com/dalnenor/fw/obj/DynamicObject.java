/*
 * Extends StaticObject with velocity and acceleration vectors, both starting at (0, 0).
 */
package com.dalnenor.fw.obj;

import com.dalnenor.fw.math.Vector2;

/**
 * 移動オブジェクト
 */
public class DynamicObject extends StaticObject {

	/**
	 * Final references, so callers update x and y in place.
	 */
	public final Vector2 velocity;
	public final Vector2 accel;

	public DynamicObject(float x, float y, float width, float height) {
		super(x, y, width, height);
		velocity = new Vector2();
		accel = new Vector2();
	}
}
