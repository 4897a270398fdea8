/*
 * Draws a fixed copy of the game-over screen with sample data for a screenshot. The constructor
 * places the close, difficulty, retry and round action buttons and builds five score rows. present
 * draws panels, then buttons, the score table and the language labels, in that order. The rows are
 * formatted with the number, date and time patterns that localeReset stores in Settings, so each
 * new instance shows the current language's formats. The first difficulty is drawn as selected,
 * and difficulty labels appear only where Settings.locked is false.
 */
package com.dalnenor.pj008.shot;

import com.dalnenor.fw.gl.region.TextureString.Align;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.obj.Button;
import com.dalnenor.pj008.assets.AstCmn;
import com.dalnenor.pj008.assets.AstLang;
import com.dalnenor.pj008.main.Settings;

//-----------------------------------------------------------------------
//
// ゲームオーバー
//
//-----------------------------------------------------------------------
public class Shot01 {

	//-------------------------------------------------------------------
	// モデル定義
	//-------------------------------------------------------------------
	// プルダウンメニューボタン
	Button closeButton;

	// ステージ選択ボタン
	private Button[] difficultyButton;

	// スコアボード
	private String[] score;

	private Button retryButton;             // リトライボタン
	private Button shareButton;             // シェアボタン
	private Button reviewButton;            // レビューボタン
	private Button leaderboardButton;       // ランキングボタン

	//-------------------------------------------------------------------
	// コンストラクタ
	//-------------------------------------------------------------------
	public Shot01() {
		// クローズボタン
		closeButton = new Button(7.4f, 13.13f, 1.0f, 1.5f);
		closeButton.outHeight = 1.0f;

		// Googleランキングボタン
		float detailHalfSize = 0.75f;
		float detailTop = 11.31f;
		float detailLeft = 0.5f + detailHalfSize;
		// Here the middle button sits at x 5.1 rather than the main menu's 2.9, while the outer
		// two keep x 1.25 and 6.75.
		float detailCenter = 5.1f;
		float detailRight = 6.75f;
		leaderboardButton = new Button(detailLeft, detailTop, detailHalfSize * 2, detailHalfSize * 2);

		// シェアボタン
		shareButton = new Button(detailRight, detailTop, detailHalfSize * 2, detailHalfSize * 2);

		// レビューボタン
		reviewButton = new Button(detailCenter, detailTop, detailHalfSize * 2, detailHalfSize * 2);

		//--- ステージ選択ボタン
		// ステージ１
		int stage = 0;
		// The widths 2.667, 2.666 and 2.667 add up to 8.0, and with centers 1.3335, 4.0 and 6.6665
		// the three buttons tile x 0 to 8 edge to edge.
		float stageCenterX = 1.3335f;
		float stageCenterY = 9.4f;
		float stageHalfWidth = 2.667f / 2;
		float stageHalfHeight = 1.0f / 2;

		// Indexes 0 to 2 line up with Settings.locked and AstLang.lang_difficulty_Ts, as used in
		// present.
		difficultyButton = new Button[3];
		difficultyButton[stage] = new Button(stageCenterX, stageCenterY, stageHalfWidth * 2, stageHalfHeight * 2);

		// ステージ２
		stage = 1;
		stageCenterX = 4.0f;
		stageCenterY = 9.4f;
		stageHalfWidth = 2.666f / 2;
		stageHalfHeight = 1.0f / 2;

		difficultyButton[stage] = new Button(stageCenterX, stageCenterY, stageHalfWidth * 2, stageHalfHeight * 2);

		// ステージ３
		stage = 2;
		stageCenterX = 6.6665f;
		stageCenterY = 9.4f;
		stageHalfWidth = 2.667f / 2;
		stageHalfHeight = 1.0f / 2;

		difficultyButton[stage] = new Button(stageCenterX, stageCenterY, stageHalfWidth * 2, stageHalfHeight * 2);

		// スコアボード
		score = new String[5];
		// Each row joins the rank and three fixed sample values with '!', each value passed
		// through the current language's pattern from Settings.
		score[0] = "" + "1!" + Settings.addSp(Settings.numFormat("1.52",Settings.shosu),6) + "!" + Settings.dateFormat("2017/11/08",Settings.yyyymmdd) + "!" + Settings.timeFormat("18:12",Settings.hhmm);
		score[1] = "" + "2!" + Settings.addSp(Settings.numFormat("1.79",Settings.shosu),6) + "!" + Settings.dateFormat("2017/10/04",Settings.yyyymmdd) + "!" + Settings.timeFormat("20:48",Settings.hhmm);
		score[2] = "" + "3!" + Settings.addSp(Settings.numFormat("2.13",Settings.shosu),6) + "!" + Settings.dateFormat("2017/09/13",Settings.yyyymmdd) + "!" + Settings.timeFormat("19:12",Settings.hhmm);
		score[3] = "" + "4!" + Settings.addSp(Settings.numFormat("2.27",Settings.shosu),6) + "!" + Settings.dateFormat("2017/11/15",Settings.yyyymmdd) + "!" + Settings.timeFormat("18:51",Settings.hhmm);
		score[4] = "" + "5!" + Settings.addSp(Settings.numFormat("2.56",Settings.shosu),6) + "!" + Settings.dateFormat("2017/10/17",Settings.yyyymmdd) + "!" + Settings.timeFormat("23:08",Settings.hhmm);

		//--- リトライボタン
		float retryHalfSize = 2.0f / 2;
		float retryCenterX = 4.0f;
		float retryCenterY = 3.6f;
		// The retry button is a 2.0 square centered at (4.0, 3.6); present draws its label 1.28
		// below that center.
		retryButton = new Button(retryCenterX, retryCenterY, retryHalfSize * 2, retryHalfSize * 2);
	}

	//-------------------------------------------------------------------
	// ビュー
	//-------------------------------------------------------------------
	public void present(Camera2D camera, SpriteBatcher batcher) {
		//--- タイトル
		float titleLeft = 3.975f;
		float titleWidth = 5.55f;
		float titleHeight = 0.6f;


		// 背景
		float panelCenterY = 9.4f;

		batcher.beginBatch(AstCmn.cmn_Tx);

		// Read as center and size, the strips tile the height: bottom bar 0 to 1.3, score panel
		// 1.3 to 8.9, difficulty strip 8.9 to 9.9, detail panel 9.9 to 12.4 and top bar 12.4 to
		// 13.6.
		batcher.drawSprite(4.0f, 13.0f, 8.0f, 1.2f, AstCmn.bg04_Rg);
		float detailBottom = 11.15f;
		batcher.drawSprite(4.0f, detailBottom, 8.0f, 2.5f, AstCmn.bg01_Rg);
		batcher.drawSprite(4.0f, panelCenterY, 8.0f, 1.0f, AstCmn.bg05_Rg);

		batcher.drawSprite(4.0f, 5.1f, 8.0f, 7.6f, AstCmn.bg02_Rg);
		batcher.drawSprite(4.0f, 0.65f, 8.0f, 1.3f, AstCmn.bg04_Rg);

		batcher.endBatch();

		//--- ボタン
		batcher.beginBatch(AstCmn.cmn_Tx);

		// クロック
		batcher.drawSprite(0.6f, 13.0f, 0.9f, 0.9f, AstCmn.clock_Rg);

		// クローズボタン
		batcher.drawSpriteObj(closeButton, AstCmn.close_Rg, 0.75f, 1.0f, 1.0f, 1.0f, 1.0f);

		// 難易度選択（先頭の難易度を選択中として表示）
		for(int stage = 0; stage < 3; stage++) {
			if(stage == 0) {
				// A base panel is drawn first and then a dark-tinted selection layer, both at the
				// button's full 2.667 by 1.0 size.
				batcher.drawSprite(difficultyButton[stage].position.x, difficultyButton[stage].position.y, 2.667f, 1.0f, AstCmn.bg10_Rg);
				batcher.drawSprite(difficultyButton[stage].position.x, difficultyButton[stage].position.y, 2.667f, 1.0f, 0.2f, 0.2f, 0.2f, 1.0f, AstCmn.btn_Sel_Rg);
			}
		}

		// スコアボード
		float infoBasicY = 5.555f;
		float infoBasicDy = 0.61f;
		// Rows run from rank 5 to rank 1 while y grows by 0.61 from 5.555, so rank 5 sits at 5.555
		// and rank 1 at 7.995, at the top of the table.
		for(int i = 4; i >= 0; i--) {
			// 背景（４位の行を強調）
			if(i == 3) {
				// The highlight goes down before that row's text, at y 6.165 when i is 3, so the
				// text stays readable.
				batcher.drawSprite(4.0f, infoBasicY, 6.8f, 0.61f, 1.0f, 1.0f, 1.0f, 1.0f, AstCmn.bg07_Rg);
			}
			AstCmn.font.drawTextC(batcher, score[i], 4.0f, infoBasicY, 0.27f, 0.41f, 0.1f, 0.1f, 0.1f, 1.0f);
			infoBasicY += infoBasicDy;
		}

		// リトライボタン
		batcher.drawSpriteObj(retryButton, AstCmn.btn_waku_big, 1.0f, 0.2f, 0.2f, 0.2f, 1.0f);

		// The retry frame and symbol are tinted dark grey (0.2), while the other round buttons
		// keep full white.
		batcher.drawSpriteObjR(retryButton, AstCmn.replay_Rg, 0.75f, 0.2f, 0.2f, 0.2f, 1.0f);

		// レビューボタン
		batcher.drawSpriteObj(reviewButton, AstCmn.btn_waku_big, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);

		batcher.drawSpriteObj(reviewButton, AstCmn.rate_Rg, 0.75f, 1.0f, 1.0f, 1.0f, 1.0f);

		// リーダーボードボタン
		batcher.drawSpriteObj(leaderboardButton, AstCmn.btn_waku_big, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);

		batcher.drawSpriteObj(leaderboardButton, AstCmn.googleRanking_Rg, 0.75f, 1.0f, 1.0f, 1.0f, 1.0f);

		// シェアボタン
		batcher.drawSpriteObj(shareButton, AstCmn.btn_waku_big, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);

		batcher.drawSpriteObj(shareButton, AstCmn.share_Rg, 0.75f, 1.0f, 1.0f, 1.0f, 1.0f);

		batcher.endBatch();

		//--- 文字列
		// タイトル
		AstLang.lang_time_attack_Ts.drawSprite(batcher, titleLeft, 13.0f, titleWidth, titleHeight, 1.0f, 1.0f, 1.0f, 1.0f, Align.Left);

		// クローズボタン
		float brightness;

		// brightness is reused for every label below, and each branch sets it again before its own
		// draw.
		if(!closeButton.isTouch) brightness = 1.0f;
		else brightness = 0.0f;
		AstLang.lang_close_Ts.drawSprite(batcher, closeButton, false, brightness, brightness, brightness, 1.0f, Align.Center);

		// Google post
		if(!leaderboardButton.isTouch) brightness = 1.0f;
		else brightness = 0.0f;
		AstLang.lang_leaderboards_Ts.drawSprite(batcher, leaderboardButton, true, brightness, brightness, brightness, 1.0f, Align.Center);

		// review
		if(!reviewButton.isTouch) brightness = 1.0f;
		else brightness = 0.0f;
		AstLang.lang_review_Ts.drawSprite(batcher, reviewButton, true, brightness, brightness, brightness, 1.0f, Align.Center);

		// share
		if(!shareButton.isTouch) brightness = 1.0f;
		else brightness = 0.0f;
		AstLang.lang_share_Ts.drawSprite(batcher, shareButton, true, brightness, brightness, brightness, 1.0f, Align.Center);

		// 難易度
		if(!Settings.locked[0])AstLang.lang_difficulty_Ts[0].drawSprite(batcher, difficultyButton[0].position.x, difficultyButton[0].position.y, 2.2f,
			0.45f, 0.1f, 0.1f, 0.1f, 1.0f, Align.Center);


		if(!Settings.locked[1])AstLang.lang_difficulty_Ts[1].drawSprite(batcher, difficultyButton[1].position.x, difficultyButton[1].position.y, 2.2f,
			0.45f, 0.1f, 0.1f, 0.1f, 1.0f, Align.Center);


		if(!Settings.locked[2])AstLang.lang_difficulty_Ts[2].drawSprite(batcher, difficultyButton[2].position.x, difficultyButton[2].position.y, 2.2f,
			0.45f, 0.1f, 0.1f, 0.1f, 1.0f, Align.Center);

		// リトライ
		AstLang.lang_retry_Ts.drawSprite(batcher, retryButton.position.x, retryButton.position.y - 1.28f, 1.28f * 1.5f, 0.6f * 1.6f * 0.6f, 0.1f, 0.1f, 0.1f, 1.0f, Align.Center);
		 

		//--- 特徴説明

		camera.setViewportAndMatrices();
		batcher.beginBatch(AstCmn.cmn_Tx);
		// The same banner as on the main menu copy, but carrying a different feature text, again
		// drawn after its backing image so it appears on top.
		batcher.drawSpriteR(4.0f, 0.65f + 0.2f, 8 + 2.0f, 1.3f, 2.0f, AstCmn.bg11_Rg);
		
		batcher.endBatch();
		AstLang.detail_features_04_Ts.drawSprite(batcher, 4.0f, 0.65f + 0.2f, 4 * 1.8f, 0.6f, 2.0f, 1, 1, 1, 1, Align.Center);
	}
}
