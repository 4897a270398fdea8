/*
 * A colored panel button with a small state machine. init() sets the color and the hit flag and
 * resets the block to Off. A Flash state lasts a single update before falling back to Off, and
 * judge() moves the block to Ok or Miss depending on that hit flag.
 */
package com.dalnenor.pj008.item.block;

import com.dalnenor.fw.obj.Button;

public class Block extends Button {
	/*---------------------------------------------------------------------
	 * enum
	 ---------------------------------------------------------------------*/

	public enum State {
		Off, // 停止状態
		Flash, // 点滅状態
		Ok, // 判定でヒットした状態
		Miss;  // 判定でヒットしなかった状態
	}

	/*---------------------------------------------------------------------
	 * parameter
	 ---------------------------------------------------------------------*/

	public int color;
	/**
	 * Alone decides what judge() returns and which state it sets.
	 */
	public boolean isHit;

	public State state; // パネルの状態

	/**
	 * Reset to 0 by init() and judge(). Nothing in this class advances it.
	 */
	public float stateTime;

	/*---------------------------------------------------------------------
	 * constructor
	 ---------------------------------------------------------------------*/

	public Block(float x, float y, float width, float height) {
		super(x, y, width, height);
	}
	
	/**
	 * Private: builds a 1x1 block at the origin and cannot be used from outside.
	 */
	private Block() {
		super(0, 0, 1, 1);
	}

	/*---------------------------------------------------------------------
	 * method
	 ---------------------------------------------------------------------*/

	// 色とヒット判定を初期化
	public void init(int color, boolean isHit) {
		this.color = color;
		this.isHit = isHit;
		// Resetting the state and timer lets a reused block start from Off.
		state = State.Off;
		stateTime = 0f;
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		
		switch (state) {
		case Flash :
			// 点滅中は次の更新で停止状態へ戻す
			state = State.Off;
			break;
		default:
			break;
		}
	}

	// 判定
	public boolean judge() {
		// ヒットしたかどうかで、OK状態とMiss状態へ遷移
		if(isHit) {
			state = State.Ok;
			stateTime = 0f;
			return true;
		} else {
			state = State.Miss;
			stateTime = 0f;
			return false;
		}
	}
}
