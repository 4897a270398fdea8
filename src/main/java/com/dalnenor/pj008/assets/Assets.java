package com.dalnenor.pj008.assets;

/**
 * Loads, re-uploads and frees every asset of the game.
 */
public class Assets {

	public static void load() {
		AstCmn.load();
		AstBg.load();
		AstLang.load();
		// AstAudio.load ends by starting the opening music, so it runs after the textures are in
		// place.
		AstAudio.load();
	}

	/**
	 * Re-uploads the textures after the GL context was lost; the sounds and the music survive.
	 */
	public static void reload() {
		// Only textures need this; sounds and music keep their handles across a lost context.
		AstBg.reload();
		AstCmn.reload();
		AstLang.reload();
	}

	public static void dispose() {
		AstCmn.dispose();
		AstBg.dispose();
		AstLang.dispose();
		AstAudio.dispose();
	}
}
