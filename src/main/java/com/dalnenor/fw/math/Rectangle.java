/*
 * Axis-aligned rectangle kept as a lower-left corner plus full width and height.
 */
package com.dalnenor.fw.math;

/**
 * 矩形 (lowerLeft corner and full size)
 */
public class Rectangle {

	/**
	 * The reference is final, but its x and y stay mutable in place.
	 */
	public final Vector2 lowerLeft;
	public float width, height;

	public Rectangle(float lowerLeftX, float lowerLeftY, float width, float height) {
		this.lowerLeft = new Vector2(lowerLeftX, lowerLeftY);
		this.width = width;
		this.height = height;
	}
}
