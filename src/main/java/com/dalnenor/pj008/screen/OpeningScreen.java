/*
 * Acts as a splash screen that hands control straight to the main menu. update advances stateTime
 * and, while the state is Opening, requests a fade to MainMenuScreen once any positive time has
 * passed. Switching to Next makes the hand-off happen only once, since Next does nothing, and
 * present draws no sprites of its own.
 */
package com.dalnenor.pj008.screen;

import android.annotation.SuppressLint;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.abs.AbstractScreen;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.io.input.Input;
import com.dalnenor.pj008.assets.AstBg;
import com.dalnenor.pj008.assets.AstCmn;
import com.dalnenor.pj008.main.Settings;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

@SuppressLint("FloatMath")
public class OpeningScreen extends AbstractScreen {
	public static enum State {
		Opening,
		Next
	}

	protected          State state     = State.Opening;
	float stateTime = 0.0f;

	public OpeningScreen() {
		guiCam    = new Camera2D(Info.glGraphics, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT);
		batcher   = new SpriteBatcher(Info.glGraphics, 10);
	}

	@Override
	public void update(float delta) {
		stateTime += delta;
		
		List<Input.TouchEvent> touchEvents = Info.activity.getInput().getTouchEvents();
		List<Input.KeyEvent> keyEvents     = Info.activity.getInput().getKeyEvents();

		switch (state) {
			case Opening:
				updateOpening(touchEvents, keyEvents, delta);
				break;
			case Next:
				break;
		}
	}

	private void updateOpening(List<Input.TouchEvent> touchEvents, List<Input.KeyEvent> keyEvents, float delta) {
		// Any frame with a positive delta passes this test, so the first such update requests the
		// fade. Setting Next first keeps later frames from creating another MainMenuScreen.
		if (stateTime > 0.0f)
		{
			state = State.Next;
			setFadeout(new MainMenuScreen());
		}
	}

	@Override
	public void present(float delta) {
		// The screen is cleared and blending is set up and reset around an empty batch.
		GL10 gl = Info.glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		gl.glEnable(GL10.GL_TEXTURE_2D);
		
		//カメラ
		guiCam.setViewportAndMatrices();

		//半透明有効化
		gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        
        //同じテクスチャのものをまとめて描画
        batcher.beginBatch(AstCmn.cmn_Tx);
        batcher.endBatch();

		//半透明無効化
		gl.glDisable(GL10.GL_BLEND);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
		// Each resume selects the background image for this screen by file name.
		AstBg.setBackgroundTexture("bg_nothing.png");
	}

	@Override
	public void dispose() {	
	}

	@Override
	protected boolean isOutBannerAd() {
		return false;
	}

}
