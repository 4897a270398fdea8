/*
 * Draws a fixed copy of the main menu for a screenshot. The constructor places an icon and eight
 * buttons in world units, giving each a center and a full size. present paints in layers: first
 * the background and panel strips, then button frames and symbols, then labels from AstLang, and
 * finally the feature banner after the camera matrices are set again. A button's isTouch flag only
 * changes the color of its label.
 */
package com.dalnenor.pj008.shot;

import com.dalnenor.fw.gl.region.TextureString.Align;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.obj.Button;
import com.dalnenor.fw.obj.StaticObject;
import com.dalnenor.pj008.assets.AstBg;
import com.dalnenor.pj008.assets.AstCmn;
import com.dalnenor.pj008.assets.AstLang;

//-----------------------------------------------------------------------
//
// メインメニュー
//
//-----------------------------------------------------------------------
public class Shot00 {

	//-------------------------------------------------------------------
	// モデル定義
	//-------------------------------------------------------------------
	// アイコン
	private StaticObject icon;

	// プルダウンメニューボタン
	private Button logoButton;
	private Button hizaGamesButton;
	private Button helpButton;
	private Button settingsButton;
	
	// グーグルボタン
	private Button leaderboardButton;       // ランキングを見る
	private Button achievementButton;       // 実績を見る

	// ゲーム開始ボタン
	private Button challengeButton;
	private Button timeAttackButton;
	

	//-------------------------------------------------------------------
	// コンストラクタ
	//-------------------------------------------------------------------
	public Shot00() {
		
		// モデルを設定
		float iconCenterX, iconCenterY, iconWidth, iconHeight;
		
		//--- アイコン
		iconWidth = 0.9f;
		iconHeight = 0.9f;
		iconCenterX = 0.6f;
		iconCenterY = 13.0f;
		// The icon is a 0.9 square centered at (0.6, 13.0), in the top bar.
		icon = new StaticObject(iconCenterX, iconCenterY, iconWidth, iconHeight);
		
		//--- タイトルロゴ
		float tlHalfWidth = 3.0f / 2;
		float tlHalfHeight = 1.0f / 2;
		float tlCenterX = 4.0f;
		float tlCenterY = 2.0f;
		// Half-sizes are doubled back into full sizes, so the logo is 3.0 by 1.0, centered at
		// (4.0, 2.0).
		logoButton = new Button(tlCenterX, tlCenterY, tlHalfWidth * 2, tlHalfHeight * 2);
		
		// チャレンジモード
		float challengeCenterX = tlCenterX;
		float challengeCenterY = 6.9f;
		float challengeHalfWidth = 3.3f;
		float challengeHalfHeight = 0.7f;
		// Both mode buttons share the logo's x and are 6.6 by 1.4, so centered at 4.0 they span x
		// 0.7 to 7.3 of the 8-unit width.
		challengeButton = new Button(challengeCenterX, challengeCenterY, challengeHalfWidth * 2, challengeHalfHeight * 2);
		
		// タイムアタック
		float attackCenterX = tlCenterX;
		float attackCenterY = 8.5f;
		float attackHalfWidth = 3.3f;
		float attackHalfHeight = 0.7f;
		timeAttackButton = new Button(attackCenterX, attackCenterY, attackHalfWidth * 2, attackHalfHeight * 2);

		//--- メニューボタン
		helpButton = new Button(6.45f, 13.13f, 1.0f, 1.5f);
		helpButton.outHeight = 1.0f;
		
		//--- セッティングボタン
		settingsButton = new Button(7.5f, 13.13f, 1.0f, 1.5f);
		settingsButton.outHeight = 1.0f;
		
		//--- 詳細ボタン
		float detailHalfSize = 0.75f;
		float detailTop = 11.31f;
		// Adding the half size puts the left button's edge at x 0.5 (1.25 minus 0.75). All three
		// buttons in this row share y 11.31 and a 1.5 square size.
		float detailLeft = 0.5f + detailHalfSize;
		float detailCenter = 2.9f;
		float detailRight = 6.75f;
		
		// Googleランキングボタン
		leaderboardButton = new Button(detailLeft, detailTop, detailHalfSize * 2, detailHalfSize * 2);
		
		// Google実績ボタン
		achievementButton = new Button(detailCenter, detailTop, detailHalfSize * 2, detailHalfSize * 2);
		
		// Hiza Gamesボタン
		hizaGamesButton = new Button(detailRight, detailTop, detailHalfSize * 2, detailHalfSize * 2);
	}
	
	//-------------------------------------------------------------------
	// ビュー
	//-------------------------------------------------------------------
	public void present(Camera2D camera, SpriteBatcher batcher) {
		
		//--- タイトル
		// 背景
		batcher.beginBatch(AstBg.bg_Tx);
		// Read as center and size, the strips here stack without gaps: bottom bar 0 to 1.3, this
		// background 1.3 to 9.9, detail panel 9.9 to 12.4 and top bar 12.4 to 13.6.
		batcher.drawSprite(4.0f, 5.6f, 8.0f, 8.6f, AstBg.bg2_Rg);
		batcher.endBatch();
		
		//--- 上段
		batcher.beginBatch(AstCmn.cmn_Tx);
		batcher.drawSprite(4.0f, 13.0f, 8.0f, 1.2f, AstCmn.bg04_Rg);
		float detailBottom = 11.15f;
		batcher.drawSprite(4.0f, detailBottom, 8.0f, 2.5f, AstCmn.bg01_Rg);
		
		//--- 下段
		batcher.drawSprite(4.0f, 0.65f, 8.0f, 1.3f, AstCmn.bg04_Rg);
		batcher.endBatch();
		
		//--- ボタン
		batcher.beginBatch(AstCmn.cmn_Tx);
		
		//--- アイコン
		batcher.drawSpriteObj(icon, AstCmn.icon_Rg);
		
		//--- タイトルロゴ
		batcher.drawSpriteObj(logoButton, AstCmn.logo_Rg);
		
		//--- ボタン
		// hizaゲーム
		batcher.drawSpriteObj(hizaGamesButton, AstCmn.btn_waku_big, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
		// Each round button is drawn twice, first its frame at scale 1.0 and then its symbol at
		// 0.75, so the symbol lands on top of the frame.
		batcher.drawSpriteObj(hizaGamesButton, AstCmn.hizagames_Rg, 0.75f, 1.0f, 1.0f, 1.0f, 1.0f);
		
		// ヘルプ
		batcher.drawSpriteObj(helpButton, AstCmn.help_Rg, 0.75f, 1.0f, 1.0f, 1.0f, 1.0f);
		
		// セッティング
		batcher.drawSpriteObj(settingsButton, AstCmn.options_Rg, 0.75f, 1.0f, 1.0f, 1.0f, 1.0f);
		
		// Googleランキング
		batcher.drawSpriteObj(leaderboardButton, AstCmn.btn_waku_big, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
		batcher.drawSpriteObj(leaderboardButton, AstCmn.googleRanking_Rg, 0.75f, 1.0f, 1.0f, 1.0f, 1.0f);
		
		// Google実績
		batcher.drawSpriteObj(achievementButton, AstCmn.btn_waku_big, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
		batcher.drawSpriteObj(achievementButton, AstCmn.googleMedal_Rg, 0.75f, 1.0f, 1.0f, 1.0f, 1.0f);
		
		// タイムアタックボタン
		batcher.drawSpriteObj(timeAttackButton, AstCmn.mask_Rg, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
		// The clock and flag icons use the y of their mode buttons and sit at x 1.4, near each
		// bar's left end.
		batcher.drawSprite(1.4f, 8.5f, 1.0f, 1.0f, AstCmn.clock_Rg);
		
		// チャレンジボタン
		batcher.drawSpriteObj(challengeButton, AstCmn.mask_Rg, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
		batcher.drawSprite(1.4f, 6.9f, 1.0f, 1.0f, AstCmn.flag_Rg);
		
		batcher.endBatch();
		
		//--- 文字列
		// タイトル
		float titleBottom = 13.0f;
		float titleHeight = 0.6f;
		float titleWidth = 4.6f;
		float titleLeft = 3.5f;
		// The title is left-aligned from x 3.5, with up to 4.6 units of width in the top bar.
		AstLang.app_name2_Ts.drawSprite(batcher, titleLeft, titleBottom, titleWidth, titleHeight, 1, 1, 1, 1, Align.Left);
	
		// ヘルプ
		float help;
		// Labels go from white to black while their button is touched; only the two mode labels
		// below dim to 0.7 instead.
		if(!helpButton.isTouch) help = 1.0f;
		else help = 0.0f;
		AstLang.lang_help_Ts.drawSprite(batcher, helpButton, false, help, help, help, 1.0f, Align.Center);

		// 設定
		float settings;
		if(!settingsButton.isTouch) settings = 1.0f;
		else settings = 0.0f;
		AstLang.lang_settings_Ts.drawSprite(batcher, settingsButton, false, settings, settings, settings, 1.0f, Align.Center);

		// hizaゲーム
		float hizaGames;
		if(!hizaGamesButton.isTouch) hizaGames = 1.0f;
		else hizaGames = 0.0f;
		AstLang.lang_hiza_games_Ts.drawSprite(batcher, hizaGamesButton, true, hizaGames, hizaGames, hizaGames, 1.0f, Align.Center);

		// Googleランキング
		float leaderboard;
		if(!leaderboardButton.isTouch) leaderboard = 1.0f;
		else leaderboard = 0.0f;
		AstLang.lang_leaderboards_Ts.drawSprite(batcher, leaderboardButton, true, leaderboard, leaderboard, leaderboard, 1.0f, Align.Center);

		// Google実績
		float achievements;
		if(!achievementButton.isTouch) achievements = 1.0f;
		else achievements = 0.0f;
		AstLang.lang_achievements_Ts.drawSprite(batcher, achievementButton, true, achievements, achievements, achievements, 1.0f, Align.Center);

		// タイムアタック
		float timeAttack;
		if(!timeAttackButton.isTouch) timeAttack = 1.0f;
		else timeAttack = 0.7f;
		// The label is 4.9 wide (4.295 plus 0.605) and centered at 4.55, so it spans about 2.1 to
		// 7.0 and stays right of the icon.
		AstLang.lang_time_attack_Ts.drawSprite(batcher, 4.55f, 8.5f, 4.295f+0.605f, 0.6f, timeAttack, timeAttack, timeAttack, 1.0f, Align.Center);

		// チャレンジ
		float challenge;
		if(!challengeButton.isTouch) challenge = 1.0f;
		else challenge = 0.7f;
		AstLang.lang_challenge_Ts.drawSprite(batcher, 4.55f, 6.9f, 4.295f+0.605f, 0.6f, challenge, challenge, challenge, 1.0f, Align.Center);
	
		//--- 特徴説明
		camera.setViewportAndMatrices();
		batcher.beginBatch(AstCmn.cmn_Tx);
		// The banner sits at y 0.85 in its own batch, and its 7.2-wide text (4 times 1.8) is drawn
		// after it so the text appears on top.
		batcher.drawSpriteR(4.0f, 0.65f + 0.2f, 8 + 2.0f, 1.3f, 2.0f, AstCmn.bg11_Rg);
		batcher.endBatch();
		AstLang.detail_features_07_Ts.drawSprite(batcher, 4.0f, 0.65f + 0.2f, 4 * 1.8f, 0.6f, 2.0f, 1, 1, 1, 1, Align.Center);
	}
}
