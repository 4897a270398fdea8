package com.dalnenor.fw.math;

/**
 * 2次元ベクトル (methods change this vector and return it for chaining)
 */
public class Vector2 {

	public float x, y;

	/**
	 * Starts at (0, 0).
	 */
	public Vector2() {
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vector2 set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Vector2 set(Vector2 v) {
		return set(v.x, v.y);
	}

	public Vector2 add(float x, float y) {
		this.x += x;
		this.y += y;
		return this;
	}

	public Vector2 sub(float x, float y) {
		this.x -= x;
		this.y -= y;
		return this;
	}

	public Vector2 sub(Vector2 v) {
		return sub(v.x, v.y);
	}

	public Vector2 mul(float scalar) {
		x *= scalar;
		y *= scalar;
		return this;
	}

	/** @return a new copy */
	public Vector2 cpy() {
		// Other methods change this vector; copy first to keep the old value.
		return new Vector2(x, y);
	}

	/** @return length */
	public float len() {
		return (float) Math.sqrt(x * x + y * y);
	}

	/** @return distance to v */
	public float dist(Vector2 v) {
		float dx = x - v.x, dy = y - v.y;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
