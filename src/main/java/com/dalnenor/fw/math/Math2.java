package com.dalnenor.fw.math;

/**
 * 計算補助 (static)
 */
public class Math2 {

	private Math2() {
	}

	/**
	 * Periodic pulse d + c * |sin(PI * t / b + a * PI / 2)|.
	 * @param a phase in quarter turns
	 * @param b half period in seconds
	 * @param c amplitude
	 * @param d base value
	 * @param t time
	 */
	public static float getAlpha(float a, float b, float c, float d, float t) {
		// Example: a 0, b 1, c 0.5, d 0.5 swings between 0.5 and 1 once a second.
		return d + c * Math.abs((float) Math.sin(Math.PI * t / b + a * Math.PI / 2));
	}

	/** @return direction of v in degrees (atan2) */
	public static float getRadian(Vector2 v) {
		// Degrees in -180..180; e.g. (0, 1) gives 90.
		return (float) Math.toDegrees(Math.atan2(v.y, v.x));
	}

	/** @return new unit vector pointing at the given angle in degrees */
	public static Vector2 getCircleVector(float degrees) {
		double r = Math.toRadians(degrees);
		return new Vector2((float) Math.cos(r), (float) Math.sin(r));
	}
}
