/*
 * Captures the app's screens in every language in LANG and saves each capture as a PNG in the
 * public Pictures folder, covering screen numbers 0 to 3 for each language. update runs a state
 * machine held in shotState. After one second it registers this object as the capture listener and
 * requests a capture. onCapture writes the file, registers it with the media store and marks the
 * shot as saved. One second later update advances to the next screen or language, and localeReset
 * reloads the language data whenever nowLangNo changes, so the pictures match the code in the file
 * name.
 */
package com.dalnenor.pj008.screen;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.Toast;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.abs.AbstractScreen;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.gl.view.CaptureView;
import com.dalnenor.fw.math.Vector2;
import com.dalnenor.pj008.assets.AstBg;
import com.dalnenor.pj008.assets.AstLang;
import com.dalnenor.pj008.main.R;
import com.dalnenor.pj008.main.Settings;
import com.dalnenor.pj008.shot.Shot00;
import com.dalnenor.pj008.shot.Shot01;
import com.dalnenor.pj008.shot.Shot02;
import com.dalnenor.pj008.shot.Shot03;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

//-----------------------------------------------------------------------
//
// スクリーンショット撮影クラス
//
//-----------------------------------------------------------------------
public class ScreenShotScreen extends AbstractScreen  implements CaptureView.OnCaptureListener {
	// 開始画面指定
	static final int SCREEN_FROM_NO = 0;
	/**
	 * Both bounds are inclusive: update wraps to SCREEN_FROM_NO only once nowScreenNo passes
	 * SCREEN_TO_NO, so screens 0, 1, 2 and 3 are each shot once per language.
	 */
	static final int SCREEN_TO_NO = 3;
	static final int SCREEN_CNT = 4;
	
	// 言語コード
	static final String[] LANG = {
	    "ja", "en", "ar", "it", "id",
	    "uk", "et", "nl", "ca", "el",
	    "hr", "sv", "es", "sk", "sl",
	    "sr", "th", "cs", "da", "de",
	    "tr", "no", "hu", "fi", "fr",
	    "bg", "vi", "iw", "pl", "pt",
	    "ms", "lv", "lt", "ro", "ru",
	    "ko", "zh",
	};
	
	/**
	 * Seconds since the last state change; update and onCapture both reset it to zero.
	 */
	float progressTime;
	int nowScreenNo;
	int nowLangNo;
	/**
	 * 0 waits for the one-second delay, 1 means a capture was requested, 2 means the file was
	 * saved and the next screen is due.
	 */
	int shotState;
	Vector2 touchPoint;
	
	// コンストラクタ
	public ScreenShotScreen() {
		progressTime = 0;
		guiCam = new Camera2D(Info.glGraphics, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT);
		nowScreenNo = SCREEN_FROM_NO;
		// Starts at the first language, and the localeReset call below applies LANG[0] before the
		// first frame is drawn.
		nowLangNo = 0;
		shotState = 0;
		touchPoint = new Vector2();
		batcher = new SpriteBatcher(Info.glGraphics, 1000);
		
		// 言語設定
		localeReset();
	}
	
	public void localeReset() {
		// nowLangNo indexes LANG, so it must stay below LANG.length; update checks this before
		// calling. The configuration is switched first, and the assets and format strings are read
		// after it, so they come from the new locale.
		Locale newLocale = new Locale(LANG[nowLangNo]);
		Configuration configuration = new Configuration();
		configuration.locale = newLocale;
		Info.activity.getBaseContext().getResources().updateConfiguration(configuration, null);
		Info.lang = LANG[nowLangNo];
		AstLang.dispose();
		AstLang.load();
		Settings.shosu = Info.resources.getString(R.string.lang_number);
		Settings.yyyymmdd = Info.resources.getString(R.string.lang_date);
		Settings.hhmm = Info.resources.getString(R.string.lang_time);
		// Integer.parseInt throws NumberFormatException if a language's lang_correct_mark string
		// is not a plain integer.
		Settings.correctMark = Integer.parseInt(Info.resources.getString(R.string.lang_correct_mark));
	}

	// ロジック更新メソッド
	@Override
	public void update(float delta) {
		// 経過時間カウント
		float progressUp = 0;
		// Keeps the timer bounded by taking 60 off when the sum would pass 60. For example, 59.5
		// plus a delta of 1.0 gives 0.5.
		if(progressTime + delta > 60) progressUp = 60;
		progressTime += delta - progressUp;
		
		// タッチ処理
		Info.activity.getInput().getTouchEvents();
		
		// キー処理
		Info.activity.getInput().getKeyEvents();
		
		// スクリーンショット撮影タイマーカウント(１秒)
		if(progressTime > 1.0f && shotState == 0) {
			// Setting state 1 right away stops this block from firing again on later frames while
			// the capture is pending.
			shotState = 1;
			Info.activity.getGLSurfaceView().setOnCaptureListener(this);
			Info.activity.getGLSurfaceView().requestCapture();
		}
		
		// Reached only after onCapture has saved the file and zeroed the timer, so every shot is
		// followed by a one-second pause.
		if(progressTime >= 1.0f && shotState == 2) {
			nowScreenNo++;		
			if(nowScreenNo > SCREEN_TO_NO) {
				nowScreenNo = SCREEN_FROM_NO;
				// After screen 3 the next language starts at screen 0; with 37 codes in LANG that
				// makes 148 captures.
				nowLangNo++;
				
				// 全言語完了
				if(nowLangNo > LANG.length - 1) {
					setFadeout(new MainMenuScreen());
					return;
				}
				
				// 次の言語へ
				localeReset();
			}
			
			// Restarts the cycle for the new screen; resume switches the background texture to
			// suit nowScreenNo before the next frame.
			progressTime = 0;
			shotState = 0;
			resume();
		}
		
		// 処理不備
		if(progressTime >= 15.0f && shotState == 1) {
			// While a capture is still pending after 15 seconds, a notice is shown and the timer
			// reset, so it repeats every 15 seconds until state 2 is reached.
			Info.showToast("AndroidManifest.xml の WRITE_EXTERNAL_STORAGE を有効にして！", Toast.LENGTH_LONG, Gravity.CENTER);
			progressTime = 0;
		}
	}
	
    // スクリーンショット
    @Override
    public void onCapture(Bitmap bitmap) {
        // The file name is built from both indexes padded to two digits: language 1 (en) and
        // screen 2 give ss_01_en_02.png.
        try {
            //----- キャプチャファイルのファイル名を生成
            String path = Environment
				.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES)
				.getPath()
			+ File.separator
			+ "ss_" 
			+ String.format("%02d",nowLangNo)
			+ "_"
            + LANG[nowLangNo]
            + "_"
            + String.format("%02d",nowScreenNo)
            + ".png";
            File file = new File(path);
            //----- ここでキャプチャイメージの保存
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            // The bitmap is recycled once written, so it must not be touched after this point.
            bitmap.recycle();
            ContentResolver resolver = Info.activity.getContentResolver();
            ContentValues values = new ContentValues();
            // Registering the file with the media store lets gallery apps list it; TITLE is the
            // name without its extension, e.g. ss_01_en_02.
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.TITLE, file.getName().substring(0, file.getName().lastIndexOf(".")));
            values.put(MediaStore.Images.Media.SIZE, file.length());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // Only a successful save moves to state 2. If an exception is caught, the state stays
            // 1 and update's 15-second notice keeps firing.
            progressTime = 0;
        	shotState = 2;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
	
	@Override
	public void present(float delta) {
		// GL取得
		GL10 gl = Info.glGraphics.getGL();
		
		// 画面クリア
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		// 環境設定
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		// GL_ONE with GL_ONE_MINUS_SRC_ALPHA blends colors that already carry their alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		// 各種画面描画
		switch(nowScreenNo) {
			
			// A new Shot object is built on every frame, so its layout and formatted strings
			// always use the current Settings. Any number outside 0 to 2 falls to Shot03.
			case 0 :
				new Shot00().present(guiCam, batcher);
				break;
			
			case 1 :
				new Shot01().present(guiCam, batcher);
				break;
				
			case 2 :
				new Shot02().present(guiCam, batcher);
				break;
				
			default :
				new Shot03().present(guiCam, batcher);
				break;
		}
		
		gl.glDisable(GL10.GL_BLEND);
	}

	@Override
	protected boolean isOutBannerAd() {
		return false;
	}
	
	@Override
	public void pause() {
	}

	/**
	 * Screen 0 gets the main-menu background and every other screen the plain one; update calls
	 * this right after changing nowScreenNo.
	 */
	@Override
	public void resume() {
		// 背景
		if(nowScreenNo != 0) AstBg.setBackgroundTexture("bg_nothing.png");
		else AstBg.setBackgroundTexture("bg_mainmenu.png");
	}

	@Override
	public void dispose() {
	}
}
