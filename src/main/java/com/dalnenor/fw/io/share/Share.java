package com.dalnenor.fw.io.share;

import android.content.Intent;

import com.dalnenor.fw.Info;

/**
 * 共有: hands a text about the game to another app through the chooser.
 */
public class Share {

	/**
	 * ゲームを共有
	 * @return true：開始した　false：失敗した
	 */
	public boolean shareGame(String title, String s1, String s2, String s3, String url) {
		try {
			StringBuilder text = new StringBuilder();
			// Null or empty lines are left out; the url always ends the text, with no newline
			// after it.
			for (String s : new String[] {title, s1, s2, s3}) {
				if (s != null && !s.isEmpty())
					text.append(s).append('\n');
			}
			text.append(url);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
			intent.putExtra(Intent.EXTRA_TEXT, text.toString());
			Info.activity.startActivity(Intent.createChooser(intent, title));
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
