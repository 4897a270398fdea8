/*
 * A base class for game screens that adds a fade-in and fade-out by scaling batcher.defaultRgb
 * between 0 and 1 over 0.2 seconds. While either flag is set, the activity calls fadein or fadeout
 * instead of update. setFadeout stores the next screen; once 0.2 s have passed, that screen's
 * fade-in starts and the activity switches to it. Touch and key events are drained during fades so
 * input is not kept.
 */
package com.dalnenor.fw.abs;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.SpriteBatcher;

/**
 * 画面
 */
public abstract class AbstractScreen {

	/** フェードアウト中 */
	public boolean isFadeout;

	/** フェードイン中 */
	public boolean isFadein;

	/** フェードアウト経過時間 */
	float fadeoutTime;

	/** フェードイン経過時間 */
	float fadeinTime;

	/** フェードイン画面 */
	AbstractScreen fadeinScreen;

	/** スプライトバッチャ */
	protected SpriteBatcher batcher;

	/** GUIカメラ */
	protected Camera2D guiCam;

	/**
	 * バナー広告表示有無
	 * @return true：表示する　false：表示しない
	 */
	protected abstract boolean isOutBannerAd();

	public abstract void update(float deltaTime);

	public abstract void present(float deltaTime);

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();

	public void reset(){
		isFadeout = false;
		isFadein = false;
		fadeoutTime = 0f;
		fadeinTime = 0f;
	}

	/**
	 * フェードインの開始準備
	 */
	protected void setFadein() {
		isFadein = true;
		fadeinTime = 0f;
		// batcher must already be set, since this runs on a start screen as soon as the surface is
		// created.
		batcher.defaultRgb = 0f;
	}

    /**
     * フェードイン時の動作定義
     * @param deltaTime 経過時間
     */
	protected void fadein(float deltaTime) {
		Info.activity.getInput().getTouchEvents(); //フェード中の入力イベントを破棄する
		Info.activity.getInput().getKeyEvents();

		fadeinTime += deltaTime;

		if (fadeinTime > 0.2f) {
			isFadein = false;
			batcher.defaultRgb = 1f;
		}else{
			// Brightness rises linearly, e.g. 0.1 s gives 0.5.
			batcher.defaultRgb = fadeinTime*5f;
		}
	}

	/**
	 * フェードアウトの開始準備
	 * @param screen フェードイン画面
	 */
	protected void setFadeout(AbstractScreen screen) {
		isFadeout = true;
		fadeoutTime = 0f;
		fadeinScreen = screen;
	}

	/**
     * フェードアウト時の動作定義
     * @param deltaTime 経過時間
     */
	protected void fadeout(float deltaTime) {
		Info.activity.getInput().getTouchEvents(); //フェード中の入力イベントを破棄する
		Info.activity.getInput().getKeyEvents();

		fadeoutTime += deltaTime;

		if (fadeoutTime > 0.2f) {
			fadeinScreen.setFadein();
			Info.activity.setScreen(fadeinScreen);
		}
		// Brightness falls linearly, e.g. 0.1 s gives 0.5.
		batcher.defaultRgb = 1f - fadeoutTime*5f;
	}



}
