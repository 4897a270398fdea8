/*
 * Builds every region the screens draw from one atlas texture, cmn.png, plus the bitmap font on
 * it. load must run before any screen draws, since every field stays null until then. The 48 by 48
 * cells fill rows at y 0, 48, 96, 144 and 192, ten to a row from x 0 to 432. The 128 by 32 strips
 * follow in rows at y 240, 272 and 304, four to a row, and the font starts at y 336. reload and
 * dispose act only on the texture and leave the regions built on it in place.
 */
package com.dalnenor.pj008.assets;

import com.dalnenor.fw.gl.region.Font;
import com.dalnenor.fw.gl.region.Texture;
import com.dalnenor.fw.gl.region.TextureRegion;

/**
 * The shared atlas cmn.png: every picture the screens draw, the panels and the bitmap font.
 * Pixel rects follow the layout of assets/cmn.png.
 */
public class AstCmn {

	/**
	 * Set by load. reload calls reload on this same object, so the regions made from it are not
	 * rebuilt.
	 */
	public static Texture cmn_Tx;

	public static TextureRegion
		maru_Rg, maru2_Rg, close_Rg, lock_Rg, hart_Rg, hartM_Rg,
		hartP_Rg, clock_Rg, clockM_Rg, flag_Rg, star_Rg, yubi_Rg,
		crown_Rg, exit_Rg, play_Rg, replay_Rg, rate_Rg, share_Rg,
		options_Rg, help_Rg, googleMedal_Rg, googleRanking_Rg, hizagames_Rg, icon_Rg,
		logo_Rg, bgm_Rg, se_Rg, off_Rg, reset_Rg, count_down_1_Rg,
		count_down_2_Rg, count_down_3_Rg, btn_level_Rg, btn_waku_big, btn_waku_sml, btn_waku_sml2,
		mask_Rg, bg01_Rg, bg02_Rg, bg03_Rg, bg04_Rg, bg05_Rg,
		bg06_Rg, bg07_Rg, bg09_Rg, bg10_Rg, bg11_Rg, btn_Sel_Rg;
	/** Panels by colour: 0 the blank panel, 1 to 4 the colours. */
	public static TextureRegion [] panel_Rg;

	/** Glyphs from '!' in 16x24 cells; the '!' cell is empty, as the score tables pad with it. */
	public static Font font;

	public static void load() {
		cmn_Tx = new Texture("cmn.png");
		// Panels come first, so colour digit n maps to x = 48 n in the row at y 0; colour 3, for
		// example, sits at x 144.
		panel_Rg = new TextureRegion [5];
		panel_Rg[0] = new TextureRegion(cmn_Tx, 0, 0, 48, 48);
		panel_Rg[1] = new TextureRegion(cmn_Tx, 48, 0, 48, 48);
		panel_Rg[2] = new TextureRegion(cmn_Tx, 96, 0, 48, 48);
		panel_Rg[3] = new TextureRegion(cmn_Tx, 144, 0, 48, 48);
		panel_Rg[4] = new TextureRegion(cmn_Tx, 192, 0, 48, 48);
		// maru_Rg takes the sixth cell of row 0, right after the five panels.
		maru_Rg = new TextureRegion(cmn_Tx, 240, 0, 48, 48);
		maru2_Rg = new TextureRegion(cmn_Tx, 288, 0, 48, 48);
		close_Rg = new TextureRegion(cmn_Tx, 336, 0, 48, 48);
		lock_Rg = new TextureRegion(cmn_Tx, 384, 0, 48, 48);
		hart_Rg = new TextureRegion(cmn_Tx, 432, 0, 48, 48);
		// Row 0 ends with the cell at x 432, so the next region wraps to x 0 of the row at y 48.
		hartM_Rg = new TextureRegion(cmn_Tx, 0, 48, 48, 48);
		hartP_Rg = new TextureRegion(cmn_Tx, 48, 48, 48, 48);
		clock_Rg = new TextureRegion(cmn_Tx, 96, 48, 48, 48);
		clockM_Rg = new TextureRegion(cmn_Tx, 144, 48, 48, 48);
		flag_Rg = new TextureRegion(cmn_Tx, 192, 48, 48, 48);
		star_Rg = new TextureRegion(cmn_Tx, 240, 48, 48, 48);
		yubi_Rg = new TextureRegion(cmn_Tx, 288, 48, 48, 48);
		crown_Rg = new TextureRegion(cmn_Tx, 336, 48, 48, 48);
		exit_Rg = new TextureRegion(cmn_Tx, 384, 48, 48, 48);
		play_Rg = new TextureRegion(cmn_Tx, 432, 48, 48, 48);
		replay_Rg = new TextureRegion(cmn_Tx, 0, 96, 48, 48);
		rate_Rg = new TextureRegion(cmn_Tx, 48, 96, 48, 48);
		share_Rg = new TextureRegion(cmn_Tx, 96, 96, 48, 48);
		options_Rg = new TextureRegion(cmn_Tx, 144, 96, 48, 48);
		help_Rg = new TextureRegion(cmn_Tx, 192, 96, 48, 48);
		googleMedal_Rg = new TextureRegion(cmn_Tx, 240, 96, 48, 48);
		googleRanking_Rg = new TextureRegion(cmn_Tx, 288, 96, 48, 48);
		hizagames_Rg = new TextureRegion(cmn_Tx, 336, 96, 48, 48);
		icon_Rg = new TextureRegion(cmn_Tx, 384, 96, 48, 48);
		logo_Rg = new TextureRegion(cmn_Tx, 432, 96, 48, 48);
		bgm_Rg = new TextureRegion(cmn_Tx, 0, 144, 48, 48);
		se_Rg = new TextureRegion(cmn_Tx, 48, 144, 48, 48);
		off_Rg = new TextureRegion(cmn_Tx, 96, 144, 48, 48);
		reset_Rg = new TextureRegion(cmn_Tx, 144, 144, 48, 48);
		count_down_1_Rg = new TextureRegion(cmn_Tx, 192, 144, 48, 48);
		count_down_2_Rg = new TextureRegion(cmn_Tx, 240, 144, 48, 48);
		count_down_3_Rg = new TextureRegion(cmn_Tx, 288, 144, 48, 48);
		btn_level_Rg = new TextureRegion(cmn_Tx, 336, 144, 48, 48);
		btn_waku_big = new TextureRegion(cmn_Tx, 384, 144, 48, 48);
		btn_waku_sml = new TextureRegion(cmn_Tx, 432, 144, 48, 48);
		btn_waku_sml2 = new TextureRegion(cmn_Tx, 0, 192, 48, 48);
		mask_Rg = new TextureRegion(cmn_Tx, 48, 192, 48, 48);
		// Strips begin at y 240, just under the fifth row of cells, which ends at 192 + 48.
		bg01_Rg = new TextureRegion(cmn_Tx, 0, 240, 128, 32);
		bg02_Rg = new TextureRegion(cmn_Tx, 128, 240, 128, 32);
		bg03_Rg = new TextureRegion(cmn_Tx, 256, 240, 128, 32);
		bg04_Rg = new TextureRegion(cmn_Tx, 384, 240, 128, 32);
		bg05_Rg = new TextureRegion(cmn_Tx, 0, 272, 128, 32);
		bg06_Rg = new TextureRegion(cmn_Tx, 128, 272, 128, 32);
		bg07_Rg = new TextureRegion(cmn_Tx, 256, 272, 128, 32);
		bg09_Rg = new TextureRegion(cmn_Tx, 384, 272, 128, 32);
		bg10_Rg = new TextureRegion(cmn_Tx, 0, 304, 128, 32);
		bg11_Rg = new TextureRegion(cmn_Tx, 128, 304, 128, 32);
		btn_Sel_Rg = new TextureRegion(cmn_Tx, 256, 304, 128, 32);
		// The font area starts at y 336, right after the last strip row at 304 plus its height of
		// 32.
		font = new Font(cmn_Tx, 0, 336, 32, 3, 16, 24, '!', 0);
	}

	public static void reload() {
		// Throws a NullPointerException if load has not run, since cmn_Tx is still null.
		cmn_Tx.reload();
	}

	public static void dispose() {
		// Does nothing if load never ran.
		if(cmn_Tx != null) cmn_Tx.dispose();
	}
}
