/*
 * Runs the main menu: the constructor lays out an icon, a logo and eight buttons in the world
 * units of the camera, update turns touch and key input into highlight state and actions, and
 * present draws the frame from that state. update and present share each Button's touch flag and
 * the looping stateTime, which drives the logo zoom. Releasing over a button plays a click and
 * then does one of these: fades to another screen, opens a web page, shows a leaderboard or
 * achievement view, or starts sign-in. Releasing the back key finishes the activity.
 */
package com.dalnenor.pj008.screen;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.abs.AbstractScreen;
import com.dalnenor.fw.gl.region.TextureString;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.io.input.Input;
import com.dalnenor.fw.math.Math2;
import com.dalnenor.fw.math.Vector2;
import com.dalnenor.fw.obj.Button;
import com.dalnenor.fw.obj.StaticObject;
import com.dalnenor.fw.util.OverlapTester;
import com.dalnenor.pj008.assets.AstAudio;
import com.dalnenor.pj008.assets.AstBg;
import com.dalnenor.pj008.assets.AstCmn;
import com.dalnenor.pj008.assets.AstLang;
import com.dalnenor.pj008.main.MainActivity;
import com.dalnenor.pj008.main.Settings;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class MainMenuScreen extends AbstractScreen {
	
	//タイトルアイコン
	StaticObject icon;
	//ロゴ
	Button hizaGames;
	//遊ぶ
	Button playButton;
	//チャレンジモード
	Button play2Button;
	//GPGS
	Button googleLeaderboardsButton;
	Button googleMedalButton;
	//ヘルプ
	Button helpButton;
	//設定
	Button settingsButton;
	//更にゲームボタン
	Button moregamesButton;
	
	//タッチポイント、状態時間、動き変化率
	Vector2 touchPoint;
	/**
	 * Seconds since the last wrap. update resets it to zero once it reaches 2.0, and present feeds
	 * it to the logo zoom.
	 */
	float stateTime;
	/**
	 * Advances at a quarter of elapsed time and wraps at 1.0, so one cycle takes about four
	 * seconds.
	 */
	float moveTime;
	
	/**
	 * Positions are in guiCam world units, sized by Settings.WORLD_WIDTH and WORLD_HEIGHT, and
	 * each Button takes x, y, width and height. present draws most buttons from the same objects
	 * whose bounds update hit-tests, so moving a rectangle here moves both at once.
	 */
	public MainMenuScreen() {
		//背景カメラ、ロゴなどカメラ初期化
		guiCam     = new Camera2D(Info.glGraphics, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT);
		
		//タイトルアイコン
		icon = new StaticObject(0.6f, 13.0f, 0.9f, 0.9f);

		//ロゴ
		hizaGames = new Button(4, 2, 3,1);
		
		//遊ぶ
		playButton = new Button(4.00f, 8.50f, 6.6f, 1.4f);
		//チャレンジモード
		play2Button = new Button(4.00f, 6.90f, 6.6f, 1.4f);
		//ヘルプ
		helpButton = new Button(6.45f, 13.13f, 1.0f, 1.5f);
		// outHeight is set apart from the 1.5 height passed to the constructor, and settingsButton
		// below gets the same pair.
		helpButton.outHeight = 1.0f;
		//設定
		settingsButton = new Button(7.50f, 13.13f, 1.0f, 1.5f);
		settingsButton.outHeight = 1.0f;
		//GPGS
		googleLeaderboardsButton = new Button(1.25f, 11.31f, 1.5f, 1.5f);
		googleMedalButton = new Button(2.90f, 11.31f, 1.5f, 1.5f);
		//更にゲームボタン
		moregamesButton = new Button(6.75f, 11.31f, 1.5f, 1.5f);
		
		//広告事前準備
		Info.ad.loadInterstitial();

		//タッチポイント
		touchPoint = new Vector2();
		// Room for 100 sprites per batch; the largest batch in present draws fewer than twenty.
		batcher    = new SpriteBatcher(Info.glGraphics, 100);
	}

	@Override
	public void update(float delta) {
		//状態時間
		stateTime += delta;
		// The wrap discards any overshoot: at 1.99 plus a delta of 0.02 the sum is 2.01, and it
		// becomes 0.0, not 0.01.
		if (stateTime >= 2.0f) stateTime = 0.0f;
		//動き変化率
		moveTime += 0.25 * delta;
		if (moveTime >= 1.0f) moveTime = 0.0f;		

		// Both lists are read once per frame and scanned in order; an early return below leaves
		// the rest of this frame's events unhandled.
		List<Input.TouchEvent> touchEvents = Info.activity.getInput().getTouchEvents();
		List<Input.KeyEvent> keyEvents     = Info.activity.getInput().getKeyEvents();

		// ボタンの操作をチェック
		int len = touchEvents.size();
		for(int i = 0; i < len; i++) {
			Input.TouchEvent event = touchEvents.get(i);
			//座標セット
			touchPoint.set(event.x, event.y);
			// Screen pixels are mapped into world units so the point can be compared with the
			// button bounds.
			guiCam.touchToWorld(touchPoint);
			
			//ドラッグ中：タッチしているか、ボタンとタッチ範囲を判断
			if (event.type == 2) {
				// Only type 2 events refresh the highlight, so each button tracks whether the
				// current pointer is inside it and drops its flag when the pointer leaves.
				playButton.setTouch(OverlapTester.pointInRectangle(playButton.bounds, touchPoint));
				play2Button.setTouch(OverlapTester.pointInRectangle(play2Button.bounds, touchPoint));
				hizaGames.setTouch(OverlapTester.pointInRectangle(hizaGames.bounds, touchPoint));
				moregamesButton.setTouch(OverlapTester.pointInRectangle(moregamesButton.bounds, touchPoint));
				helpButton.setTouch(OverlapTester.pointInRectangle(helpButton.bounds, touchPoint));
				settingsButton.setTouch(OverlapTester.pointInRectangle(settingsButton.bounds, touchPoint));
				googleLeaderboardsButton.setTouch(OverlapTester.pointInRectangle(googleLeaderboardsButton.bounds, touchPoint));
				googleMedalButton.setTouch(OverlapTester.pointInRectangle(googleMedalButton.bounds, touchPoint));
			}

			//離したとき以外は次へ
			if (event.type != 1) continue;
			
			//はなーすーとーきー
			playButton.setTouch(false);
			play2Button.setTouch(false);
			hizaGames.setTouch(false);
			helpButton.setTouch(false);
			settingsButton.setTouch(false);
			googleLeaderboardsButton.setTouch(false);
			googleMedalButton.setTouch(false);
			moregamesButton.setTouch(false);

			// At this point every highlight has just been cleared. Buttons are then tested in this
			// fixed order, and the first hit acts and returns, which also skips the back-key check
			// and the Button.update calls for this frame.
			if (OverlapTester.pointInRectangle(playButton.bounds, touchPoint)) {
				AstAudio.playSound(AstAudio.clickSound);
				playButton.setTouch();
				//リリース時はHighscoreScreen、スクリーンショット時はScreenShotScreen
				if (!Info.isScreenShot) setFadeout(new HighscoreScreen());
				else {
					// Music is paused only on the screenshot path; the normal path leaves it
					// playing into HighscoreScreen.
					AstAudio.pauseMusic();
					setFadeout(new ScreenShotScreen());
				}
				return;
			} 
			if (OverlapTester.pointInRectangle(play2Button.bounds, touchPoint)) {
				AstAudio.playSound(AstAudio.clickSound);
				play2Button.setTouch();
				setFadeout(new Highscore2Screen());
				return;
			} 
			if (OverlapTester.pointInRectangle(moregamesButton.bounds, touchPoint)) {
				AstAudio.playSound(AstAudio.clickSound);
				moregamesButton.setTouch();

				// This button and the logo below open the same web page through an ACTION_VIEW
				// intent, and the menu stays the current screen.
				Intent intent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse("https://games.example/apps"));
				Info.activity.startActivity(intent);
				return;
			}
			if (OverlapTester.pointInRectangle(hizaGames.bounds, touchPoint)) {
				AstAudio.playSound(AstAudio.clickSound);
				hizaGames.setTouch();

				Intent intent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse("https://games.example/apps"));
				Info.activity.startActivity(intent);
				return;
			}
			if (OverlapTester.pointInRectangle(helpButton.bounds, touchPoint)) {
				AstAudio.playSound(AstAudio.clickSound);
				helpButton.setTouch();

				setFadeout(new HelpScreen());
				return;
			}
			if (OverlapTester.pointInRectangle(settingsButton.bounds, touchPoint)) {
				AstAudio.playSound(AstAudio.clickSound);
				settingsButton.setTouch();

				// In debug mode a long centred toast shows Info.lang, and then the options screen
				// fades in as usual.
				if(Info.isDebugMode) {
					Info.showToast(Info.lang, Toast.LENGTH_LONG, Gravity.CENTER);					
				}
				
				setFadeout(new OptionsScreen());
				return;
			}
			if (OverlapTester.pointInRectangle(googleLeaderboardsButton.bounds, touchPoint)) {
				AstAudio.playSound(AstAudio.clickSound);
				googleLeaderboardsButton.setTouch();

				// When showLeaderboards returns false, the wanted view is stored on the activity
				// and sign-in is started. The cast only succeeds if Info.activity is a
				// MainActivity. A true result needs nothing more.
				if(!Info.showLeaderboards()) {
					((MainActivity)Info.activity).act = MainActivity.SignInAction.Leaderboards;
					Info.startSignInIntent();
				}
				return;
			}
			if (OverlapTester.pointInRectangle(googleMedalButton.bounds, touchPoint)) {
				AstAudio.playSound(AstAudio.clickSound);
				googleMedalButton.setTouch();

				// Same pattern as the leaderboards button, storing Achievements as the pending
				// action.
				if(!Info.showAchievements()){
					((MainActivity)Info.activity).act = MainActivity.SignInAction.Achievements;
					Info.startSignInIntent();
				}
				return;
			}

		}

		//バックボタンが押されたとき（キーを離したとき、キーコード4）
		int len2 = keyEvents.size();
		// Only a release (type 1) of the back key counts; one match is enough, so the loop stops at
		// the first one.
		boolean isExit = false;
		for(int i = 0; i < len2; i++) {
			Input.KeyEvent event = keyEvents.get(i);
			if (event.type == 1 && event.keyCode == KeyEvent.KEYCODE_BACK) {
				AstAudio.playSound(AstAudio.clickSound);
				isExit = true;
				break;
			}
		}
		//アプリ終了
		if (isExit) {
			// Finishing the activity ends this frame here, so the buttons are not updated.
			Info.activity.finish();
			return;
		}
		
		// Reached only when no button fired and no back-key release came in; every button advances
		// by the same delta.
		playButton.update(delta);
		play2Button.update(delta);
		hizaGames.update(delta);
		helpButton.update(delta);
		settingsButton.update(delta);
		googleLeaderboardsButton.update(delta);
		googleMedalButton.update(delta);
		moregamesButton.update(delta);
	}

	@Override
	public void present(float delta) {
		GL10 gl = Info.glGraphics.getGL();
		// Each frame starts from a cleared colour buffer, so everything visible must be drawn
		// below.
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		//カメラ
		guiCam.setViewportAndMatrices();
		
		//テクスチャ有効化
		gl.glEnable(GL10.GL_TEXTURE_2D);
		
		//背景
		batcher.beginBatch(AstBg.bg_Tx);
		// The background and bands are drawn before blending is enabled, so they overwrite
		// whatever is beneath them.
		batcher.drawSprite(4.00f, 5.60f, 8.00f, 8.60f, AstBg.bg2_Rg);
		batcher.endBatch();

		/**
		 * 板打ち
		 */
		//同じテクスチャのものをまとめて描画
		batcher.beginBatch(AstCmn.cmn_Tx);
		//タイトルのした黒帯
		batcher.drawSprite(4.00f, 13.00f, 8.00f, 1.20f, AstCmn.bg04_Rg);
		//書き受き影の帯
		batcher.drawSprite(4.00f, 11.15f, 8.00f, 2.50f, AstCmn.bg01_Rg);
		//したくらい
		batcher.drawSprite(4.00f, 0.65f, 8.00f, 1.30f, AstCmn.bg04_Rg);
		batcher.endBatch();
		
		//半透明描画有効化
		gl.glEnable(GL10.GL_BLEND);
		// The source colour is added unscaled and the destination is kept in proportion to one
		// minus source alpha, the usual setup for premultiplied-alpha textures.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		/**
		 * 板打ち
		 */
		//タイトルアイコン
		batcher.beginBatch(AstCmn.cmn_Tx);
		// The icon, logo and every button sprite share cmn_Tx, so they go in one batch.
		batcher.drawSpriteObj(icon, AstCmn.icon_Rg);
		//ロゴ
		hizaGames.a = !hizaGames.isTouch ? 1.0f : 0.5f; 
		// While pressed, the logo draws at half alpha. Its zoom comes from Math2.getAlpha over the
		// 0 to 2 stateTime cycle and is clamped so outZoom never goes below 1.0.
		hizaGames.outZoom = Math2.getAlpha(0.0f, 2.0f, 1.0f, 0.05f, stateTime);
		hizaGames.outZoom = hizaGames.outZoom < 1.0f ? 1.0f : hizaGames.outZoom;
		batcher.drawSpriteObj(hizaGames, AstCmn.logo_Rg);		
		
		// A pressed small button is tinted black (col 0.0) on both its frame and its icon. The
		// frame is drawn with 1.0 as the third argument and the icon on top with 0.75.
		float col = !moregamesButton.isTouch ? 1.0f : 0.0f;
		batcher.drawSpriteObj(moregamesButton, AstCmn.btn_waku_big, 1.0f, col, col, col ,1.0f);
		batcher.drawSpriteObj(moregamesButton, AstCmn.hizagames_Rg, 0.75f, col, col, col ,1.0f);
		
		col = !helpButton.isTouch ? 1.0f : 0.0f;
		batcher.drawSpriteObj(helpButton, AstCmn.help_Rg, 0.75f, col, col, col, 1.0f);
		col = !settingsButton.isTouch ? 1.0f : 0.0f;
		batcher.drawSpriteObj(settingsButton, AstCmn.options_Rg, 0.75f, col, col, col, 1.0f);
		
		col = !googleLeaderboardsButton.isTouch ? 1.0f : 0.0f;
		batcher.drawSpriteObj(googleLeaderboardsButton, AstCmn.btn_waku_big, 1.0f, col, col, col, 1.0f);
		batcher.drawSpriteObj(googleLeaderboardsButton, AstCmn.googleRanking_Rg, 0.75f, col, col, col, 1.0f);
		
		col = !googleMedalButton.isTouch ? 1.0f : 0.0f;
		batcher.drawSpriteObj(googleMedalButton, AstCmn.btn_waku_big, 1.0f, col, col, col, 1.0f);
		batcher.drawSpriteObj(googleMedalButton, AstCmn.googleMedal_Rg, 0.75f, col, col, col, 1.0f);
		
		// The play buttons dim to 0.5 instead of going black. Their clock and flag icons are drawn
		// untinted at fixed spots whose y values, 8.5 and 6.9, match each button's y.
		float color = !playButton.isTouch ? 1.0f : 0.5f;
		batcher.drawSpriteObj(playButton, AstCmn.mask_Rg, 1.0f, color, color, color, 1.0f);
		batcher.drawSprite(1.4f, 8.5f, 1.0f, 1.0f, AstCmn.clock_Rg);
		color = !play2Button.isTouch ? 1.0f : 0.5f;
		batcher.drawSpriteObj(play2Button, AstCmn.mask_Rg, 1.0f, color, color, color, 1.0f);
		batcher.drawSprite(1.4f, 6.9f, 1.0f, 1.0f, AstCmn.flag_Rg);
		batcher.endBatch();
		
		/**
		 * 文字打ち
		 */
		AstLang.app_name2_Ts.drawSprite(batcher, 3.50f, 13.0f, 4.6f, 0.6f, 1.00f, 1.00f, 1.00f, 1.00f, TextureString.Align.Left);
		// Labels follow the same pressed rule: white normally, black when pressed for the small
		// buttons, and 0.7 grey for the two play buttons.
		float textBrightness = !helpButton.isTouch ? 1.0f : 0.0f;
		AstLang.lang_help_Ts.drawSprite(batcher, helpButton, false, textBrightness, textBrightness, textBrightness, 1.0f, TextureString.Align.Center);
		textBrightness = !settingsButton.isTouch ? 1.0f : 0.0f;
		AstLang.lang_settings_Ts.drawSprite(batcher, settingsButton, false, textBrightness, textBrightness, textBrightness, 1.0f, TextureString.Align.Center);
		
		textBrightness = !moregamesButton.isTouch ? 1.0f : 0.0f;
		AstLang.lang_hiza_games_Ts.drawSprite(batcher, moregamesButton, true, textBrightness, textBrightness, textBrightness, 1.0f, TextureString.Align.Center);
		
		textBrightness = !googleLeaderboardsButton.isTouch ? 1.0f : 0.0f;
		AstLang.lang_leaderboards_Ts.drawSprite(batcher, googleLeaderboardsButton, true, textBrightness, textBrightness, textBrightness, 1.0f, TextureString.Align.Center);
		textBrightness = !googleMedalButton.isTouch ? 1.0f : 0.0f;
		AstLang.lang_achievements_Ts.drawSprite(batcher, googleMedalButton, true, textBrightness, textBrightness, textBrightness, 1.0f, TextureString.Align.Center);

		textBrightness = !playButton.isTouch ? 1.0f : 0.7f;
		// These two labels use fixed coordinates instead of the button object, with x at 4.55 so
		// they sit to the right of the icons at x 1.4.
		AstLang.lang_time_attack_Ts.drawSprite(batcher, 4.55f, 8.5f, 4.9f, 0.6f,  textBrightness, textBrightness, textBrightness, 1.0f, TextureString.Align.Center);
		textBrightness = !play2Button.isTouch ? 1.0f : 0.7f;
		AstLang.lang_challenge_Ts.drawSprite(batcher, 4.55f, 6.9f, 4.9f, 0.6f, textBrightness, textBrightness, textBrightness, 1.0f, TextureString.Align.Center);

		
		//半透明描画無効化
		gl.glDisable(GL10.GL_BLEND);
		
	}

	@Override
	public void resume() {
		// Each resume selects this screen's background image by file name through AstBg.
		AstBg.setBackgroundTexture("bg_mainmenu.png");
	}

	@Override
	public void pause() {
	}

	@Override
	public void dispose() {
	}

	@Override
	protected boolean isOutBannerAd() {
		// Returns true here, while OpeningScreen returns false for the same hook.
		return true;
	}

}
