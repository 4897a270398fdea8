/*
 * Runs one timed round of the panel game as a screen. It moves through a three-second countdown, a
 * flash phase in which all 36 blocks are shown, and a running phase driven by World. From there it
 * goes to a pause menu or to a clear phase that records the result and fades to HighscoreScreen.
 * Each frame, update calls the handler for the current state and present draws the world and then
 * the HUD for that same state. Both read the shared waitTime, whose meaning changes with the
 * state. The score and progress pass through static Player and Settings fields.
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
import com.dalnenor.pj008.world.World;

import java.util.List;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

@SuppressLint("FloatMath")
public class GameScreen extends AbstractScreen {
	
	/**
	 * A round normally goes Ready, Flash, Running, Clear; Paused returns to Running or, through
	 * the quit dialog, leaves for HighscoreScreen.
	 */
	public enum State {
		Ready, 
		Flash, 
		Running, 
		Paused, 
		Clear
	}

	protected State state = State.Ready;
	float stateTime = 0;
	/**
	 * Reused timer: countdown clock in Ready, flash timer in Flash, one-second wrapping phase in
	 * Running and Paused, timeout in Clear; each transition resets it to 0.
	 */
	float waitTime = 0;
	/**
	 * Number of countdown beeps played so far, 0 to 3.
	 */
	int count = 0;
	
	Button resumeButton;
	Button quitButton;
	
	Vector2 touchPoint;
	
	World world;

	/**
	 * Cached "hits/total" label, rebuilt only when the hit count changes, so no string is built on
	 * most frames.
	 */
	String hitPanelCountString;
			
	FPSCounter fpsCounter;

	public GameScreen() {
		guiCam = new Camera2D(Info.glGraphics, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT);
		resumeButton = new Button(3.175f, 9f, 1.5f, 1.5f);
		quitButton = new Button(4.825f, 9f, 1.5f, 1.5f);

		touchPoint = new Vector2();
		
		// The same batcher is handed to World, so world and HUD sprites share it.
		batcher = new SpriteBatcher(Info.glGraphics, 1000);
		
		// Starts at zero hits; updateRunning replaces it once World reports a different count.
		hitPanelCountString = "0/"+String.valueOf(Player.clsDifficulty.getPanelCount());
		
		fpsCounter = new FPSCounter();
		
		world = new World(Info.glGraphics, batcher);
	}

	@Override
	public void update(float deltaTime) {

		// updateタイムを0.1秒以下に設定
		if(deltaTime > 0.1f) deltaTime=0.1f;
		
		// Input is fetched once per frame and handed to whichever state handler runs.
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
		}
		
		// Message animations freeze only while paused; present likewise hides the good-job markers
		// then.
		if(state != State.Paused) {
			world.msg.update(deltaTime);
		}
	}
	
	private void updateReady(List<Input.TouchEvent> touchEvents, List<Input.KeyEvent> keyEvents, float deltaTime) { 

		waitTime += deltaTime;		
		// Beeps fire on the first frame and when waitTime passes 1 and 2, e.g. count is 0, 1, 2 at
		// those points; after three beeps count < 3 stops further ones.
		if((waitTime > count) && (count < 3)) {
			AstAudio.playSound(AstAudio.countdownSound);
			count++;
		}
		
		// Ready ends once more than 3 s have passed; waitTime is reset so Flash measures its own
		// duration from zero.
		boolean ready = waitTime > 3;
		
		if(ready) {		
			state = State.Flash;
			waitTime = 0;
			
			AstAudio.playSound(AstAudio.janSound);
			
			for(int i=0; i<6; i++) {
				for(int j=0; j<6; j++) {
					world.block[i][j].state = Block.State.Flash;
				}
			}
		}
	}
	
	private void updateFlash(List<Input.TouchEvent> touchEvents, List<Input.KeyEvent> keyEvents, float deltaTime) { 

		waitTime += deltaTime;
		
		// The flash length depends on difficulty; the game music starts only when play begins.
		boolean flash = waitTime > Player.clsDifficulty.getFlashTime();
		
		if(flash) {		
			state = State.Running;
						
			AstAudio.selectMusic(AstAudio.FILE_NAME_BGM_GAME, true); // 音楽スタート
			waitTime = 0;
		}
	}
	
	private void updateRunning(List<Input.TouchEvent> touchEvents, List<Input.KeyEvent> keyEvents, float deltaTime) {

		// waitTime then wraps into one second, e.g. 0.95 plus a 0.1 frame gives 0.05, not 1.05;
		// with deltaTime clamped to 0.1 one subtraction is enough, and present uses this phase to
		// fade the target hint.
		boolean pause = false;

		// waitTimeは1秒ごとに巻き戻る
		waitTime += deltaTime - ((waitTime + deltaTime > 1.0f) ? 1 : 0);
		
		int len = keyEvents.size();
		for (int i = 0; i < len; i++) {
			Input.KeyEvent event = keyEvents.get(i);
			// Only key events of type 1 are acted on.
			if (event.type != 1) continue;

			if (event.keyCode == KeyEvent.KEYCODE_BACK) {
				pause = true;
				break;
			}
		}

		if (pause) {
			// Back is ignored while World is in Over_act, so a finishing round cannot be paused;
			// pausing returns before world.update so this frame is not simulated.
			if (world.state != World.State.Over_act) {
				AstAudio.playSound(AstAudio.clickSound);
				state = State.Paused;
				AstAudio.pauseMusic();
				return;
			}
		}

		world.update(deltaTime, touchEvents);
		
		if (world.hitPanelCount != Player.hitPanelCount) {
			Player.hitPanelCount = world.hitPanelCount;
			hitPanelCountString = String.valueOf(Player.hitPanelCount)+"/"+String.valueOf(Player.clsDifficulty.getPanelCount());
		}

		// World has finished: play counters are updated before achievements are submitted, then
		// the time is submitted and stored.
		if (world.state == World.State.Over) {

    		state = State.Clear;
    		stateTime = 0;
    		
			Settings.playGameCount++;
			Settings.incrementPlayDay();
			Settings.submitAchievements();
			
			// The time is floored to hundredths, e.g. 12.345 s is submitted as 1234 and stored
			// locally as 12.34. Whether the submission went out is kept with the record, so
			// retrySubmitScore can send it again later.
			boolean isSubmit = Info.submitScore(Settings.LB[Player.difficulty], (int)Math.floor(Player.time*100));
			// The rank returned by the local record is kept in Player.ranking.
			Player.ranking = Settings.addScoreT(Player.difficulty, (float)Math.floor(Player.time*100)/100, isSubmit);
			waitTime = 0;
		}
	}

	/**
	 * Same one-second wrap as Running; presentPaused pulses the resume button with it.
	 */
	private void updatePaused(List<Input.TouchEvent> touchEvents, List<Input.KeyEvent> keyEvents, float deltaTime) {
		
		boolean quit = false;

		// waitTimeは1秒ごとに巻き戻る
		waitTime += deltaTime - ((waitTime + deltaTime > 1.0f) ? 1 : 0);
		
		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			Input.TouchEvent event = touchEvents.get(i);
			touchPoint.set(event.x, event.y);
			guiCam.touchToWorld(touchPoint);

			// Type 2 events move the highlight with the finger; type 1 clears both highlights and
			// activates the button under the release point.
			if (event.type == 2) {
				resumeButton.setTouch(OverlapTester.pointInRectangle(resumeButton.bounds, touchPoint));
				quitButton.setTouch(OverlapTester.pointInRectangle(quitButton.bounds, touchPoint));
			}

			if (event.type == 1) {
				resumeButton.setTouch(false);
				quitButton.setTouch(false);
				
				if (OverlapTester.pointInRectangle(resumeButton.bounds, touchPoint)) {
					AstAudio.playSound(AstAudio.clickSound);
					state = State.Running;
					AstAudio.playMusic();
					waitTime = 0;
				
					// Returning here skips the rest of the touch events and the key scan for this
					// frame.
					return;
				}
				if (OverlapTester.pointInRectangle(quitButton.bounds, touchPoint)) {
					quitButton.setTouch();
					quit = true;
					break;
				}
			}
		}

		// In the pause menu Back asks to quit rather than resuming.
		len = keyEvents.size();
		for (int i = 0; i < len; i++) {
			Input.KeyEvent event = keyEvents.get(i);
			if (event.type != 1) continue;

			if (event.keyCode == KeyEvent.KEYCODE_BACK) { 
				quit = true;
				break;
			}
		}

		if (quit) {
			
			AstAudio.playSound(AstAudio.clickSound);

			// The dialog is posted through Info.handler because Android dialogs must be shown from
			// the thread that owns the activity's views.
			Info.handler.post(new Runnable() {

				@Override
				public void run() {

					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							AstAudio.playSound(AstAudio.clickSound);

							if (state != State.Paused) {
								return; // AlertDialog表示直後ステートが変更されるとタイトルへ移行しない
							}
								
							setFadeout(new HighscoreScreen());
							
							AstAudio.selectMusic(AstAudio.FILE_NAME_BGM_OPENING, true); // 音楽スタート
							waitTime = 0;
							
							// レビュー表示中でなければインステを出す
							if (!Player.isEvaluateMsg) {						 
								Info.ad.showInterstitial(3); 
							}
						}
					};

					AlertDialog.Builder builder = new AlertDialog.Builder(Info.activity);
					builder.setPositiveButton(Info.resources.getString(R.string.msg_yes), listener);
					// No has no listener, so the dialog just closes and the screen stays Paused.
					builder.setNegativeButton(Info.resources.getString(R.string.msg_no), null);
					builder.setMessage(Info.resources.getString(R.string.msg_quit));
					builder.show();
				}
			});
		} else {
			// Button animations advance only on frames where no quit was requested.
			resumeButton.update(deltaTime);
			quitButton.update(deltaTime);
		}
	}

	/**
	 * Leaves on any type 1 touch, on Back, or automatically after 6.5 s.
	 */
	private void updateClear(List<Input.TouchEvent> touchEvents, List<Input.KeyEvent> keyEvents, float deltaTime) {
		
		waitTime += deltaTime;
		
		boolean clear = false;
		
		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			Input.TouchEvent event = touchEvents.get(i);

			if (event.type == 1) {
				AstAudio.playSound(AstAudio.clickSound);
				clear = true;
				break;
			}
		}
		
		len = keyEvents.size();
		for (int i = 0; i < len; i++) {
			Input.KeyEvent event = keyEvents.get(i);
			if (event.type != 1) continue;

			if (event.keyCode == KeyEvent.KEYCODE_BACK) { 
				AstAudio.playSound(AstAudio.clickSound);
				clear = true;
				break;
			}
		}
		
        if (clear || waitTime > 6.5f) {

        	Settings.unlock(Player.difficulty); // 難易度解除確認
        	Player.isRetry = true; // 記録にgame再チャレンジを表示

        	// レビューメッセージを適時表示
			Settings.rateMsgCount++;
			// The counter grows by one per finished round; on the seventh it resets to 0, flagging
			// the review message only if enabled, e.g. rounds 1 to 6 do nothing and round 7
			// triggers.
			if (Settings.rateMsgCount > 6){
				if (Settings.rateMsgEnabled) {
					Player.isEvaluateMsg = true;
				}
				Settings.rateMsgCount = 0;
			}
        	
			setFadeout(new HighscoreScreen());
		
			AstAudio.selectMusic(AstAudio.FILE_NAME_BGM_OPENING, true); // 音楽スタート
			waitTime = 0;

			// レビュー表示中でなければインステを出す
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

		// The world is drawn first and receives the state and waitTime, then the GUI camera is set
		// so the HUD uses its own matrices.
		world.render(state, waitTime);

		guiCam.setViewportAndMatrices();
		gl.glEnable(GL10.GL_BLEND);
		// Premultiplied-alpha blending, which is why fades below pass scaled colour values.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// One batch on the common texture; language text is drawn after endBatch by presentPausedL
		// and presentClearL.
		batcher.beginBatch(AstCmn.cmn_Tx);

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
		}

		// Time
		float a = Math2.getAlpha(0, 0.3f, 0.2f, 1, world.timeStateTime)*0.9f;
		batcher.drawSprite(0.6f, 13f, a, a, AstCmn.clock_Rg);
		// Shown floored to hundredths like the submitted score, e.g. 12.349 shows as 12.34.
		AstCmn.font.drawTextR(batcher, Settings.numFormat(String.format(Locale.US, "%.2f", Math.floor(Player.time*100)/100), Settings.shosu), 3.45f, 13f, 0.375f, 0.6f);
		
		// Star
		a = Math2.getAlpha(0, 0.3f, 0.2f, 1, world.starStateTime)*0.9f;
		batcher.drawSprite(4.6f, 13f, a, a, AstCmn.star_Rg);
		AstCmn.font.drawTextR(batcher, hitPanelCountString, 7.45f, 13f, 0.375f, 0.6f);
		
		if ((state == State.Ready) || (state == State.Flash) || (state == State.Running)) {
			int count = Player.clsDifficulty.getPanelCount()-Player.hitPanelCount;
			// Centres the remaining panels on x = 4 with 0.9 spacing, e.g. count 3 gives sx = 3.1
			// and panels at 3.1, 4.0 and 4.9.
			float sx = 4f - (count-1) * 0.45f;
			float alpha = 0f;
			
			// In Ready the hint is hidden until 2 s, then alpha is (waitTime - 2) * 2, reaching 1
			// at 2.5 s. In Running it shows for the first 3 s of play, and after that only while
			// getAlpha on the wrapping phase is below 0.95.
			if (state == State.Ready) {
				// だんだん表示
				if (waitTime >= 2f) alpha = (waitTime - 2f)*2f;
			} else if (state == State.Running) {
				// だんだん消える
				a = Math2.getAlpha(1, 1, 1, 0, waitTime);
				if (a >= 0.95f && Player.time >= 3f) alpha = 0f;
				else alpha = 1f;
			} else {
				alpha = 1f;
			}
		
			for(int i = 0; i < count; i++) {
				if (state == State.Running) {
					// While running, an opaque plain panel sits under the coloured one, so fading
					// the target colour reveals it.
					batcher.drawSprite((sx+(i*0.9f)), 11f+0.45f, 0.7f, 0.7f, 1f, 1f, 1f, 1f, AstCmn.panel_Rg[0]);
				}

				batcher.drawSprite((sx+(i*0.9f)), 11f+0.45f, 0.7f, 0.7f, 1f, 1f, 1f, alpha, 
						AstCmn.panel_Rg[world.targetColorNo]);
				// The finger icon is offset from each panel and fades only during Ready.
				batcher.drawSprite((sx+(i*0.9f))+0.2f, 11f+0.2f, 0.7f, 0.7f, 1f, 1f, 1f, 
						(state == State.Ready)? alpha: 1, AstCmn.yubi_Rg);
			}
		}
		
		if (state != State.Paused) {
			int len = world.msg.goodJobList.size();
			
			for (int i=0; i < len; i++){
				GoodJob goodJob = world.msg.goodJobList.get(i);
			
				batcher.drawSprite(goodJob.position.x, goodJob.position.y, 0.75f, 0.75f, 1, 1, 1, goodJob.a, AstCmn.clockM_Rg);
			}
		}
		
		batcher.endBatch();

		switch (state) {
		case Paused:
			presentPausedL();
			break;
			
		case Clear:
			presentClearL();
			break;			
		}

		gl.glDisable(GL10.GL_BLEND);

		// Frame timing is logged only in debug mode.
		if(Info.isDebugMode) {
			fpsCounter.logFrame();
		}
	}
	
	private void presentReady() {
		// カウントダウン 残り3秒
		float alpha = 0f; 
		// fm is the fraction of the current second, e.g. fm 0.5 gives alpha 0.5; waitTime up to 1
		// shows the 3, up to 2 shows the 2, then the 1.
		float fm = waitTime%1;
		
		// 1秒ごとに1.25から-0.25まで下がる
		alpha = (1.0f-fm)*1.5f - 0.25f;
		
		if (waitTime <= 1) batcher.drawSprite(4f, 6.5f, 3.6f, 3.6f, 1f, 1f, 1f, alpha, AstCmn.count_down_3_Rg);
		else if (waitTime <= 2) batcher.drawSprite(4f, 6.5f, 3.6f, 3.6f, 1f, 1f, 1f, alpha, AstCmn.count_down_2_Rg);
		else batcher.drawSprite(4f, 6.5f, 3.6f, 3.6f, 1f, 1f, 1f, alpha, AstCmn.count_down_1_Rg);
	}

	private void presentPaused() {
		
		batcher.drawSprite(4, 11.45f, 8, 1.9f, AstCmn.bg01_Rg);
	
		float a=0.1f;
		
		// The resume button's own alpha pulses with the wrapping pause phase.
		resumeButton.a = Math2.getAlpha(1, 1, 0.7f, 0.3f, waitTime);
		
		// With premultiplied blending these colour values set brightness: 0.1 when idle, 0.6 while
		// touched.
		if (resumeButton.isTouch)
			a = 0.6f;
		batcher.drawSpriteObj(resumeButton, AstCmn.btn_waku_big, 1, a, a, a, 1);
		batcher.drawSpriteObj(resumeButton, AstCmn.play_Rg, 0.75f, a, a, a, 1);

		a = 0.1f;
		if (quitButton.isTouch)
			a = 0.6f;
		batcher.drawSpriteObj(quitButton, AstCmn.btn_waku_big, 1, a, a, a, 1);
		batcher.drawSpriteObj(quitButton, AstCmn.exit_Rg, 0.75f, a, a, a, 1);
	}
	
	private void presentPausedL() {

		AstLang.lang_pause_Ts.drawSprite(batcher, 4f, 11.45f, 7.2f, 0.6f, 1, 1, 1, 1, TextureString.Align.Center);

		float a=0.1f;

		if (resumeButton.isTouch)
			a = 0.6f;
		AstLang.lang_resume_Ts.drawSprite(batcher, resumeButton, true, a, a, a, 1, TextureString.Align.Center);		
		a = 0.1f;
		if (quitButton.isTouch)
			a = 0.6f;
		AstLang.lang_quit_Ts.drawSprite(batcher, quitButton, true, a, a, a, 1, TextureString.Align.Center);
	}
	
	/**
	 * Only the banner background goes in the batch; the completed text is drawn later by
	 * presentClearL.
	 */
	private void presentClear() {
		
		batcher.drawSprite(4, 11.45f, 8, 1.9f, AstCmn.bg01_Rg);
	}
	
	private void presentClearL() {
		
		AstLang.lang_completed_Ts.drawSprite(batcher, 4f, 11.45f, 7.2f, 0.6f, 1, 1, 1, 1, TextureString.Align.Center);
	}

	/**
	 * Running needs nothing beyond the HUD drawn in present.
	 */
	private void presentRunning() {

	}
	
	@Override
	public void pause() {

		// Only a running round is paused; during Ready, Flash or Clear the state is kept.
		if (state == State.Running) {
			state = State.Paused;
			AstAudio.pauseMusic();
		}
	}

	@Override
	public void resume() {
		
		// Resets the background texture each time the screen resumes.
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
