/*
 * Runs the game's options screen. Each frame, update turns touch and key events into world
 * coordinates, highlights buttons while they are touched and acts when a touch is released: it
 * toggles music or sound, sends consent, opens a reset confirmation, or cycles the number, date
 * and time formats and the correct-mark style, writing each choice straight into the static
 * Settings fields. present draws the background without blending, then the buttons, logo and
 * labels with blending, reading the same Settings fields and cycle indices. init keeps those
 * indices matched to Settings and runs at construction and again after a reset. The close button
 * or the back key fades out to MainMenuScreen.
 */
package com.dalnenor.pj008.screen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.abs.AbstractScreen;
import com.dalnenor.fw.gl.region.TextureString;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.io.input.Input;
import com.dalnenor.fw.math.Math2;
import com.dalnenor.fw.math.Vector2;
import com.dalnenor.fw.obj.Button;
import com.dalnenor.fw.util.OverlapTester;
import com.dalnenor.pj008.assets.AstAudio;
import com.dalnenor.pj008.assets.AstBg;
import com.dalnenor.pj008.assets.AstCmn;
import com.dalnenor.pj008.assets.AstLang;
import com.dalnenor.pj008.item.block.HizaGames;
import com.dalnenor.pj008.main.Player;
import com.dalnenor.pj008.main.R;
import com.dalnenor.pj008.main.Settings;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class OptionsScreen extends AbstractScreen {

	// オプション用データ
	String shosuStr[]		= { "999,9",	"999.9" };
	/**
	 * Ten date patterns, all using the year 2016 as a sample; present replaces that year with
	 * Settings.yyyy before drawing, so only the order of fields and the separators come from this
	 * table.
	 */
	String yyyymmddStr[]	= { "31-12-2016", "31/12/2016", "31.12.2016", "2016-12-31", "2016/12/31", "2016.12.31", "2016.12.31.",
								"12-31-2016", "12/31/2016", "12.31.2016" };
	String hhmmStr[]		= { "23:59",	"23.59" };
	/**
	 * In present a stored value of 0 draws maru_Rg and any other value draws maru2_Rg, so the two
	 * entries here pick the two marker styles.
	 */
	int correctMark[]		= new int[] { 0, 1 };

	// 選択番号
	int shosuCnt			= 0;
    /**
     * Each index points into its matching table and, from init, starts at the position of the
     * stored Settings value.
     */
    int yyyymmddCnt			= 0;
    int hhmmCnt				= 0;
    int correctMarkCnt		= 0;

	/**
	 * One vector is reused for every event; touchToWorld converts it in place from screen to world
	 * units.
	 */
	Vector2				touchPoint;
	/**
	 * Timer that counts from 0 up to 2 seconds and then wraps; it drives the logo pulse in
	 * present.
	 */
	float				stateTime;

	HizaGames			hizaGames;
	Button				closeButton;
	Button				bgmButton;
	Button				seButton;
	Button				agreeButton;
	Button				settingClearButton;
	Button				shosuButton;
	Button				yyyymmddButton;
	Button				hhmmButton;
	Button				correctMarkButton;
    String              version;

	public OptionsScreen() {

		super();

		// The camera spans the world size from Settings, so every button position and size below
		// is in world units, not pixels.
		guiCam			= new Camera2D( Info.glGraphics, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT );
		hizaGames		= new HizaGames( 4f, 9.75f, 3.0f, 1f );
		closeButton		= new Button( 7.5f, 13.13f, 1f, 1.5f );
		closeButton.outHeight = 1f;
		bgmButton		= new Button( 1.25f, 2.71f, 1.5f, 1.5f );
		seButton		= new Button( 2.9f, 2.71f, 1.5f, 1.5f );
		agreeButton		= new Button( 4.55f, 2.71f, 1.5f, 1.5f );
		settingClearButton	= new Button( 6.75f, 2.71f, 1.5f, 1.5f );
		shosuButton		= new Button( 1.5f, 5.77f, 2f, 1f );
		yyyymmddButton	= new Button( 4f, 5.77f, 2.8f, 1f );
		hhmmButton		= new Button( 6.5f, 5.77f, 2f, 1f );
		correctMarkButton = new Button( 1.5f, 4.63f, 2f, 1f );
        version         = "v" + Info.getVersionName();

		// init reads Settings, so the cycle indices start at the stored choices rather than at 0.
		init();

		touchPoint		= new Vector2();
		batcher			= new SpriteBatcher( Info.glGraphics, 100 );

	}

	/**
	 * 初期設定
	 */
	public void init() {

	  // 数字
	  for( int i= 0; i < shosuStr.length; i++ ) {
	    // Uses equals, so if Settings.shosu matches no entry (or is null) the loop ends with no
	    // match and shosuCnt keeps its previous value: 0 at construction, or the old index when
	    // called again after a reset.
	    if( shosuStr[i].equals( Settings.shosu ) ) {
	      shosuCnt = i;
	      break;
	    }
	  }
	  // 日付
	  for( int i = 0; i < yyyymmddStr.length; i++ ) {
	    if( yyyymmddStr[i].equals( Settings.yyyymmdd ) ) {
	      yyyymmddCnt = i;
	      break;
	    }
	  }
	  // 時間
	  for( int i = 0; i < hhmmStr.length; i++ ) {
	    if( hhmmStr[i].equals( Settings.hhmm ) ) {
	      hhmmCnt = i;
	      break;
	    }
	  }
	  // 正解マーク
	  for( int i = 0; i < correctMark.length; i++ ) {
	    // Compares ints directly; a stored mark that is neither 0 nor 1 leaves correctMarkCnt
	    // unchanged, in the same way as the string loops above.
	    if( correctMark[i] == Settings.correctMark ) {
	      correctMarkCnt = i;
	      break;
	    }
	  }
	}

	@Override
	public void update( float deltaTime ) {

	  stateTime += deltaTime;
      // Wraps to exactly 0 and drops any overshoot: 1.98 + 0.03 gives 2.01, which becomes 0, not
      // 0.01.
      if( stateTime >= 2 ) {
        stateTime = 0;
      }

	  // 入力データ取得
	  List<Input.TouchEvent> touchEvents	= Info.activity.getInput().getTouchEvents();
	  List<Input.KeyEvent> keyEvents		= Info.activity.getInput().getKeyEvents();

	  boolean isExit = false;

	  // タッチイベント
      int len = touchEvents.size();
      for( int i = 0; i < len; i++ ) {
        Input.TouchEvent event = touchEvents.get( i );
        touchPoint.set( event.x, event.y );
        // Converts the point before any hit test so that it can be compared with the world-unit
        // bounds of the buttons.
        guiCam.touchToWorld( touchPoint );

        // タッチ状態更新
        if( event.type == 2 ) {
          // Each button's highlight is set on its own from its hit test, so moving off a button
          // clears its highlight before release.
          closeButton.setTouch( OverlapTester.pointInRectangle( closeButton.bounds, touchPoint ) );
          bgmButton.setTouch( OverlapTester.pointInRectangle( bgmButton.bounds, touchPoint ) );
          seButton.setTouch( OverlapTester.pointInRectangle( seButton.bounds, touchPoint ) );
          agreeButton.setTouch( OverlapTester.pointInRectangle( agreeButton.bounds, touchPoint ) );
          settingClearButton.setTouch( OverlapTester.pointInRectangle( settingClearButton.bounds, touchPoint ) );
          shosuButton.setTouch( OverlapTester.pointInRectangle( shosuButton.bounds, touchPoint ) );
          yyyymmddButton.setTouch( OverlapTester.pointInRectangle( yyyymmddButton.bounds, touchPoint ) );
          hhmmButton.setTouch( OverlapTester.pointInRectangle( hhmmButton.bounds, touchPoint ) );
          correctMarkButton.setTouch( OverlapTester.pointInRectangle( correctMarkButton.bounds, touchPoint ) );
        }
        // タッチ解除
        if( event.type == 1 ) {
          // Every highlight is cleared first; the hit tests below then decide which single action,
          // if any, this release triggers.
          closeButton.setTouch( false );
          bgmButton.setTouch( false );
          seButton.setTouch( false );
          agreeButton.setTouch( false );
          settingClearButton.setTouch( false );
          shosuButton.setTouch( false );
          yyyymmddButton.setTouch( false );
          hhmmButton.setTouch( false );
          correctMarkButton.setTouch( false );
          // 戻るボタン押下時
          if( OverlapTester.pointInRectangle( closeButton.bounds, touchPoint ) ) {
            AstAudio.playSound( AstAudio.clickSound );
            closeButton.setTouch();
            isExit = true;
            break;
          }
          // ヒザゲームボタン押下
          else if( OverlapTester.pointInRectangle( hizaGames.bounds, touchPoint ) ) {
            AstAudio.playSound( AstAudio.clickSound );
            hizaGames.init();
            return;
          }

          // ＢＧＭボタン押下時
          else if( OverlapTester.pointInRectangle( bgmButton.bounds, touchPoint ) ) {
            AstAudio.playSound( AstAudio.clickSound );
            bgmButton.setTouch();
            // 設定更新
            Settings.bgmEnabled = !Settings.bgmEnabled;
            if( Settings.bgmEnabled ) {
              AstAudio.music.play();
            } else {
              AstAudio.music.pause();
            }
          }

          // ＳＥボタン押下時
          if( OverlapTester.pointInRectangle( seButton.bounds, touchPoint ) ) {
            AstAudio.playSound( AstAudio.clickSound );
            seButton.setTouch();
            // 設定更新
            Settings.seEnabled = !Settings.seEnabled;
          }

          // 同意ボタン押下時（GDPR適用外では動作しない）
          if( Info.ad.isEnabledAgreeButton ) {
            if( OverlapTester.pointInRectangle( agreeButton.bounds, touchPoint ) ) {
              AstAudio.playSound( AstAudio.clickSound );
              agreeButton.setTouch();
              // GDPR同意処理
              Info.ad.checkGDPR( true );
            }
          }

          // 設定初期化ボタン押下時
          if( OverlapTester.pointInRectangle( settingClearButton.bounds, touchPoint ) ) {
            AstAudio.playSound( AstAudio.clickSound );
            settingClearButton.setTouch();
            // The dialog is posted through Info.handler, so it is built and shown on that
            // handler's thread instead of inside update.
            Info.handler.post( new Runnable() {
              @Override
              public void run() {
                // 確認ダイアログ
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick( DialogInterface dialog, int which ) {
                    // スコアクリア
                    Settings.clearScore();

                    // 設定データクリア
                    Settings.clearSetting( false );
                    // clearSetting has changed the stored formats, so the indices must be matched
                    // again; without this the buttons would show the old choices and the next tap
                    // would cycle from the old position.
                    OptionsScreen.this.init();

                    Player.ranking = 5;
                    Player.isRetry = false;

                    // BGM再生
                    AstAudio.music.setVolume( 1f );
                    AstAudio.music.play();
                  }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder( Info.activity );
                builder.setPositiveButton( Info.resources.getString( R.string.msg_yes ), onClickListener );
                // A null listener means No only closes the dialog, leaving scores and settings
                // untouched.
                builder.setNegativeButton( Info.resources.getString( R.string.msg_no ), null );
                builder.setMessage( Info.resources.getString( R.string.msg_reset ) );
                builder.show();
              }
            } );
            // Returning here drops the remaining events and skips the key check and button updates
            // for this frame while the dialog is pending.
            return;
          }

          // 数字フォーマットボタン押下時
          if( OverlapTester.pointInRectangle( shosuButton.bounds, touchPoint ) ) {
            AstAudio.playSound( AstAudio.clickSound );
            shosuButton.setTouch();
            // Advances and wraps: with two entries, index 1 + 1 = 2 exceeds length - 1 = 1, so it
            // returns to 0.
            shosuCnt = shosuCnt + 1 > shosuStr.length - 1 ? 0 : shosuCnt + 1;
            Settings.shosu = shosuStr[shosuCnt];
          }

          // 日付フォーマットボタン押下時
          if( OverlapTester.pointInRectangle( yyyymmddButton.bounds, touchPoint ) ) {
            AstAudio.playSound( AstAudio.clickSound );
            yyyymmddButton.setTouch();
            // With ten patterns, index 9 wraps to 0 and any other index moves up by one.
            yyyymmddCnt = yyyymmddCnt + 1 > yyyymmddStr.length - 1 ? 0 : yyyymmddCnt + 1;
            Settings.yyyymmdd = yyyymmddStr[yyyymmddCnt];
          }

          // 時間フォーマットボタン押下時
          if( OverlapTester.pointInRectangle( hhmmButton.bounds, touchPoint ) ) {
            AstAudio.playSound( AstAudio.clickSound );
            hhmmButton.setTouch();
            hhmmCnt = hhmmCnt + 1 > hhmmStr.length - 1 ? 0 : hhmmCnt + 1;
            Settings.hhmm = hhmmStr[hhmmCnt];
          }

          // 正誤マークボタン押下時
          if( OverlapTester.pointInRectangle( correctMarkButton.bounds, touchPoint ) ) {
            AstAudio.playSound( AstAudio.clickSound );
            correctMarkButton.setTouch();
            correctMarkCnt = correctMarkCnt + 1 > correctMark.length - 1 ? 0 : correctMarkCnt + 1;
            Settings.correctMark = correctMark[correctMarkCnt];
          }
        }
      }

      // 戻るキー押下時
      for( int i = 0; i < keyEvents.size(); i++ ) {
        Input.KeyEvent event = keyEvents.get( i );
        // キーアップ
        if( event.type == 1 ) {
          // 戻るキー
          if( event.keyCode == KeyEvent.KEYCODE_BACK ) {
            AstAudio.playSound( AstAudio.clickSound );
            isExit = true;
            break;
          }
        }
      }

      // Returning after the fade starts means the buttons are not updated on the frame this screen
      // is left.
      if( isExit ) {
        setFadeout( new MainMenuScreen() );
        return;
      }

      hizaGames.update( deltaTime );
      closeButton.update( deltaTime );
      bgmButton.update( deltaTime );
      seButton.update( deltaTime );
      agreeButton.update( deltaTime );
      settingClearButton.update( deltaTime );
      shosuButton.update( deltaTime );
      yyyymmddButton.update( deltaTime );
      hhmmButton.update( deltaTime );
      correctMarkButton.update( deltaTime );
	}

	@Override
	public void present( float deltaTime ) {

	  // GL初期化
      GL10 gl = Info.glGraphics.getGL();
      // Only the color buffer is cleared; this 2D screen uses no depth buffer.
      gl.glClear( GL10.GL_COLOR_BUFFER_BIT );
      guiCam.setViewportAndMatrices();

      gl.glEnable( GL10.GL_TEXTURE_2D );

      // 背景描画
      batcher.beginBatch( AstCmn.cmn_Tx );
      batcher.drawSprite( 4f, 8f + 5f, 480f / 60f, 72f / 60f, AstCmn.bg04_Rg );
      batcher.drawSprite( 4f, 8f + 1.75f, 480f / 60f, 318f / 60f, AstCmn.bg02_Rg );
      batcher.drawSprite( 4f, 8f + -2.55f, 480f / 60f, 198f / 60f, AstCmn.bg05_Rg );

      batcher.drawSprite( 4f, 8f + -5.45f, 480f / 60f, 150f / 60f, AstCmn.bg01_Rg );
      batcher.drawSprite( 4f, 8f + -7.35f, 480f / 60f, 78f / 60f, AstCmn.bg04_Rg );
      batcher.endBatch();

      // ブレンド有効
      gl.glEnable( GL10.GL_BLEND );
      // GL_ONE with GL_ONE_MINUS_SRC_ALPHA is the blend for premultiplied-alpha colors; the
      // background batch above is drawn before blending is turned on.
      gl.glBlendFunc( GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA );

      batcher.beginBatch( AstCmn.cmn_Tx );

      // 文字表示
      //オプションヘッダ表示
      float tRed, tGreen, tBlue;

      batcher.drawSprite( 0.6f, 13f, 1f, 1f, AstCmn.options_Rg );
      // 戻るボタン
      tRed = tGreen = tBlue	= !closeButton.isTouch ? 1f : 0f;
      batcher.drawSpriteObj( closeButton, AstCmn.close_Rg, 0.75f, tRed, tGreen, tBlue, 1f );
      // 音楽ボタン
      tRed = tGreen = tBlue = !bgmButton.isTouch ? 1f : 0f;
      batcher.drawSpriteObj(bgmButton, AstCmn.btn_waku_big, 1f, tRed, tGreen, tBlue, 1f );
      batcher.drawSpriteObj( bgmButton, AstCmn.bgm_Rg, 0.75f, tRed, tGreen, tBlue, 1f );
      // The off mark is drawn over the icon in the same batch, so it appears on top whenever music
      // is disabled.
      if( !Settings.bgmEnabled ) {
        batcher.drawSpriteObj( bgmButton, AstCmn.off_Rg );
      }

      // SEボタン
      tRed = tGreen = tBlue = !seButton.isTouch ? 1f : 0f;
      batcher.drawSpriteObj( seButton, AstCmn.btn_waku_big, 1f, tRed, tGreen, tBlue, 1f );
      batcher.drawSpriteObj( seButton, AstCmn.se_Rg, 0.75f, tRed, tGreen, tBlue, 1f );
      if( !Settings.seEnabled ) {
        batcher.drawSpriteObj( seButton, AstCmn.off_Rg );
      }
      // GDPR同意ボタン（GDPR非適用の場合は表示しない）
      if( Info.ad.isEnabledAgreeButton ) {
        tRed = tGreen = tBlue = !agreeButton.isTouch ? 1f : 0f;
        batcher.drawSpriteObj( agreeButton, AstCmn.btn_waku_big, 1f, tRed, tGreen, tBlue, 1f );
        batcher.drawSpriteObj( agreeButton, AstCmn.lock_Rg, 0.65f, tRed, tGreen, tBlue, 1f );
      }
      // リセットボタン
      tRed = tGreen = tBlue = !settingClearButton.isTouch ? 1f : 0f;
      batcher.drawSpriteObj( settingClearButton, AstCmn.btn_waku_big, 1f, tRed, tGreen, tBlue, 1f );
      batcher.drawSpriteObj( settingClearButton, AstCmn.reset_Rg, 0.75f, tRed, tGreen, tBlue, 1f );

      // 数字フォーマットボタン
      if( !shosuButton.isTouch ) {
        // The format buttons use the reverse scheme: dark gray 0.1 while idle and a lighter 0.6
        // while held.
        tRed = tGreen = tBlue = 0.1f;
      } else {
        tRed = tGreen = tBlue = 0.6f;
      }
      batcher.drawSpriteObj( shosuButton, AstCmn.btn_waku_sml, 1f, tRed, tGreen, tBlue, 1f );
      AstCmn.font.drawTextW( batcher, shosuStr[shosuCnt], shosuButton.position.x, shosuButton.position.y, 1.1f, 0.3f, tRed, tGreen, tBlue, 1f );

      // 日付フォーマットボタン
      if( !yyyymmddButton.isTouch ) {
        tRed = tGreen = tBlue = 0.1f;
      } else {
        tRed = tGreen = tBlue = 0.6f;
      }
      batcher.drawSpriteObj( yyyymmddButton, AstCmn.btn_waku_sml2, 1f, tRed, tGreen, tBlue, 1f );
      // Every occurrence of the sample year in the pattern is replaced with the stored year, so
      // the preview shows the current year in the chosen layout.
      AstCmn.font.drawTextW( batcher, yyyymmddStr[yyyymmddCnt].replaceAll( "2016", Settings.yyyy ), yyyymmddButton.position.x, yyyymmddButton.position.y, 2.2f, 0.3f, tRed, tGreen, tBlue, 1f );

      // 時間フォーマットボタン
      if( !hhmmButton.isTouch ) {
        tRed = tGreen = tBlue = 0.1f;
      } else {
        tRed = tGreen = tBlue = 0.6f;
      }
      batcher.drawSpriteObj( hhmmButton, AstCmn.btn_waku_sml, 1f, tRed, tGreen, tBlue, 1f );
      AstCmn.font.drawTextW( batcher, hhmmStr[hhmmCnt], hhmmButton.position.x, hhmmButton.position.y, 1.1f, 0.3f, tRed, tGreen, tBlue, 1f );

      // 正誤マークボタン
      if( !correctMarkButton.isTouch ) {
        tRed = tGreen = tBlue = 0.1f;
      } else {
        tRed = tGreen = tBlue = 0.6f;
      }
      batcher.drawSpriteObj( correctMarkButton, AstCmn.btn_waku_sml, 1f, tRed, tGreen, tBlue, 1f );
      // Shows the chosen correct marker 0.35 units left of the button center and the close icon
      // 0.35 units right of it.
      batcher.drawSprite( correctMarkButton.position.x - 0.35f, correctMarkButton.position.y, 0.6f, 0.6f, tRed, tGreen, tBlue, 1f, (Settings.correctMark == 0) ? AstCmn.maru_Rg : AstCmn.maru2_Rg );
      batcher.drawSprite( correctMarkButton.position.x + 0.35f, correctMarkButton.position.y, 0.6f, 0.6f, tRed, tGreen, tBlue, 1f, AstCmn.close_Rg );

      // バージョン表記
      AstCmn.font.drawTextR( batcher, version, 7.9f, 12.15f, 0.24f, 0.3f, 0.1f, 0.1f, 0.1f, 1f );

      // The logo only pulses once its position exactly equals its target; while it is still
      // moving, its zoom stays at 1.
      if( hizaGames.position.x == hizaGames.target.x
              && hizaGames.position.y == hizaGames.target.y ) {
        hizaGames.outZoom = Math2.getAlpha( 0f, 2f, 1f, 0.05f, stateTime );
        // Clamped so the pulse can only enlarge the logo, never shrink it below its normal size.
        hizaGames.outZoom = hizaGames.outZoom < 1f ? 1f : hizaGames.outZoom;
      } else {
        hizaGames.outZoom = 1f;
      }
      batcher.drawSpriteObj( hizaGames, AstCmn.logo_Rg );
      // The sprite batch is closed before the text labels, which are drawn through the same
      // batcher with their own calls; blending stays on for them.
      batcher.endBatch();

      // ラベル
      // ＜ 設定 ＞
      AstLang.lang_settings_Ts.drawSprite( batcher, 3.975f, 13f, 5.55f, 0.6f, 1f, 1f, 1f, 1f, TextureString.Align.Left );
      // 戻るボタン
      tRed = tGreen = tBlue	= !closeButton.isTouch ? 1f : 0f;
      AstLang.lang_close_Ts.drawSprite( batcher, closeButton, false, tRed, tGreen, tBlue, 1f, TextureString.Align.Center );
      // フォーマット
      AstLang.lang_format_Ts.drawSprite( batcher, 4f, 6.62f, 7f, 0.5f, 0f, 0f, 0f, 1f, TextureString.Align.Left );
      // BGM
      tRed = tGreen = tBlue = !bgmButton.isTouch ? 1f : 0f;
      AstLang.lang_music_Ts.drawSprite( batcher, bgmButton, true, tRed, tGreen, tBlue, 1f, TextureString.Align.Center );
      // SE
      tRed = tGreen = tBlue = !seButton.isTouch ? 1f : 0f;
      AstLang.lang_sound_Ts.drawSprite( batcher, seButton, true, tRed, tGreen, tBlue, 1f, TextureString.Align.Center );

      // 同意ボタン
      if( Info.ad.isEnabledAgreeButton ) {
        tRed = tGreen = tBlue = !agreeButton.isTouch ? 1f : 0f;
        AstLang.lang_agree_Ts.drawSprite( batcher, agreeButton, true, tRed, tGreen, tBlue, 1f, TextureString.Align.Center );
      }
      // リセット
      tRed = tGreen = tBlue = !settingClearButton.isTouch ? 1f : 0f;
      AstLang.lang_reset_Ts.drawSprite( batcher, settingClearButton, true, tRed, tGreen, tBlue, 1f, TextureString.Align.Center );

      // ブレンド無効
      gl.glDisable( GL10.GL_BLEND );

	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	  // 背景画像設定
      AstBg.setBackgroundTexture( "bg_nothing.png" );
	}

	@Override
	public void dispose() {
	}

	/**
	 * 広告オフセット
	 * @return true：オフセットあり
	 */
	@Override
	protected boolean isOutBannerAd() {
	  // Always true for this screen.
	  return true;
	}
}
