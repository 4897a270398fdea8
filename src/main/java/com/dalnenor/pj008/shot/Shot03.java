/*
 * Draws one fixed picture of the challenge level select screen: a close button, three detail
 * buttons, a board of five sample score rows and a 2 by 4 grid of level buttons, with a banner
 * caption at the bottom. The constructor lays out the buttons and builds the score strings once;
 * present only reads them. OPEN_LEVELS and BEST_LEVEL decide which level buttons show a lock, a
 * crown or a bare number.
 */
package com.dalnenor.pj008.shot;

import com.dalnenor.fw.gl.region.TextureRegion;
import com.dalnenor.fw.gl.region.TextureString;
import com.dalnenor.fw.gl.region.TextureString.Align;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.obj.Button;
import com.dalnenor.pj008.assets.AstCmn;
import com.dalnenor.pj008.assets.AstLang;
import com.dalnenor.pj008.main.Settings;

//-----------------------------------------------------------------------
//
// チャレンジ（レベル選択）
//
//-----------------------------------------------------------------------
public class Shot03 {

	//-------------------------------------------------------------------
	// モデル定義
	//-------------------------------------------------------------------
	private Button closeButton;

	// ランキング、レビュー、シェア（Highscore2Screen と同じ 11.31 の列）
	private Button[] detailButton;

	// レベル選択ボタン
	private Button[] levelButton;

	// スコアボード
	private String[] score;

	/** Levels 1 to 6 are open, 7 and 8 still locked; the best record reached level 6. */
	private static final int OPEN_LEVELS = 6;
	private static final int BEST_LEVEL = 6;

	//-------------------------------------------------------------------
	// コンストラクタ
	//-------------------------------------------------------------------
	public Shot03() {
		closeButton = new Button(7.5f, 13.13f, 1.0f, 1.5f);
		closeButton.outHeight = 1.0f;

		detailButton = new Button[] {
			new Button(1.25f, 11.31f, 1.5f, 1.5f),
			new Button(5.1f, 11.31f, 1.5f, 1.5f),
			new Button(6.75f, 11.31f, 1.5f, 1.5f),
		};

		// Same 2 × 4 grid as Highscore2Screen: buttons 0-3 on the upper row, 4-7 below.
		levelButton = new Button[8];
		for(int i = 0; i < 2; i++) {
			for(int j = 0; j < 4; j++) {
				// Row i = 0 sits above row 1. Button 5 is i 1, j 1, at x 1.525 + 1.65 = 3.175 and
				// y 2.5, while buttons 0 to 3 sit at y 2.5 + 1.65 = 4.15.
				levelButton[i * 4 + j] = new Button(1.525f + j * 1.65f, 2.5f + (1 - i) * 1.65f, 1.45f, 1.45f);
			}
		}

		// Each row reads rank!level!!date!clock, from fixed sample records in the current
		// language's formats.
		int[] levels = { BEST_LEVEL, 5, 5, 4, 3 };
		String[] days = { "2017/11/08 18:12", "2017/10/04 20:48", "2017/09/13 19:12", "2017/11/15 18:51", "2017/10/17 23:08" };
		score = new String[5];
		for(int i = 0; i < 5; i++) {
			// Each rank from 1 to 5 is followed by '!', which the font draws as an empty cell. The
			// level column reads 6, 5, 5, 4, 3 from the top row down.
			score[i] = (i + 1) + "!" + new Settings.Record(0f, levels[i], days[i], true).toStringC();
		}
	}

	//-------------------------------------------------------------------
	// ビュー
	//-------------------------------------------------------------------
	public void present(Camera2D camera, SpriteBatcher batcher) {
		camera.setViewportAndMatrices();

		//--- 背景
		batcher.beginBatch(AstCmn.cmn_Tx);
		batcher.drawSprite(4.0f, 13.0f, 8.0f, 1.2f, AstCmn.bg04_Rg);
		batcher.drawSprite(4.0f, 11.15f, 8.0f, 2.5f, AstCmn.bg01_Rg);
		batcher.drawSprite(4.0f, 5.6f, 8.0f, 8.6f, AstCmn.bg02_Rg);
		batcher.drawSprite(4.0f, 5.65f, 8.0f, 1.0f, AstCmn.bg05_Rg);
		batcher.drawSprite(4.0f, 0.65f, 8.0f, 1.3f, AstCmn.bg04_Rg);
		batcher.endBatch();

		//--- ボタン
		batcher.beginBatch(AstCmn.cmn_Tx);
		batcher.drawSprite(0.6f, 13.0f, 0.9f, 0.9f, AstCmn.flag_Rg);
		batcher.drawSpriteObj(closeButton, AstCmn.close_Rg, 0.75f, 1.0f, 1.0f, 1.0f, 1.0f);

		// スコアボード（1位を強調、下から順に 0.61 間隔）
		float y = 6.805f;
		// Rows are drawn from rank 5 upward: rank 5 at y 6.805 and rank 1 at 6.805 + 4 × 0.61 =
		// 9.245, the top of the board.
		for(int i = 4; i >= 0; i--) {
			// The highlight strip for rank 1 is drawn before its text, so the text lands on top.
			if(i == 0) batcher.drawSprite(4.0f, y, 6.8f, 0.61f, 1.0f, 1.0f, 1.0f, 1.0f, AstCmn.bg07_Rg);
			AstCmn.font.drawTextC(batcher, score[i], 4.0f, y, 0.27f, 0.41f, 0.1f, 0.1f, 0.1f, 1.0f);
			y += 0.61f;
		}

		// レベル選択（開放済みは番号、クリア済みは王冠、未開放は鍵）
		for(int i = 0; i < 8; i++) {
			Button b = levelButton[i];
			batcher.drawSpriteObj(b, AstCmn.btn_level_Rg, 1.0f, 0.1f, 0.1f, 0.1f, 1.0f);
			// With OPEN_LEVELS at 6, buttons 6 and 7 (levels 7 and 8) get only a dark lock and no
			// number.
			if(i >= OPEN_LEVELS) {
				batcher.drawSprite(b.position.x, b.position.y, 0.75f, 0.75f, 0.25f, 0.25f, 0.25f, 1.0f, AstCmn.lock_Rg);
				continue;
			}
			// i below 5 crowns levels 1 to 5 at half alpha; level 6, the best reached, shows only
			// its number.
			if(i < BEST_LEVEL - 1) {
				batcher.drawSprite(b.position.x, b.position.y, 1.15f, 1.15f, 1.0f, 1.0f, 1.0f, 0.5f, AstCmn.crown_Rg);
			}
			AstCmn.font.drawTextC(batcher, String.valueOf(i + 1), b.position.x, b.position.y, 0.3f, 0.4725f, 0.1f, 0.1f, 0.1f, 1.0f);
		}

		// ランキング、レビュー、シェア
		TextureRegion[] icons = { AstCmn.googleRanking_Rg, AstCmn.rate_Rg, AstCmn.share_Rg };
		// icons here and labels later line up by index with detailButton. Each button gets its
		// frame first and then its icon at 0.75 scale over it.
		for(int i = 0; i < 3; i++) {
			batcher.drawSpriteObj(detailButton[i], AstCmn.btn_waku_big, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
			batcher.drawSpriteObj(detailButton[i], icons[i], 0.75f, 1.0f, 1.0f, 1.0f, 1.0f);
		}
		batcher.endBatch();

		//--- 文字列
		AstLang.lang_challenge_Ts.drawSprite(batcher, 3.975f, 13.0f, 5.55f, 0.6f, 1, 1, 1, 1, Align.Left);
		AstLang.lang_close_Ts.drawSprite(batcher, closeButton, false, 1, 1, 1, 1, Align.Center);
		TextureString[] labels = { AstLang.lang_leaderboards_Ts, AstLang.lang_review_Ts, AstLang.lang_share_Ts };
		for(int i = 0; i < 3; i++) {
			labels[i].drawSprite(batcher, detailButton[i], true, 1, 1, 1, 1, Align.Center);
		}
		AstLang.lang_level_Ts.drawSprite(batcher, 4.0f, 5.65f, 7.2f, 0.6f, 0.1f, 0.1f, 0.1f, 1.0f, Align.Center);

		//--- 特徴説明
		camera.setViewportAndMatrices();
		batcher.beginBatch(AstCmn.cmn_Tx);
		batcher.drawSpriteR(4.0f, 0.65f + 0.2f, 8 + 2.0f, 1.3f, 2.0f, AstCmn.bg11_Rg);
		batcher.endBatch();
		AstLang.simple_011_Ts.drawSprite(batcher, 4.0f, 0.65f + 0.2f, 4 * 1.8f, 0.6f, 2.0f, 1, 1, 1, 1, Align.Center);
	}
}
