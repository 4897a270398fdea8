/*
 * Builds text textures for the UI's translated strings and keeps every one in a static registry.
 * load() fills the public fields through addList, which records each new TextureString, and also
 * derives width_level from the level label. reload() calls reload on every registered entry, and
 * dispose() frees them all and empties the registry. load() must run before any field is read, and
 * removeList() drops a single entry early. getString() fills "[]" placeholders in a pattern or
 * string resource with array values, in order.
 */
package com.dalnenor.pj008.assets;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.gl.region.TextureString;
import com.dalnenor.fw.gl.region.TextureStringTwoline;
import com.dalnenor.pj008.main.R;

import java.util.ArrayList;
import java.util.regex.Matcher;

public class AstLang {

	/**
	 * Registry filled only by addList. reload() and dispose() walk it, so a TextureString made
	 * directly with new is neither reloaded nor freed here.
	 */
	private static ArrayList <TextureString> list = new ArrayList <TextureString> ();
	
	public static TextureString app_name_Ts;
	
	public static TextureString help_0801_Ts;
	public static TextureString help_0802_Ts;
	public static TextureString help_0803_Ts;

	public static TextureString lang_help_Ts;
	public static TextureString lang_credits_Ts;
	public static TextureString lang_settings_Ts;
	/**
	 * Three entries set by load(): index 0 easy, 1 normal, 2 hard.
	 */
	public static TextureString [] lang_difficulty_Ts;
	public static TextureString lang_completed_Ts;
	public static TextureString lang_pause_Ts;
	public static TextureString lang_share_Ts;
	public static TextureString lang_leaderboards_Ts;
	public static TextureString lang_achievements_Ts;
	public static TextureString lang_retry_Ts;
	public static TextureString lang_music_Ts;
	public static TextureString lang_sound_Ts;
	public static TextureString lang_resume_Ts;
	public static TextureString lang_quit_Ts;
	public static TextureString lang_play_Ts;
	public static TextureString lang_close_Ts;
	public static TextureString lang_reset_Ts;
	public static TextureString lang_review_Ts;
	public static TextureString lang_hiza_games_Ts;
	public static TextureString lang_format_Ts;
	public static TextureString lang_time_attack_Ts;
	public static TextureString lang_challenge_Ts;
	public static TextureString lang_gameover_Ts;
	public static TextureString lang_level_Ts;
	public static TextureString app_name2_Ts;
	public static TextureString lang_notification_Ts;
	public static TextureString lang_agree_Ts;

	public static TextureString simple_011_Ts;
	public static TextureString detail_features_04_Ts;
	public static TextureString detail_features_07_Ts;
	public static TextureString detail_features_09_Ts;

	/**
	 * Set in load() from lang_level_Ts. It stays 0 until load() runs.
	 */
	public static float width_level;
	
	/*---------------------------------------------------------------------
	 * method
	 ---------------------------------------------------------------------*/
	
	public static TextureString addList(String string, int pixelsize, boolean isMulti, float letterMax, float lineMax) {
		// isMulti picks the two-line variant, which uses letterMax and lineMax; the single-line
		// variant ignores both. Every result is registered before it is returned.
		TextureString result;
		if(isMulti) result = new TextureStringTwoline(Info.activity, string, pixelsize, letterMax, lineMax);
		else result = new TextureString(Info.activity, string, pixelsize);
		list.add(result);
		return result;
	}
	
	public static TextureString addList(String string, int pixelsize) {
		// Single-line shortcut. The zero limits are never used because isMulti is false.
		return addList(string, pixelsize, false, 0f, 0f);
	}
	
	public static TextureString addList(int res, int pixelsize, boolean isMulti, float letterMax, float lineMax) {
		// Resolves the resource id through Info.resources, then delegates to the String overload.
		return addList(Info.resources.getString(res), pixelsize, isMulti, letterMax, lineMax);
	}
	
	public static TextureString addList(int res, int pixelsize) {
		return addList(Info.resources.getString(res), pixelsize, false, 0f, 0f);
	}
	
	public static void removeList(TextureString astString) {
		// A null argument is ignored. Otherwise the entry leaves the registry before it is
		// disposed, so a later reload() or dispose() does not touch it again.
		if(astString == null) return;
		list.remove(astString);
		astString.dispose();
	}
	
	/*---------------------------------------------------------------------
	 * method - static
	 ---------------------------------------------------------------------*/
	
	public static void load() {
		// Each call registers a new entry. Calling load() again without dispose() reassigns the
		// fields while the earlier entries stay in the registry.
		app_name_Ts = addList(R.string.app_name, 45);
		
		help_0801_Ts = addList(R.string.help_0801, 40);
		help_0802_Ts = addList(R.string.help_0802, 40);
		help_0803_Ts = addList(R.string.help_0803, 40);

		lang_help_Ts = addList(R.string.lang_help, 45);
		lang_credits_Ts = addList(R.string.lang_credits, 45);
		lang_settings_Ts = addList(R.string.lang_settings, 45);
		lang_difficulty_Ts = new TextureString [3];
		lang_difficulty_Ts[0] = addList(R.string.lang_easy, 40);
		lang_difficulty_Ts[1] = addList(R.string.lang_normal, 40);
		lang_difficulty_Ts[2] = addList(R.string.lang_hard, 40);
		lang_completed_Ts = addList(R.string.lang_completed, 40);
		lang_pause_Ts = addList(R.string.lang_pause, 40);
		lang_share_Ts = addList(R.string.lang_share, 35);
		lang_leaderboards_Ts = addList(R.string.lang_leaderboards, 35);
		lang_achievements_Ts = addList(R.string.lang_achievements, 35);
		lang_retry_Ts = addList(R.string.lang_retry, 35);
		lang_music_Ts = addList(R.string.lang_music, 35);
		lang_sound_Ts = addList(R.string.lang_sound, 35);
		lang_resume_Ts = addList(R.string.lang_resume, 35);
		lang_quit_Ts = addList(R.string.lang_quit, 35);
		lang_play_Ts = addList(R.string.lang_play, 35);
		lang_close_Ts = addList(R.string.lang_close, 35);
		lang_reset_Ts = addList(R.string.lang_reset, 35);
		lang_review_Ts = addList(R.string.lang_review, 35);
		lang_hiza_games_Ts = addList(R.string.lang_hiza_games, 35);
		lang_format_Ts = addList(R.string.lang_format, 35);
		lang_time_attack_Ts = addList(R.string.lang_time_attack, 35);
		lang_challenge_Ts = addList(R.string.lang_challenge, 35);
		lang_gameover_Ts = addList(R.string.lang_gameover, 40);
		lang_level_Ts = addList(R.string.lang_level, 40);
		// Must follow the creation of lang_level_Ts, since the width is measured from it.
		width_level = lang_level_Ts.getWidth(4.1f, 0.6f);
		app_name2_Ts = addList(R.string.app_name2, 40);
		lang_notification_Ts = addList(R.string.lang_notification, 35);
		lang_agree_Ts = addList(R.string.lang_agree, 35);
		
		// These four multi-line strings exist only in screenshot mode; otherwise their fields stay
		// null.
		if(Info.isScreenShot) {
			simple_011_Ts = addList(R.string.simple_011, 40, true, 7.2f, 0.6f);
			detail_features_04_Ts = addList(R.string.detail_features_04, 40, true, 7.2f, 0.6f);
			detail_features_07_Ts = addList(R.string.detail_features_07, 40, true, 7.2f, 0.6f);
			detail_features_09_Ts = addList(R.string.detail_features_09, 40, true, 7.2f, 0.6f);
		}
	}
	
	// "[]" を順番に配列の文字列で置き換える
	public static String getString(String pattern, String [] strArray) {
		// A null array returns the pattern unchanged.
		if(strArray != null) {
			int i = 0;
			// Stops when the array runs out or no "[]" remains. For example, "[] of []" with
			// {"3","5"} becomes "3 of 5". Extra elements are ignored, and extra placeholders stay
			// as "[]".
			while(i < strArray.length && pattern.lastIndexOf("[]") >= 0) {
				// replaceFirst takes a regex, so the brackets are escaped, and quoteReplacement
				// keeps any $ or \ in the value literal.
				pattern = pattern.replaceFirst("\\[\\]", Matcher.quoteReplacement(strArray[i]));
				i++;
			}
		}
		
		return pattern;
	}
	
	public static String getString(int res, String [] strArray) {
		// Fetches the resource text, then applies the same substitution.
		String str = Info.resources.getString(res);
		
		return getString(str, strArray);
	}
	
	public static void reload() {
		// Size is read once, so the loop covers the entries present when it starts.
		for(int i = 0, size = list.size(); i < size; i++) {
			list.get(i).reload();
		}
	}
	
	public static void dispose() {
		// Disposes every entry, then clears the registry so a later load() starts empty.
		for(int i = 0, size = list.size(); i < size; i++) list.get(i).dispose();
		list.clear();
	}
}
