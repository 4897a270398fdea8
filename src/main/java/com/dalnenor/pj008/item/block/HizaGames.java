/*
 * An object that flies out and then homes in on a target point. init() launches it at a random
 * speed of 4 to 9, in a direction near the one pointing away from the target. Each update counts
 * stateTime down and steers the object back with a fixed acceleration of 20. It also damps
 * velocity as the object nears the target, moves it, recentres both bounds on position, and snaps
 * it onto the target once it has settled. While stateTime is above 0 it adds to the damping
 * figure, so little damping happens just after launch.
 */
package com.dalnenor.pj008.item.block;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.math.Math2;
import com.dalnenor.fw.math.Rectangle;
import com.dalnenor.fw.math.Vector2;
import com.dalnenor.fw.obj.DynamicObject;
import com.dalnenor.fw.util.OverlapTester;

/**
 * 目的地へ向かって移動する項目を表す
 *
 */
public class HizaGames extends DynamicObject {
	/*---------------------------------------------------------------------
	 * parameter
	 ---------------------------------------------------------------------*/
	
	// 目的地のベクトル値
	public Vector2 target;
	// 目的地の判定領域
	public final Rectangle arrivalBounds;
	// 大きさ
	public float size;
	// 状態経過時間
	public float stateTime;
	
	/*---------------------------------------------------------------------
	 * constructor
	 ---------------------------------------------------------------------*/
	
	public HizaGames(float lowerLeftX, float lowerLeftY, float width, float height) {
		// The bounds are twice the given height, while outHeight keeps the given height.
		super(lowerLeftX, lowerLeftY, width, height * 2f);
		outHeight = height;
		target = new Vector2(lowerLeftX, lowerLeftY);
		// A tiny 0.05 box used for the arrival test. update() recentres it on position each frame.
		arrivalBounds = new Rectangle(lowerLeftX - width / 2f, lowerLeftY - height / 2f, 0.05f, 0.05f);
	}
	
	/*---------------------------------------------------------------------
	 * method
	 ---------------------------------------------------------------------*/
	
	public void init() {
		stateTime = 0.5f;
		// The angle points from the target toward the object. nextInt(141) - 70 adds a
		// whole-number offset from -70 to 70.
		float rad = Math2.getRadian(position.cpy().sub(target)) + (Info.rand.nextInt(14 * 10 + 1) - 14 * 5);
		float vel = Info.rand.nextInt(6) + 4;
		velocity.set(Math2.getCircleVector(rad)).mul(vel);
	}
	
	public void update(float delta) {
		// Counts down and is clamped at 0, which the arrival check requires.
		stateTime = (stateTime - delta < 0f ? 0f : stateTime - delta);
		// 移動方向計算
		float rad = Math2.getRadian(target.cpy().sub(position));
		// 加速度を計算
		float speed = 20f;
		accel.set(Math2.getCircleVector(rad)).mul(speed);
		
		// Acceleration is applied only while the object is not exactly on the target.
		if(position.x != target.x || position.y != target.y) {
			velocity.x += accel.x * delta;
			velocity.y += accel.y * delta;
		}
		
		
		// 目的地に近づくたびに減速する
		float dist = stateTime * 8f + position.dist(target) * 1.2f + 0.5f;
		// The ratio falls as the object nears or speeds up. For example, at stateTime 0, distance
		// 1 and speed 5: (1.2 + 0.5) / 5 = 0.34, raised to 0.96, so velocity shrinks by 4% this
		// update. At distance 10: 12.5 / 5 = 2.5, so no damping. At zero speed the division gives
		// infinity, so no damping either. The damping is per update, not scaled by delta.
		dist /= velocity.len();
		if(dist < 0.96f) dist = 0.96f;
		if(1f > dist) velocity.mul(dist);
		
		position.add(velocity.x * delta, velocity.y * delta);
		
		// Recentres the collision bounds on position.
		bounds.lowerLeft.set(position).sub(bounds.width / 2f, bounds.height / 2f);
		arrivalBounds.lowerLeft.set(position).sub(arrivalBounds.width / 2f, arrivalBounds.height / 2f);
		
		// Snaps to the target and stops only once the timer is 0, the target is within the small
		// arrivalBounds box and both velocity parts are under 0.0005. Large negative velocities also
		// meet this check.
		if(OverlapTester.pointInRectangle(arrivalBounds, target) && stateTime == 0f && velocity.x < 0.0005f && velocity.y < 0.0005f) {
			position.y = target.y;
			position.x = target.x;
			velocity.x = 0f;
			velocity.y = 0f;
		}
	}
}
