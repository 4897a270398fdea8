/*
 * Runs one level-based game screen as a per-frame state machine. The flow goes from a Ready
 * countdown, to a Flash of the 6x6 block grid, to Running play handled by World2, with Paused,
 * Clear and Over branching off it. update caps the frame time, calls one updateX method for the
 * current state, and copies World2's heart and panel counts into Player and the cached HUD
 * strings. present draws the world, then one batch of HUD sprites on the common texture, then,
 * after that batch ends, the text layer for Paused, Clear or Over. waitTime is shared by both
 * paths: the update methods advance it, the draw code fades or blinks sprites with it, and every
 * transition resets it.
 */
package com.dalnenor.pj008.screen;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.abs.AbstractScreen;
import com.dalnenor.fw.gl.region.TextureString;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.io.input.Input;
import com.dalnenor.fw.math.Math2;
import com.dalnenor.fw.math.Vector2;
import com.dalnenor.fw.obj.Button;
import com.dalnenor.fw.util.FPSCounter;
import com.dalnenor.fw.util.OverlapTester;
import com.dalnenor.pj008.assets.AstAudio;
import com.dalnenor.pj008.assets.AstBg;
import com.dalnenor.pj008.assets.AstCmn;
import com.dalnenor.pj008.assets.AstLang;
import com.dalnenor.pj008.item.block.Block;
import com.dalnenor.pj008.item.msg.GoodJob;
import com.dalnenor.pj008.main.Player;
import com.dalnenor.pj008.main.R;
import com.dalnenor.pj008.main.Settings;
import com.dalnenor.pj008.world.World2;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

@SuppressLint("FloatMath")
public class Game2Screen extends AbstractScreen {
	/**
	 * Normal flow is Ready, Flash, Running, then Clear (which loops back to Ready on the next
	 * level) or Over; Paused is entered from and returns to Running.
	 */
	public enum State {
		Ready, Flash, Running, Paused, Clear, Over
	}

	protected State state = State.Ready;
	float stateTime = 0f;
	/**
	 * Seconds spent in the current state; Running and Paused wrap it into a one-second cycle that
	 * the draw code uses for blinking.
	 */
	float waitTime = 0f;
	/**
	 * Number of countdown sounds already played in Ready, from 0 to 3; updateClear resets it so
	 * the next level counts down again.
	 */
	int count = 0;

	Button resumeButton;
	Button quitButton;

	Vector2 touchPoint;

	/**
	 * HUD texts are cached and rebuilt only when the underlying count changes or a level starts.
	 */
	String hartCountString;
	String hitPanelCountString;

	FPSCounter fpsCounter;
	World2 world;

	/**
	 * The GUI camera spans the world size, and World2 draws through the same batcher as the HUD;
	 * the panel text starts at zero hits of the difficulty's panel count.
	 */
	public Game2Screen() {
		guiCam = new Camera2D(Info.glGraphics, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT);
		resumeButton = new Button(3.175f, 9, 1.5f, 1.5f);
		quitButton = new Button(4.825f, 9, 1.5f, 1.5f);
		touchPoint = new Vector2();
		batcher = new SpriteBatcher(Info.glGraphics, 1000);
		hartCountString = String.valueOf(Player.hart);
		hitPanelCountString = "0/" + String.valueOf(Player.clsDifficulty.getPanelCount());

		fpsCounter = new FPSCounter();
		world = new World2(Info.glGraphics, batcher);
	}

	@Override
	public void update(float deltaTime) {
		// Caps the step at 0.1 s, so after a long frame stall a 0.5 s gap advances every timer by
		// only 0.1 s.
		if (deltaTime > 0.1f) {
			deltaTime = 0.1f;
		}

		List<Input.TouchEvent> touchEvents = Info.activity.getInput().getTouchEvents();
		List<Input.KeyEvent> keyEvents = Info.activity.getInput().getKeyEvents();

		switch (state) {
		case Ready:
			updateReady(touchEvents, keyEvents, deltaTime);
			break;
		case Flash:
			updateFlash(touchEvents, keyEvents, deltaTime);
			break;
		case Running:
			updateRunning(touchEvents, keyEvents, deltaTime);
			break;
		case Paused:
			updatePaused(touchEvents, keyEvents, deltaTime);
			break;
		case Clear:
			updateClear(touchEvents, keyEvents, deltaTime);
			break;
		case Over:
			updateOver(touchEvents, keyEvents, deltaTime);
			break;
		}

		// 一時停止中以外ならメッセージ系を更新
		if (state != State.Paused) {
			world.msg.update(deltaTime);
		}
	}

	/**
	 * Plays a countdown sound as waitTime passes 0, 1 and 2 seconds (count goes to 1, 2, then 3
	 * and stops). Just after 3 s it switches to Flash and sets all 36 blocks flashing; the loops
	 * assume world.block is at least 6 by 6.
	 */
	private void updateReady(List<Input.TouchEvent> touchEvents, List<Input.KeyEvent> keyEvents, float deltaTime) {
		waitTime += deltaTime;

		if (waitTime > count && count < 3) {
			AstAudio.playSound(AstAudio.countdownSound);
			count++;
		}

		if (waitTime > 3f) {
			state = State.Flash;
			waitTime = 0;

			AstAudio.playSound(AstAudio.janSound);

			for (int i = 0; i < 6; i++) {
				for (int j = 0; j < 6; j++) {
					world.block[i][j].state = Block.State.Flash;
				}
			}
		}
	}

	/**
	 * Shows the flashing grid for the difficulty's flash time, then starts the looping game music
	 * and lets play begin.
	 */
	private void updateFlash(List<Input.TouchEvent> touchEvents, List<Input.KeyEvent> keyEvents, float deltaTime) {
		waitTime += deltaTime;

		if (waitTime > Player.clsDifficulty.getFlashTime()) {
			state = State.Running;
			AstAudio.selectMusic(AstAudio.FILE_NAME_BGM_GAME, true);
			waitTime = 0;
		}
	}

	private void updateRunning(List<Input.TouchEvent> touchEvents, List<Input.KeyEvent> keyEvents, float deltaTime) {
		waitTime += deltaTime;
		// Wraps the timer by one second, for example 1.03 becomes 0.03, giving the cycle that
		// present uses to blink the target panels.
		waitTime -= (waitTime > 1 ? 1 : 0);

		int len = keyEvents.size();
		boolean back = false;
		for (int i = 0; i < len; i++) {
			Input.KeyEvent event = keyEvents.get(i);
			// 戻るキーが離された
			if (event.type == 1 && event.keyCode == KeyEvent.KEYCODE_BACK) {
				back = true;
				break;
			}
		}
		// A released back key pauses the game, except while the world is in Over_act. The return
		// skips world.update for that frame.
		if (back && world.state != World2.State.Over_act) {
			AstAudio.playSound(AstAudio.clickSound);
			state = State.Paused;
			AstAudio.pauseMusic();
			return;
		}

		world.update(deltaTime, touchEvents);

		if (world.hartCount != Player.hart) {
			Player.hart = world.hartCount;
			hartCountString = String.valueOf(Player.hart);
		}

		if (world.hitPanelCount != Player.hitPanelCount) {
			Player.hitPanelCount = world.hitPanelCount;
			hitPanelCountString = String.valueOf(Player.hitPanelCount) + "/" + String.valueOf(Player.clsDifficulty.getPanelCount());
		}

		// Only game over updates the play counters and submits a score; a clear simply hands off
		// to updateClear.
		if (world.state == World2.State.Clear) {
			state = State.Clear;
			stateTime = 0;
			waitTime = 0;
		} else if (world.state == World2.State.Over) {
			state = State.Over;
			stateTime = 0;

			Settings.playGameCount++;
			Settings.incrementPlayDay();
			Settings.submitAchievements();

			// The score submitted and recorded is level + 1, so the first level counts as 1.
			// Whether the submission went out is kept with the record, as in time attack.
			boolean isSubmit = Info.submitScore(Settings.LB[3], Player.clsDifficulty.level + 1);
			Player.ranking = Settings.addScoreC(Player.clsDifficulty.level + 1, isSubmit);

			waitTime = 0;
		}
	}

	/**
	 * Touches are mapped into GUI coordinates. A drag (type 2) highlights whichever button is
	 * under the finger. A release (type 1) on resume returns to Running at once and skips the key
	 * check. A release on quit, or a released back key, asks for confirmation.
	 */
	private void updatePaused(List<Input.TouchEvent> touchEvents, List<Input.KeyEvent> keyEvents, float deltaTime) {
		waitTime += deltaTime;
		waitTime -= (waitTime > 1 ? 1 : 0);

		boolean quit = false;
		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			Input.TouchEvent event = touchEvents.get(i);
			touchPoint.set(event.x, event.y);
			guiCam.touchToWorld(touchPoint);

			// ドラッグ中
			if (event.type == 2) {
				resumeButton.setTouch(OverlapTester.pointInRectangle(resumeButton.bounds, touchPoint));
				quitButton.setTouch(OverlapTester.pointInRectangle(quitButton.bounds, touchPoint));
			}

			// 指が離された
			if (event.type == 1) {
				resumeButton.setTouch(false);
				quitButton.setTouch(false);

				if (OverlapTester.pointInRectangle(resumeButton.bounds, touchPoint)) {
					AstAudio.playSound(AstAudio.clickSound);
					state = State.Running;
					AstAudio.playMusic();
					waitTime = 0;
					return;
				}
				if (OverlapTester.pointInRectangle(quitButton.bounds, touchPoint)) {
					quit = true;
					quitButton.setTouch();

					break;
				}
			}
		}
		len = keyEvents.size();
		for (int i = 0; i < len; i++) {
			Input.KeyEvent event = keyEvents.get(i);
			// 戻るキーが離された
			if (event.type == 1 && event.keyCode == KeyEvent.KEYCODE_BACK) {
				quit = true;
				break;
			}
		}

		if (quit) {
			AstAudio.playSound(AstAudio.clickSound);
			// The dialog is built on the handler's thread, because Android dialogs must be created
			// on the UI thread. The game loop keeps running while it is open.
			Info.handler.post(new Runnable() {
				@Override
				public void run() {
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AstAudio.playSound(AstAudio.clickSound);
							// Yes acts only if the screen is still paused when it is pressed;
							// otherwise it does nothing. No has a null listener and just closes
							// the dialog.
							if (state == State.Paused) {
								setFadeout(new Highscore2Screen());
								AstAudio.selectMusic(AstAudio.FILE_NAME_BGM_OPENING, true);
								waitTime = 0;

								if (!Player.isEvaluateMsg) {
									Info.ad.showInterstitial(3);
								}
							}
						}
					};
					AlertDialog.Builder dialog = new AlertDialog.Builder(Info.activity);
					dialog.setPositiveButton(Info.resources.getString(R.string.msg_yes), listener);
					dialog.setNegativeButton(Info.resources.getString(R.string.msg_no), null);
					dialog.setMessage(Info.resources.getString(R.string.msg_quit));
					dialog.show();
				}
			});
			// Returning here skips the button updates on the frame that opened the dialog.
			return;
		}

		resumeButton.update(deltaTime);
		quitButton.update(deltaTime);
	}

	/**
	 * Moves on after 4.5 s or on any touch release or back-key release. The current level is
	 * unlocked before it is incremented. The heart count carries over, while the hit count and HUD
	 * texts are reset for the new level.
	 */
	private void updateClear(List<Input.TouchEvent> touchEvents, List<Input.KeyEvent> keyEvents, float deltaTime) {
		waitTime += deltaTime;

		boolean tap = false;
		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			Input.TouchEvent event = touchEvents.get(i);
			// 指が離された
			if (event.type == 1) {
				tap = true;
				AstAudio.playSound(AstAudio.clickSound);
				break;
			}
		}
		len = keyEvents.size();
		for (int i = 0; i < len; i++) {
			Input.KeyEvent event = keyEvents.get(i);
			// 戻るキーが離された
			if (event.type == 1 && event.keyCode == KeyEvent.KEYCODE_BACK) {
				tap = true;
				AstAudio.playSound(AstAudio.clickSound);
				break;
			}
		}

		if (waitTime > 4.5f || tap) {
			Settings.unlockC(Player.clsDifficulty.level);
			Player.clsDifficulty.level++;
			Player.hitPanelCount = 0;
			state = State.Ready;
			stateTime = 0;
			hartCountString = String.valueOf(Player.hart);
			hitPanelCountString = "0/" + String.valueOf(Player.clsDifficulty.getPanelCount());

			world.generateLevel();
			// Music is paused so the countdown plays without music; updateFlash restarts the game
			// music when play begins.
			AstAudio.pauseMusic();
			waitTime = 0;
			count = 0;
		}
	}

	/**
	 * Leaves for the high-score screen after 6.5 s or on a tap or back-key release. rateMsgCount
	 * goes up once per game over; on the seventh it sets the rating-message flag if rating is
	 * enabled, then resets to 0. The interstitial ad is skipped while that flag is set.
	 */
	private void updateOver(List<Input.TouchEvent> touchEvents, List<Input.KeyEvent> keyEvents, float deltaTime) {
		waitTime += deltaTime;

		boolean tap = false;
		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			Input.TouchEvent event = touchEvents.get(i);
			// 指が離された
			if (event.type == 1) {
				tap = true;
				AstAudio.playSound(AstAudio.clickSound);
				break;
			}
		}
		len = keyEvents.size();
		for (int i = 0; i < len; i++) {
			Input.KeyEvent event = keyEvents.get(i);
			// 戻るキーが離された
			if (event.type == 1 && event.keyCode == KeyEvent.KEYCODE_BACK) {
				tap = true;
				AstAudio.playSound(AstAudio.clickSound);
				break;
			}
		}

		if (waitTime > 6.5f || tap) {
			Settings.rateMsgCount++;
			if (Settings.rateMsgCount > 6) {
				if (Settings.rateMsgEnabled) {
					Player.isEvaluateMsg = true;
				}
				Settings.rateMsgCount = 0;
			}

			setFadeout(new Highscore2Screen());
			AstAudio.selectMusic(AstAudio.FILE_NAME_BGM_OPENING, true);
			waitTime = 0;

			if (!Player.isEvaluateMsg) {
				Info.ad.showInterstitial(3);
			}
		}
	}

	@Override
	public void present(float deltaTime) {
		GL10 gl = Info.glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glEnable(GL10.GL_TEXTURE_2D);

		// The world receives the screen state and timer so it can draw per-state effects itself.
		// The HUD then switches to the GUI camera with premultiplied-alpha blending.
		world.render(state, waitTime);

		guiCam.setViewportAndMatrices();
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		batcher.beginBatch(AstCmn.cmn_Tx);
		// Flash has no case here, so only the common HUD below is drawn during it.
		switch (state) {
		case Ready:
			presentReady();
			break;
		case Running:
			presentRunning();
			break;
		case Paused:
			presentPaused();
			break;
		case Clear:
			presentClear();
			break;
		case Over:
			presentOver();
			break;
		}

		// The heart and star icon sizes follow Math2.getAlpha of the world's heart and star
		// timers, so they change as those timers run.
		float a = Math2.getAlpha(0, 0.3f, 0.2f, 1, world.hartStateTime);
		batcher.drawSprite(0.6f, 13, a * 0.85f, a * 0.85f, AstCmn.hart_Rg);
		AstCmn.font.drawTextR(batcher, hartCountString, 3.45f, 13, 0.375f, 0.6f);

		a = Math2.getAlpha(0, 0.3f, 0.2f, 1, world.starStateTime);
		batcher.drawSprite(4.6f, 13, a * 0.9f, a * 0.9f, AstCmn.star_Rg);
		AstCmn.font.drawTextR(batcher, hitPanelCountString, 7.45f, 13, 0.375f, 0.6f);

		if (state == State.Ready || state == State.Flash || state == State.Running) {
			// Centres the remaining panels around x = 4 with a spacing of 0.9. For example, 3 left
			// gives startX = 3.1 and panels at 3.1, 4.0 and 4.9.
			int len = Player.clsDifficulty.getPanelCount() - Player.hitPanelCount;
			float startX = 4 - (len - 1) * 0.45f;
			float alpha = 0;

			if (state == State.Ready) {
				// During Ready the panels stay hidden for 2 s, then fade in at twice the rate,
				// reaching full opacity at 2.5 s.
				alpha = waitTime < 2 ? 0 : (waitTime - 2) * 2;
			} else if (state == State.Running) {
				// During Running the target colour shows only while Math2.getAlpha of the
				// one-second cycle is below 0.95, giving a short blink. It stays on while
				// Player.time is under 3.
				alpha = Math2.getAlpha(1, 1, 1, 0, waitTime);
				alpha = alpha < 0.95f ? 1 : 0;
				alpha = Player.time < 3 ? 1 : alpha;
			} else {
				alpha = 1;
			}

			for (int i = 0; i < len; i++) {
				if (state == State.Running) {
					// In Running an opaque panel_Rg[0] base is drawn under each target, so the
					// slot stays visible while the colour blinks off.
					batcher.drawSprite(startX + i * 0.9f, 11.45f, 0.7f, 0.7f, 1, 1, 1, 1, AstCmn.panel_Rg[0]);
				}
				batcher.drawSprite(startX + i * 0.9f, 11.45f, 0.7f, 0.7f, 1, 1, 1, alpha, AstCmn.panel_Rg[world.targetColorNo]);
				batcher.drawSprite(startX + i * 0.9f + 0.2f, 11.2f, 0.7f, 0.7f, 1, 1, 1, state == State.Ready ? alpha : 1, AstCmn.yubi_Rg);
			}
		}

		// 一時停止中以外ならメッセージ系を描画
		if (state != State.Paused) {
			int len = world.msg.goodJobList.size();
			for (int i = 0; i < len; i++) {
				GoodJob goodJob = world.msg.goodJobList.get(i);
				batcher.drawSprite(goodJob.position.x, goodJob.position.y, 0.65f, 0.65f, 1, 1, 1, goodJob.a, AstCmn.hartM_Rg);
			}
		}

		// The Paused, Clear and Over text layers are drawn only after the common-texture batch has
		// ended.
		batcher.endBatch();

		switch (state) {
		case Paused:
			presentPausedL();
			break;
		case Clear:
			presentClearL();
			break;
		case Over:
			presentOverL();
			break;
		}

		gl.glDisable(GL10.GL_BLEND);

		if (Info.isDebugMode) {
			fpsCounter.logFrame();
		}
	}

	private void presentReady() {
		// Fades each digit within its second. At the start of a second the value is 1.25, at half
		// a second 0.5, and just before the next second it reaches -0.25.
		float a = (1 - waitTime % 1) * 1.5f - 0.25f;
		if (waitTime <= 1) {
			batcher.drawSprite(4, 6.5f, 3.6f, 3.6f, 1, 1, 1, a, AstCmn.count_down_3_Rg);
		} else if (waitTime <= 2) {
			batcher.drawSprite(4, 6.5f, 3.6f, 3.6f, 1, 1, 1, a, AstCmn.count_down_2_Rg);
		} else {
			batcher.drawSprite(4, 6.5f, 3.6f, 3.6f, 1, 1, 1, a, AstCmn.count_down_1_Rg);
		}
	}

	private void presentRunning() {
	}

	private void presentPaused() {
		batcher.drawSprite(4, 11.45f, 8, 1.9f, AstCmn.bg01_Rg);

		// Sets the resume button's alpha from the same one-second cycle as the Running blink.
		resumeButton.a = Math2.getAlpha(1, 1, 0.7f, 0.3f, waitTime);

		// A touched button is drawn brighter (0.6) than an idle one (0.1). The text layer in
		// presentPausedL repeats this rule.
		float brightness = resumeButton.isTouch ? 0.6f : 0.1f;
		batcher.drawSpriteObj(resumeButton, AstCmn.btn_waku_big, 1, brightness, brightness, brightness, 1);

		batcher.drawSpriteObj(resumeButton, AstCmn.play_Rg, 0.75f, brightness, brightness, brightness, 1);

		brightness = quitButton.isTouch ? 0.6f : 0.1f;
		batcher.drawSpriteObj(quitButton, AstCmn.btn_waku_big, 1, brightness, brightness, brightness, 1);

		batcher.drawSpriteObj(quitButton, AstCmn.exit_Rg, 0.75f, brightness, brightness, brightness, 1);
	}

	private void presentPausedL() {
		AstLang.lang_pause_Ts.drawSprite(batcher, 4, 11.45f, 7.2f, 0.6f, 1, 1, 1, 1, TextureString.Align.Center);

		float brightness = resumeButton.isTouch ? 0.6f : 0.1f;
		AstLang.lang_resume_Ts.drawSprite(batcher, resumeButton, true, brightness, brightness, brightness, 1, TextureString.Align.Center);

		brightness = quitButton.isTouch ? 0.6f : 0.1f;
		AstLang.lang_quit_Ts.drawSprite(batcher, quitButton, true, brightness, brightness, brightness, 1, TextureString.Align.Center);
	}

	private void presentClear() {
		batcher.drawSprite(4, 11.45f, 8, 1.9f, AstCmn.bg01_Rg);
	}

	private void presentClearL() {
		AstLang.lang_completed_Ts.drawSprite(batcher, 4, 11.45f, 7.2f, 0.6f, 1, 1, 1, 1, TextureString.Align.Center);
	}

	private void presentOver() {
		batcher.drawSprite(4, 11.45f, 8, 1.9f, AstCmn.bg01_Rg);
	}

	private void presentOverL() {
		AstLang.lang_gameover_Ts.drawSprite(batcher, 4, 11.45f, 7.2f, 0.6f, 1, 1, 1, 1, TextureString.Align.Center);
	}

	/**
	 * Only a running game is forced into Paused when the app pauses; the other states keep their
	 * timers and go on from where they were.
	 */
	@Override
	public void pause() {
		if (state == State.Running) {
			state = State.Paused;
			AstAudio.pauseMusic();
		}
	}

	@Override
	public void resume() {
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
