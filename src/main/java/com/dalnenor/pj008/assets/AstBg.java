package com.dalnenor.pj008.assets;

import com.dalnenor.fw.gl.region.Texture;
import com.dalnenor.fw.gl.region.TextureRegion;

/**
 * The background picture behind the screens; one texture at a time, switched by name.
 */
public class AstBg {

	public static Texture bg_Tx;
	/** The whole background picture. */
	public static TextureRegion bg2_Rg;

	/** Asset name of bg_Tx, null while none is loaded. */
	private static String fileName;

	/**
	 * Loads the named background unless it is already the current one. Screens call this from
	 * resume(), the opening screen even before Assets.load().
	 */
	public static void setBackgroundTexture(String name) {
		// With fileName null the test fails, so the first call always loads. name itself must not
		// be null.
		if(name.equals(fileName)) return;
		// dispose clears fileName first, so if new Texture throws, the next call tries again.
		dispose();
		bg_Tx = new Texture(name);
		bg2_Rg = new TextureRegion(bg_Tx, 0, 0, bg_Tx.getWidth(), bg_Tx.getHeight());
		fileName = name;
	}

	/** Keeps the background a screen already chose; loads the plain one if there is none. */
	public static void load() {
		if(bg_Tx == null) setBackgroundTexture("bg_nothing.png");
	}

	public static void reload() {
		// bg_Tx must already be set, which a prior Assets.load or setBackgroundTexture ensures.
		bg_Tx.reload();
	}

	public static void dispose() {
		if(bg_Tx != null) bg_Tx.dispose();
		bg_Tx = null;
		fileName = null;
	}
}
