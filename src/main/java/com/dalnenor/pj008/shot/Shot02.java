/*
 * Draws one fixed picture of a time attack game in progress, built from constants: a 6 by 6 board
 * read from BOARD, a time and a found-over-total count on the top bar, a marker for each target
 * still to find, the difficulty label and a banner caption. The constructor sets the numbers and
 * present only reads them, so every call draws the same image. Sprites from the atlas go in
 * batches that end before each language string is drawn.
 */
package com.dalnenor.pj008.shot;

import com.dalnenor.fw.gl.region.TextureString.Align;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.pj008.assets.AstCmn;
import com.dalnenor.pj008.assets.AstLang;
import com.dalnenor.pj008.main.Settings;

//-----------------------------------------------------------------------
//
// タイムアタック（プレイ中）
//
//-----------------------------------------------------------------------
public class Shot02 {

	//-------------------------------------------------------------------
	// モデル定義
	//-------------------------------------------------------------------
	/**
	 * Colour of each 6 × 6 cell, one string per row from the bottom row (y 3.5) up; each digit
	 * indexes AstCmn.panel_Rg like Block.color does.
	 */
	private static final String[] BOARD = {
		"411122",
		"412334",
		"222334",
		"344111",
		"332241",
		"112244",
	};

	// ターゲット色（赤系の 2 を探している場面）
	private int targetColorNo;
	// 見つけた数 / 全体数
	private int hitCount;
	/**
	 * 10 is the number of 2 digits in BOARD, row by row 2 + 1 + 3 + 0 + 2 + 2.
	 */
	private int panelCount;
	private String time;

	//-------------------------------------------------------------------
	// コンストラクタ
	//-------------------------------------------------------------------
	public Shot02() {
		targetColorNo = 2;
		panelCount = 10;
		// The four target cells of the top two rows are the ones already found.
		hitCount = 4;
		time = Settings.numFormat("3.27", Settings.shosu);
	}

	//-------------------------------------------------------------------
	// ビュー
	//-------------------------------------------------------------------
	public void present(Camera2D camera, SpriteBatcher batcher) {
		camera.setViewportAndMatrices();

		//--- 背景（World.render と同じ帯）
		batcher.beginBatch(AstCmn.cmn_Tx);
		batcher.drawSprite(4.0f, 13.0f, 8.0f, 1.2f, AstCmn.bg04_Rg);
		batcher.drawSprite(4.0f, 11.45f, 8.0f, 1.9f, AstCmn.bg02_Rg);
		batcher.drawSprite(4.0f, 6.5f, 8.0f, 8.0f, AstCmn.bg03_Rg);
		batcher.drawSprite(4.0f, 1.9f, 8.0f, 1.2f, AstCmn.bg06_Rg);
		batcher.drawSprite(4.0f, 0.65f, 8.0f, 1.3f, AstCmn.bg04_Rg);

		//--- パネル（1.2 ピッチ、1.1 サイズ、見つけたパネルには正解マーク）
		for(int y = 0; y < 6; y++) {
			for(int x = 0; x < 6; x++) {
				// Subtracting '0' turns the character into its digit; BOARD holds only 1 to 4,
				// which is inside the five entries of panel_Rg.
				int color = BOARD[y].charAt(x) - '0';
				// At a 1.2 pitch with 1.1-wide panels, columns run from x 1.0 to 7.0 and rows from
				// y 3.5 to 9.5, with a 0.1 gap between panels.
				float cx = 1.0f + x * 1.2f;
				float cy = 3.5f + y * 1.2f;
				batcher.drawSprite(cx, cy, 1.1f, 1.1f, AstCmn.panel_Rg[color]);
				// y 4 and 5 are the top two rows, and their four cells of colour 2 match hitCount.
				// The mark is drawn at 80 percent of the panel size with 0.8 alpha.
				if(color == targetColorNo && y >= 4) {
					batcher.drawSprite(cx, cy, 1.1f * 0.8f, 1.1f * 0.8f, 1.0f, 1.0f, 1.0f, 0.8f, (Settings.correctMark == 0) ? AstCmn.maru_Rg : AstCmn.maru2_Rg);
				}
			}
		}

		//--- 上段（時間とスター）
		batcher.drawSprite(0.6f, 13.0f, 0.9f, 0.9f, AstCmn.clock_Rg);
		AstCmn.font.drawTextR(batcher, time, 3.45f, 13.0f, 0.375f, 0.6f);
		batcher.drawSprite(4.6f, 13.0f, 0.9f, 0.9f, AstCmn.star_Rg);
		AstCmn.font.drawTextR(batcher, hitCount + "/" + panelCount, 7.45f, 13.0f, 0.375f, 0.6f);

		//--- 残りのターゲット色（0.9 間隔で x = 4 を中心に並べる）
		int count = panelCount - hitCount;
		// With 6 left, sx = 4 - 5 × 0.45 = 1.75, so markers at 0.9 spacing span 1.75 to 6.25,
		// centred on x 4.
		float sx = 4.0f - (count - 1) * 0.45f;
		for(int i = 0; i < count; i++) {
			batcher.drawSprite(sx + i * 0.9f, 11.45f, 0.7f, 0.7f, AstCmn.panel_Rg[targetColorNo]);
			// The pointer sits 0.2 to the right of and 0.25 below its marker.
			batcher.drawSprite(sx + i * 0.9f + 0.2f, 11.2f, 0.7f, 0.7f, AstCmn.yubi_Rg);
		}
		batcher.endBatch();

		//--- 文字列（難易度）
		AstLang.lang_difficulty_Ts[1].drawSprite(batcher, 2.55f, 1.9f, 4.1f, 0.6f, 0.1f, 0.1f, 0.1f, 1.0f, Align.Left);

		//--- 特徴説明
		camera.setViewportAndMatrices();
		batcher.beginBatch(AstCmn.cmn_Tx);
		batcher.drawSpriteR(4.0f, 0.65f + 0.2f, 8 + 2.0f, 1.3f, 2.0f, AstCmn.bg11_Rg);
		batcher.endBatch();
		AstLang.detail_features_09_Ts.drawSprite(batcher, 4.0f, 0.65f + 0.2f, 4 * 1.8f, 0.6f, 2.0f, 1, 1, 1, 1, Align.Center);
	}
}
