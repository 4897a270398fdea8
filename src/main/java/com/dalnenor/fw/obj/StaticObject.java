package com.dalnenor.fw.obj;

import com.dalnenor.fw.math.Rectangle;
import com.dalnenor.fw.math.Vector2;

/**
 * 静止オブジェクト (position is the centre; width and height are full sizes)
 */
public class StaticObject {

	public final Vector2 position;
	public final Rectangle bounds;

	/** 描画用: size, zoom, alpha and rotation in degrees */
	public float outWidth, outHeight, outZoom, a, angle;

	public StaticObject(float x, float y, float width, float height) {
		this.position = new Vector2(x, y);
		// bounds is built once from the centre; moving position later does not move bounds.
		this.bounds = new Rectangle(x - width / 2, y - height / 2, width, height);
		outWidth = width;
		outHeight = height;
		// outZoom 1, a 1 and angle 0 draw the object at its own size, opaque and upright.
		outZoom = 1;
		a = 1;
		angle = 0;
	}
}
