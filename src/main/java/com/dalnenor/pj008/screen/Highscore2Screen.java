/*
 * Shows the ranked records of difficulty 3 together with eight stage buttons and buttons for
 * close, leaderboards, review and share. The constructor lays the buttons out in world units, then
 * init() formats the five record lines. Each update() call reads the pending touch and key events.
 * A drag lights the buttons under the finger, and a touch-up fires the first button hit and
 * returns. The back key or the close button fades to MainMenuScreen. present() draws the
 * backgrounds, the record list, the stage buttons with their lock or crown overlays, and then the
 * localized labels, all reading the shared Settings and Player state.
 */
package com.dalnenor.pj008.screen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.abs.AbstractScreen;
import com.dalnenor.fw.gl.region.TextureString;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.io.input.Input;
import com.dalnenor.fw.io.share.Share;
import com.dalnenor.fw.math.Math2;
import com.dalnenor.fw.math.Vector2;
import com.dalnenor.fw.obj.Button;
import com.dalnenor.fw.util.OverlapTester;
import com.dalnenor.pj008.assets.AstAudio;
import com.dalnenor.pj008.assets.AstBg;
import com.dalnenor.pj008.assets.AstCmn;
import com.dalnenor.pj008.assets.AstLang;
import com.dalnenor.pj008.main.MainActivity;
import com.dalnenor.pj008.main.Player;
import com.dalnenor.pj008.main.R;
import com.dalnenor.pj008.main.Settings;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class Highscore2Screen extends AbstractScreen
{
	/**
	 * One vector is reused for every event and converted in place from screen to world
	 * coordinates, so no allocation happens per touch.
	 */
	Vector2 touchPoint;

	Button closeButton;
	/**
	 * Index i * 4 + j is both the stage number passed to Player.init and the index into
	 * Settings.lockedC. Row i = 0 sits at y 4.15 and row i = 1 at y 2.5, so playButton[5] (i = 1,
	 * j = 1) lands at x 3.175, y 2.5.
	 */
	Button[] playButton;
	Button googleRankingButton;
	Button reviewButton;
	Button shareButton;

	/**
	 * Cycles through [0, 4) seconds in update() and drives both the rank highlight blink and the
	 * staggered stage-button animation.
	 */
	float stateTime;
	String[] highScores;	// チャレンジ.

	public Highscore2Screen()
	{
		guiCam = new Camera2D(Info.glGraphics, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT);

		closeButton = new Button(7.5f, 13.13f, 1f, 1.5f);
		closeButton.outHeight = 1f;

		playButton = new Button[8];
		for(int i = 0; i < 2; i++)
		{
			for(int j = 0; j < 4; j++)
			{
				playButton[i * 4 + j] = new Button(1.525f + j * 1.65f, 2.5f + (1 - i) * 1.65f, 1.45f, 1.45f);
			}
		}

		googleRankingButton = new Button(1.25f, 11.31f, 1.5f, 1.5f);
		reviewButton = new Button(5.1f, 11.31f, 1.5f, 1.5f);
		shareButton = new Button(6.75f, 11.31f, 1.5f, 1.5f);

		touchPoint = new Vector2();
		batcher = new SpriteBatcher(Info.glGraphics, 500);

		// Settings.records must already be loaded here, because init() dereferences five entries
		// of it.
		init();
	}

	public void init()
	{
		highScores = new String[5];
		// Only difficulty 3 (challenge) is listed; Settings.records[3] must hold at least five
		// entries, and "n!" prefixes the rank to each formatted record.
		highScores[0] = "1!" + Settings.records[3][0].toStringC();
		highScores[1] = "2!" + Settings.records[3][1].toStringC();
		highScores[2] = "3!" + Settings.records[3][2].toStringC();
		highScores[3] = "4!" + Settings.records[3][3].toStringC();
		highScores[4] = "5!" + Settings.records[3][4].toStringC();
	}

	@Override
	public void update(float deltaTime)
	{
		stateTime += deltaTime;
		// The timer wraps every four seconds, so both animations repeat with that period and the
		// float never grows without bound.
		if(stateTime >= 4.0f)
		{
			stateTime = 0f;
		}

		// UI.
		boolean isExit = false;

		List<Input.TouchEvent> touchEvents = Info.activity.getInput().getTouchEvents();
		List<Input.KeyEvent> keyEvents = Info.activity.getInput().getKeyEvents();

		// イベント.
		int len = touchEvents.size();
		for(int i = 0; i < len; i++)
		{
			Input.TouchEvent event = touchEvents.get(i);

			touchPoint.set(event.x, event.y);
			guiCam.touchToWorld(touchPoint);

			// ドラッグ.
			if(event.type == 2)
			{
				// Event type 2 is handled as a drag. A button looks pressed while the finger is
				// inside its bounds, locked stages never light up, and the review button reacts
				// only while rateMsgEnabled is false, the same condition under which present()
				// draws it.
				closeButton.setTouch(OverlapTester.pointInRectangle(closeButton.bounds, touchPoint));
				for(int j = 0; j < 8; j++)
				{
					if(!Settings.lockedC[j])
					{
						playButton[j].setTouch(OverlapTester.pointInRectangle(playButton[j].bounds, touchPoint));
					}
				}

				if(!Settings.rateMsgEnabled){
					reviewButton.setTouch(OverlapTester.pointInRectangle(reviewButton.bounds, touchPoint));
				}
				googleRankingButton.setTouch(OverlapTester.pointInRectangle(googleRankingButton.bounds, touchPoint));
				shareButton.setTouch(OverlapTester.pointInRectangle(shareButton.bounds, touchPoint));
			}
			// タッチアップ.
			if(event.type == 1)
			{
				// On touch-up every pressed look is cleared first. The buttons are then tested in
				// a fixed order (close, stages, review, leaderboards, share), and the first hit
				// wins.
				closeButton.setTouch(false);
				for(int j = 0; j < 8; j++)
				{
					playButton[j].setTouch(false);
				}
				reviewButton.setTouch(false);
				googleRankingButton.setTouch(false);
				shareButton.setTouch(false);

				if(OverlapTester.pointInRectangle(closeButton.bounds, touchPoint))
				{
					AstAudio.playSound(AstAudio.clickSound);
					closeButton.setTouch();
					isExit = true;
					// The break only leaves the touch loop, so the key events are still drained
					// before isExit triggers the fade.
					break;
				}
				for(int j = 0; j < 8; j++)
				{
					if(!Settings.lockedC[j])
					{
						if(OverlapTester.pointInRectangle(playButton[j].bounds, touchPoint))
						{
							AstAudio.pauseMusic();
							AstAudio.playSound(AstAudio.clickSound);
							playButton[j].setTouch();
							// The player is set up for difficulty 3, stage j, before Game2Screen
							// is constructed. The return skips the remaining events and this
							// frame's button updates.
							Player.init(3, j);
							setFadeout(new Game2Screen());
							return;
						}
					}
				}
				if(!Settings.rateMsgEnabled){
					if(OverlapTester.pointInRectangle(reviewButton.bounds, touchPoint))
					{
						AstAudio.playSound(AstAudio.clickSound);
						reviewButton.setTouch();

						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Settings.MARKET_URL));
						Info.activity.startActivity(intent);
						return;
					}
				}
				if(OverlapTester.pointInRectangle(googleRankingButton.bounds, touchPoint))
				{
					AstAudio.playSound(AstAudio.clickSound);
					googleRankingButton.setTouch();

					// When showLeaderboards reports false, Leaderboards is stored as the
					// activity's pending action before sign-in starts.
					if(!Info.showLeaderboards()){
						((MainActivity)Info.activity).act = MainActivity.SignInAction.Leaderboards;
						Info.startSignInIntent();
					}
					return;
				}
				if(OverlapTester.pointInRectangle(shareButton.bounds, touchPoint))
				{
					AstAudio.playSound(AstAudio.clickSound);
					shareButton.setTouch();

					Share share = new Share();
					// The shared link is the store URL with an hl parameter set from Info.lang
					// appended.
					share.shareGame(Info.resources.getString(R.string.app_name), "", "", "", Settings.MARKET_URL + "&hl=" + Info.lang);
					return;
				}
			}
		}

		// イベント.
		len = keyEvents.size();
		// Only the back key is handled, and only on key-up (type 1); any other key is ignored.
		for(int i = 0; i < len; i++)
		{
			Input.KeyEvent event = keyEvents.get(i);

			// 戻るキーのキーアップ.
			if(event.type == 1 && event.keyCode == android.view.KeyEvent.KEYCODE_BACK)
			{
				AstAudio.playSound(AstAudio.clickSound);
				isExit = true;
				break;
			}
		}

		if(isExit)
		{
			setFadeout(new MainMenuScreen());
			return;
		}

		// アップデート.
		closeButton.update(deltaTime);
		// Buttons are updated only on frames where the screen stays, because every action above
		// returns earlier.
		for(int j = 0; j < 8; j++)
		{
			playButton[j].update(deltaTime);
		}
		reviewButton.update(deltaTime);
		googleRankingButton.update(deltaTime);
		shareButton.update(deltaTime);

		// ポップアップ.
		if(Player.isEvaluateMsg){
			// The dialog is built inside a Runnable posted to Info.handler, so it runs on that
			// handler's thread rather than inside the game loop.
			Info.handler.post(new Runnable() {
				@Override
				public void run() {
					DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							AstAudio.playSound(AstAudio.clickSound);
							Settings.rateMsgEnabled = false;

							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Settings.MARKET_URL));
							Info.activity.startActivity(intent);
						}
					};

					DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							AstAudio.playSound(AstAudio.clickSound);
							Settings.rateMsgEnabled = false;
						}
					};

					// ダイアログを作成し、表示する
					AlertDialog.Builder dlg = new AlertDialog.Builder(Info.activity);
					dlg.setPositiveButton(Info.resources.getString(R.string.msg_yes), yesListener);
					dlg.setNeutralButton(Info.resources.getString(R.string.msg_no), noListener);
					// The third button has no listener, so rateMsgEnabled keeps its value and the
					// review button stays hidden.
					dlg.setNegativeButton(Info.resources.getString(R.string.msg_next), null);
					dlg.setMessage(
							Info.resources.getString(R.string.msg_thank_you) + "\n" +
							Info.resources.getString(R.string.msg_review) + "\n\n" +
							Info.resources.getString(R.string.msg_Encourage));
					dlg.show();
				}
			});

			// The flag is cleared right after posting, so one request queues exactly one dialog.
			Player.isEvaluateMsg = false;
		}
	}

	@Override
	public void present(float deltaTime)
	{
		GL10 gl = Info.glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		guiCam.setViewportAndMatrices();

		// 背景.
		gl.glEnable(GL10.GL_TEXTURE_2D);
		// The backgrounds are drawn before blending is enabled, so they are painted opaque.
		batcher.beginBatch(AstCmn.cmn_Tx);
		batcher.drawSprite(4f, 13f, 8f, 1.2f, AstCmn.bg04_Rg);			// ウィンドウ背景.
		batcher.drawSprite(4f, 11.15f, 8f, 2.5f, AstCmn.bg01_Rg);
		batcher.drawSprite(4f, 5.6f, 8f, 8.6f, AstCmn.bg02_Rg);
		batcher.drawSprite(4f, 5.65f, 8f, 1.0f, AstCmn.bg05_Rg);
		batcher.drawSprite(4f, 0.65f, 8f, 1.3f, AstCmn.bg04_Rg);					// 広告背景.
		batcher.endBatch();

		gl.glEnable(GL10.GL_BLEND);
		// The source colour is added unscaled and the destination is scaled by the inverse source
		// alpha, which suits textures with premultiplied alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		batcher.beginBatch(AstCmn.cmn_Tx);
		batcher.drawSprite(0.6f, 13f, 0.9f, 0.9f, AstCmn.flag_Rg);	// 国旗.

		// A pressed button is tinted black (0) and an idle one white (1).
		float brightness = !closeButton.isTouch ? 1f : 0f;
		batcher.drawSpriteObj(closeButton, AstCmn.close_Rg, 0.75f, brightness, brightness, brightness, 1f);

		// チャレンジ.
		float y = 6.805f;
		// The loop counts down while y climbs by 0.61. Rank 5 (i = 4) is drawn at 6.805 and rank 1
		// (i = 0) at 9.245, so rank 1 ends up on top.
		for(int i = 4; i >= 0; i--)
		{
			// The blinking highlight marks the player's new rank, only when the last game was a
			// challenge.
			if(3 == Player.difficulty)
			{
				if(i == Player.ranking){
					// The highlight strip's alpha is taken from stateTime, so it pulses in step
					// with the four-second cycle.
					float alpha = Math2.getAlpha(1f, 1f, 0.5f, 0.5f, stateTime);
					batcher.drawSprite(4f, y, 6.8f, 0.61f, 1f, 1f, 1f, alpha, AstCmn.bg07_Rg);
				}
			}
			AstCmn.font.drawTextC(batcher, highScores[i], 4f, y, 0.27f, 0.41f, 0.1f, 0.1f, 0.1f, 1.0f);
			y += 0.61f;
		}

		// ステージクリアボタン.
		for(int i = 0; i < 8; i++)
		{
			brightness = !playButton[i].isTouch ? 0.1f : 0.6f;

			// Each button is offset by i * 0.1 seconds, so the effect sweeps across the stages. A
			// result under 1, and every locked stage, is forced to 1 before being passed as
			// drawSpriteObj's third argument.
			float alpha = Math2.getAlpha(0.0f, 2.0f, 1.0f, 0.05f, stateTime - i * 0.1f);
			if(alpha < 1.0f || Settings.lockedC[i])
			{
				alpha = 1f;
			}
			batcher.drawSpriteObj(playButton[i], AstCmn.btn_level_Rg, alpha, brightness, brightness, brightness, 1f);
			if(Settings.lockedC[i])
			{
				batcher.drawSprite(playButton[i].position.x, playButton[i].position.y, 0.75f, 0.75f, 0.25f, 0.25f, 0.25f, 1f, AstCmn.lock_Rg);
			}
			else
			{
				// Crowns mark the stages before the top record's level. For example, a level of 4
				// crowns buttons 0, 1 and 2.
				if(i < (Settings.records[3][0].level - 1))
				{
					batcher.drawSprite(playButton[i].position.x, playButton[i].position.y, 1.15f, 1.15f, 1f, 1f, 1f, 0.5f, AstCmn.crown_Rg);
				}
				// The label is the 1-based stage number, tinted with the same brightness as the
				// button.
				AstCmn.font.drawTextC(batcher, String.valueOf(i + 1), playButton[i].position.x, playButton[i].position.y, 0.3f, 0.4725f, brightness, brightness, brightness, 1.0f);
			}
		}

		// Review.
		if(!Settings.rateMsgEnabled){
			brightness = !reviewButton.isTouch ? 1f : 0f;
			batcher.drawSpriteObj(reviewButton, AstCmn.btn_waku_big, 1f, brightness, brightness, brightness, 1f);
			batcher.drawSpriteObj(reviewButton, AstCmn.rate_Rg, 0.75f, brightness, brightness, brightness, 1f);
		}

		// GoogleRanking.
		brightness = !googleRankingButton.isTouch ? 1f : 0f;
		batcher.drawSpriteObj(googleRankingButton, AstCmn.btn_waku_big, 1f, brightness, brightness, brightness, 1f);
		batcher.drawSpriteObj(googleRankingButton, AstCmn.googleRanking_Rg, 0.75f, brightness, brightness, brightness, 1f);

		// Share.
		brightness = !shareButton.isTouch ? 1f : 0f;
		batcher.drawSpriteObj(shareButton, AstCmn.btn_waku_big, 1f, brightness, brightness, brightness, 1f);
		batcher.drawSpriteObj(shareButton, AstCmn.share_Rg, 0.75f, brightness, brightness, brightness, 1f);

		// The sprite batch is closed before the TextureString labels, which are drawn through the
		// same batcher afterwards.
		batcher.endBatch();

		AstLang.lang_challenge_Ts.drawSprite(batcher, 3.975f, 13f, 5.55f, 0.6f, 1f, 1f, 1f, 1f, TextureString.Align.Left);
		brightness = !closeButton.isTouch ? 1f : 0f;
		AstLang.lang_close_Ts.drawSprite(batcher, closeButton, false, brightness, brightness, brightness, 1f, TextureString.Align.Center);
		brightness = !googleRankingButton.isTouch ? 1f : 0f;
		AstLang.lang_leaderboards_Ts.drawSprite(batcher, googleRankingButton, true, brightness, brightness, brightness, 1f, TextureString.Align.Center);
		if(!Settings.rateMsgEnabled)
		{
			brightness = !reviewButton.isTouch ? 1f : 0f;
			AstLang.lang_review_Ts.drawSprite(batcher, reviewButton, true, brightness, brightness, brightness, 1f, TextureString.Align.Center);
		}
		brightness = !shareButton.isTouch ? 1f : 0f;
		AstLang.lang_share_Ts.drawSprite(batcher, shareButton, true, brightness, brightness, brightness, 1f, TextureString.Align.Center);
		AstLang.lang_level_Ts.drawSprite(batcher, 4f, 5.65f, 7.2f, 0.6f, 0.1f, 0.1f, 0.1f, 1.0f, TextureString.Align.Center);

		// Blending is turned off so that the next frame's background pass draws opaque again.
		gl.glDisable(GL10.GL_BLEND);
	}

	@Override
	public void pause()
	{
	}

	@Override
	public void resume()
	{
		// The background texture is set on every resume, so it is restored after the app returns
		// from the store, sharing or sign-in.
		AstBg.setBackgroundTexture("bg_nothing.png");
	}

	@Override
	public void dispose()
	{
	}

	@Override
	protected boolean isOutBannerAd() {
		// This screen shows the banner ad.
		return true;
	}

}
