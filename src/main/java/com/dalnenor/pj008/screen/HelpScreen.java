package com.dalnenor.pj008.screen;

import android.view.KeyEvent;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.abs.AbstractScreen;
import com.dalnenor.fw.gl.region.TextureString;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.io.input.Input;
import com.dalnenor.fw.math.Vector2;
import com.dalnenor.fw.obj.Button;
import com.dalnenor.fw.util.OverlapTester;
import com.dalnenor.pj008.assets.AstAudio;
import com.dalnenor.pj008.assets.AstBg;
import com.dalnenor.pj008.assets.AstCmn;
import com.dalnenor.pj008.assets.AstLang;
import com.dalnenor.pj008.main.Settings;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Help screen: the three rules of play and the credits, with a close button back to the main
 * menu. World space is 8 by 13.6 units, set by guiCam.
 */
public class HelpScreen extends AbstractScreen {

	Vector2				touchPoint;
	Button				closeButton;

	public HelpScreen() {

		super();

		guiCam			= new Camera2D( Info.glGraphics, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT );
		// Same place and size as the close button of the other menu screens.
		closeButton		= new Button( 7.5f, 13.13f, 1f, 1.5f );
		closeButton.outHeight = 1f;

		touchPoint		= new Vector2();
		batcher			= new SpriteBatcher( Info.glGraphics, 100 );
	}

	@Override
	public void update( float deltaTime ) {

	  // 入力データ取得
	  List<Input.TouchEvent> touchEvents	= Info.activity.getInput().getTouchEvents();
	  List<Input.KeyEvent> keyEvents		= Info.activity.getInput().getKeyEvents();

	  boolean isExit = false;

	  // タッチイベント
      int len = touchEvents.size();
      for( int i = 0; i < len; i++ ) {
        Input.TouchEvent event = touchEvents.get( i );
        touchPoint.set( event.x, event.y );
        // Converts view pixels to world units with y flipped: the view's top-left becomes (0,
        // 13.6).
        guiCam.touchToWorld( touchPoint );

        // タッチ状態更新
        if( event.type == 2 ) {
          closeButton.setTouch( OverlapTester.pointInRectangle( closeButton.bounds, touchPoint ) );
        }
        // タッチ解除
        if( event.type == 1 ) {
          // Cleared on every lift, including one outside the button.
          closeButton.setTouch( false );
          // 戻るボタン押下時
          if( OverlapTester.pointInRectangle( closeButton.bounds, touchPoint ) ) {
            AstAudio.playSound( AstAudio.clickSound );
            // The no-argument form is a short timed highlight that update ends on its own.
            closeButton.setTouch();
            isExit = true;
            // The rest of this frame's touches are dropped once the screen is leaving.
            break;
          }
        }
      }

      // 戻るキー押下時
      for( int i = 0; i < keyEvents.size(); i++ ) {
        Input.KeyEvent event = keyEvents.get( i );
        // Only the release (type 1) counts, so one press of back exits once.
        if( event.type == 1 && event.keyCode == KeyEvent.KEYCODE_BACK ) {
          AstAudio.playSound( AstAudio.clickSound );
          isExit = true;
          break;
        }
      }

      if( isExit ) {
        // A close touch and a back key in the same frame give one fade-out.
        setFadeout( new MainMenuScreen() );
        return;
      }

      closeButton.update( deltaTime );
	}

	@Override
	public void present( float deltaTime ) {

	  // GL初期化
      GL10 gl = Info.glGraphics.getGL();
      gl.glClear( GL10.GL_COLOR_BUFFER_BIT );
      guiCam.setViewportAndMatrices();

      gl.glEnable( GL10.GL_TEXTURE_2D );

      // 背景描画 (top bar, rules panel, credits strip, bottom band)
      batcher.beginBatch( AstCmn.cmn_Tx );
      // These strips are drawn before blending is on, so they cover what lies beneath. The top bar
      // spans y 12.4 to 13.6 and the bottom band 0 to 1.3.
      batcher.drawSprite( 4f, 13f, 8f, 1.2f, AstCmn.bg04_Rg );
      batcher.drawSprite( 4f, 7.9f, 8f, 9f, AstCmn.bg02_Rg );
      batcher.drawSprite( 4f, 2.35f, 8f, 2.1f, AstCmn.bg05_Rg );
      batcher.drawSprite( 4f, 0.65f, 8f, 1.3f, AstCmn.bg04_Rg );
      batcher.endBatch();

      // ブレンド有効
      gl.glEnable( GL10.GL_BLEND );
      // GL_ONE with GL_ONE_MINUS_SRC_ALPHA expects colours premultiplied by alpha.
      gl.glBlendFunc( GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA );

      batcher.beginBatch( AstCmn.cmn_Tx );
      batcher.drawSprite( 0.6f, 13f, 1f, 1f, AstCmn.help_Rg );
      // 戻るボタン
      float tmp = !closeButton.isTouch ? 1f : 0f;
      batcher.drawSpriteObj( closeButton, AstCmn.close_Rg, 0.75f, tmp, tmp, tmp, 1f );
      batcher.endBatch();

      // ラベル (after endBatch, while blending is still on)
      AstLang.lang_help_Ts.drawSprite( batcher, 3.975f, 13f, 5.55f, 0.6f, 1f, 1f, 1f, 1f, TextureString.Align.Left );
      AstLang.lang_close_Ts.drawSprite( batcher, closeButton, false, tmp, tmp, tmp, 1f, TextureString.Align.Center );
      // The three rules, top to bottom, in dark text on the light panel.
      AstLang.help_0801_Ts.drawSprite( batcher, 4f, 10.8f, 7.2f, 0.5f, 0.1f, 0.1f, 0.1f, 1f, TextureString.Align.Center );
      AstLang.help_0802_Ts.drawSprite( batcher, 4f, 8.9f, 7.2f, 0.5f, 0.1f, 0.1f, 0.1f, 1f, TextureString.Align.Center );
      AstLang.help_0803_Ts.drawSprite( batcher, 4f, 7.0f, 7.2f, 0.5f, 0.1f, 0.1f, 0.1f, 1f, TextureString.Align.Center );
      // クレジット
      AstLang.lang_credits_Ts.drawSprite( batcher, 4f, 2.35f, 7.2f, 0.45f, 0.1f, 0.1f, 0.1f, 1f, TextureString.Align.Center );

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
	  return true;
	}
}
