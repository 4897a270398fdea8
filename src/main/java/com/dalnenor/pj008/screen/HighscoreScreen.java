/*
 * Shows the five best time records for one chosen difficulty and lets the player switch
 * difficulty, start or retry a game, open the store page, open the leaderboards or share the game.
 * update reads touch and key events each frame. Drag events only set pressed highlights. Release
 * events clear every highlight and then trigger at most one action, and a close tap or back key
 * ends in a fade to the main menu. init rebuilds the score strings and the replay flag from
 * Settings for selDifficulty, so it must run again whenever that index changes. present draws
 * opaque backgrounds in one batch, then blended icons and text, with stateTime driving the pulsing
 * and spinning effects.
 */
package com.dalnenor.pj008.screen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.abs.AbstractScreen;
import com.dalnenor.fw.gl.region.TextureString;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.io.input.Input;
import com.dalnenor.fw.io.share.Share;
import com.dalnenor.fw.math.Math2;
import com.dalnenor.fw.math.Vector2;
import com.dalnenor.fw.obj.Button;
import com.dalnenor.fw.util.OverlapTester;
import com.dalnenor.pj008.assets.AstAudio;
import com.dalnenor.pj008.assets.AstBg;
import com.dalnenor.pj008.assets.AstCmn;
import com.dalnenor.pj008.assets.AstLang;
import com.dalnenor.pj008.main.MainActivity;
import com.dalnenor.pj008.main.Player;
import com.dalnenor.pj008.main.R;
import com.dalnenor.pj008.main.Settings;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class HighscoreScreen extends AbstractScreen {
    /**
     * True when the last game was a retry at the difficulty now shown; present then swaps the play
     * icon and label for the replay and retry ones.
     */
    boolean isReplay = false;

    /**
     * Seconds counted up in update and reset once they reach 4, so every stateTime-based effect in
     * present repeats on a 4-second cycle.
     */
    float stateTime;

    /**
     * Index 0 to 2 into Settings.records, Settings.locked and difficultyButton; it is copied into
     * Settings.ySelDifficulty whenever the player changes it.
     */
    int selDifficulty;

    /**
     * Five display lines built by init; index 0 holds rank 1.
     */
    String[] highScores;

    Vector2 touchPoint;

    Button difficultyButton[], playButton, shareButton, reviewButton, closeButton, googleRankingButton;

    public HighscoreScreen() {
        //座標系 x:0.0f->8.0,y0.0->13.6f
        guiCam = new Camera2D(Info.glGraphics, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT);

        closeButton = new Button(7.5f, 13.13f, 1.0f, 1.5f);
        closeButton.outHeight = 1.0f;

        // The three difficulty buttons split the 8-unit width into equal thirds centred at about
        // 1.33, 4.0 and 6.67, on the y=9.4 row where present draws the bg05 strip.
        difficultyButton = new Button[3];
        difficultyButton[0] = new Button(1.3335f, 9.4f, 2.667f, 1.0f);
        difficultyButton[1] = new Button(4.0f, 9.4f, 2.666f, 1.0f);
        difficultyButton[2] = new Button(6.6665f, 9.4f, 2.667f, 1.0f);

        playButton = new Button(4.0f, 3.6f, 2.0f, 2.0f);

        googleRankingButton = new Button(1.25f, 11.31f, 1.5f, 1.5f);
        // The review button sits 1.65 units left of the share button on the same row as the
        // leaderboard button.
        reviewButton = new Button(6.75f - 1.65f, 11.31f, 1.5f, 1.5f);
        shareButton = new Button(6.75f, 11.31f, 1.5f, 1.5f);

        touchPoint = new Vector2();

        batcher = new SpriteBatcher(Info.glGraphics, 500);

        // Starts on the last difficulty the player chose, so the screen reopens on the same table.
        selDifficulty = Settings.ySelDifficulty;

        // Must follow the selDifficulty assignment, because init indexes the records by it.
        init();
    }

    /**
     * Reads entries 0 to 4 of Settings.records[selDifficulty], so each difficulty row needs at
     * least five records; isReplay is true only when Player.isRetry is set and Player.difficulty
     * matches the shown difficulty.
     */
    public void init() {
        highScores = new String[5];
        highScores[0] = "1!" + Settings.records[selDifficulty][0].toStringT();
        highScores[1] = "2!" + Settings.records[selDifficulty][1].toStringT();
        highScores[2] = "3!" + Settings.records[selDifficulty][2].toStringT();
        highScores[3] = "4!" + Settings.records[selDifficulty][3].toStringT();
        highScores[4] = "5!" + Settings.records[selDifficulty][4].toStringT();

        isReplay = Player.isRetry && selDifficulty == Player.difficulty;
    }

    @Override
    public void update(float deltaTime) {
        // The remainder past 4 is dropped on wrap, e.g. 3.98 plus a 0.03 frame gives 4.01, which
        // resets to 0 rather than 0.01.
        stateTime += deltaTime;
        if (stateTime >= 4.0f) stateTime = 0.0f;

        List<Input.TouchEvent> touchEvents = Info.activity.getInput().getTouchEvents();
        List<Input.KeyEvent> keyEvents = Info.activity.getInput().getKeyEvents();

        boolean nextScreen = false;

        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            Input.TouchEvent event = touchEvents.get(i);
            touchPoint.set(event.x, event.y);

            // Converts the event's screen pixels into the 8 by 13.6 world units the button bounds
            // use.
            guiCam.touchToWorld(touchPoint);

            //dragged
            if (event.type == 2) {
                //close
                closeButton.setTouch(OverlapTester.pointInRectangle(closeButton.bounds, touchPoint));

                //difficulty
                for (int j = 0; j < 3; j++) {
                    // Locked difficulties are never highlighted while a finger is dragged over
                    // them.
                    if (Settings.locked[j]) continue;
                    difficultyButton[j].setTouch(OverlapTester.pointInRectangle(difficultyButton[j].bounds, touchPoint));
                }

                //play
                playButton.setTouch(OverlapTester.pointInRectangle(playButton.bounds, touchPoint));

                //review
                if (!Settings.rateMsgEnabled)
                    reviewButton.setTouch(OverlapTester.pointInRectangle(reviewButton.bounds, touchPoint));

                //google ranking
                googleRankingButton.setTouch(OverlapTester.pointInRectangle(googleRankingButton.bounds, touchPoint));

                //share window
                shareButton.setTouch(OverlapTester.pointInRectangle(shareButton.bounds, touchPoint));
            }

            //released
            if (event.type == 1) {
                //close
                closeButton.setTouch(false);

                //difficulty
                for (int j = 0; j < 3; j++) {
                    // Every highlight is cleared on release before any hit test, so a press that
                    // slid off a button ends with no button highlighted.
                    difficultyButton[j].setTouch(false);
                }

                //play
                playButton.setTouch(false);

                //review
                reviewButton.setTouch(false);

                //google ranking
                googleRankingButton.setTouch(false);

                //share window
                shareButton.setTouch(false);

                // Close is tested first; break leaves the touch loop with nextScreen set, but the
                // key loop still runs before the shared menu fade below.
                if (OverlapTester.pointInRectangle(closeButton.bounds, touchPoint)) {
                    AstAudio.playSound(AstAudio.clickSound);
                    closeButton.setTouch();

                    nextScreen = true;

                    break;
                }

                //difficulty
                for (int j = 0; j < 3; j++) {
                    // Locked difficulties and the one already shown ignore taps, so tapping the
                    // current tab does not rebuild the table.
                    if (Settings.locked[j]) continue;
                    if (selDifficulty == j) continue;
                    if (OverlapTester.pointInRectangle(difficultyButton[j].bounds, touchPoint)) {
                        AstAudio.playSound(AstAudio.clickSound);
                        difficultyButton[j].setTouch();

                        // The field and Settings are updated together and init rebuilds the
                        // strings and isReplay; the return skips the remaining events, the key
                        // loop and the button updates for this frame.
                        selDifficulty = j;
                        Settings.ySelDifficulty = j;

                        init();

                        return;
                    }
                }

                //play
                if (OverlapTester.pointInRectangle(playButton.bounds, touchPoint)) {
                    // Music is paused before leaving for the game.
                    AstAudio.pauseMusic();
                    AstAudio.playSound(AstAudio.clickSound);
                    playButton.setTouch();

                    // Player is set up with the chosen difficulty before the GameScreen is created
                    // and faded to.
                    Player.init(selDifficulty, 0);
                    //goto game stage
                    setFadeout(new GameScreen());
                    return;
                }

                //review
                if (!Settings.rateMsgEnabled && OverlapTester.pointInRectangle(reviewButton.bounds, touchPoint)) {
                    // Only reachable while Settings.rateMsgEnabled is false, the same condition
                    // under which present draws this button.
                    AstAudio.playSound(AstAudio.clickSound);
                    reviewButton.setTouch();
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(Settings.MARKET_URL));
                    Info.activity.startActivity(intent);

                    return;
                }

                //google ranking
                if (OverlapTester.pointInRectangle(googleRankingButton.bounds, touchPoint)) {
                    AstAudio.playSound(AstAudio.clickSound);
                    googleRankingButton.setTouch();

                    // When showLeaderboards returns false, Leaderboards is stored on MainActivity
                    // as the pending sign-in action before sign-in is started.
                    if (!Info.showLeaderboards()) {
                        ((MainActivity) Info.activity).act = MainActivity.SignInAction.Leaderboards;
                        Info.startSignInIntent();
                    }

                    return;
                }

                //share window
                if (OverlapTester.pointInRectangle(shareButton.bounds, touchPoint)) {
                    AstAudio.playSound(AstAudio.clickSound);
                    shareButton.setTouch();

                    // Shares the app name and the store URL with "&hl=" plus the current language
                    // appended; the other text arguments are left empty.
                    new Share().shareGame(Info.resources.getString(R.string.app_name),
                            "",
                            "", "", Settings.MARKET_URL + "&hl=" + Info.lang);
                    return;
                }
            }
        }

        // A released back key takes the same path as the close button.
        len = keyEvents.size();
        for (int i = 0; i < len; i++) {
            Input.KeyEvent event = keyEvents.get(i);

            //key released
            if (event.type == 1) {
                //back key
                if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                    AstAudio.playSound(AstAudio.clickSound);

                    nextScreen = true;

                    break;
                }
            }
        }

        // Handled after both loops so that close and back share one exit.
        if (nextScreen) {
            //goto menu stage
            setFadeout(new MainMenuScreen());
            return;
        }

        // Buttons are only updated on frames where no action returned early.
        closeButton.update(deltaTime);
        for (int j = 0; j < 3; j++) {
            difficultyButton[j].update(deltaTime);
        }
        playButton.update(deltaTime);
        reviewButton.update(deltaTime);
        googleRankingButton.update(deltaTime);
        shareButton.update(deltaTime);

        // The dialog is posted to Info.handler rather than built here, and the flag is cleared
        // straight after posting so that later frames do not post it again.
        if (Player.isEvaluateMsg) {
            Info.handler.post(new Runnable() {
                @Override
                public void run() {
                    DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AstAudio.playSound(AstAudio.clickSound);

                            // Choosing yes clears rateMsgEnabled and then opens the store; with
                            // the flag cleared, the review button starts being drawn and accepting
                            // taps.
                            Settings.rateMsgEnabled = false;

                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(
                                            Settings.MARKET_URL));
                            Info.activity.startActivity(intent);
                        }
                    };

                    // Choosing no also clears rateMsgEnabled, so the review button appears but the
                    // store is not opened.
                    DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AstAudio.playSound(AstAudio.clickSound);

                            Settings.rateMsgEnabled = false;
                        }
                    };

                    AlertDialog.Builder dlg = new AlertDialog.Builder(Info.activity);
                    dlg.setPositiveButton(Info.resources.getString(R.string.msg_yes), yesListener);
                    //--- Nextはrateスキップ
                    dlg.setNeutralButton(Info.resources.getString(R.string.msg_no), noListener);
                    // The negative button has no listener, so it only closes the dialog and leaves
                    // rateMsgEnabled as it was.
                    dlg.setNegativeButton(Info.resources.getString(R.string.msg_next), null);
                    dlg.setMessage(Info.resources.getString(R.string.msg_thank_you) + "\n" +
                            Info.resources.getString(R.string.msg_review) + "\n\n" +
                            Info.resources.getString(R.string.msg_Encourage));
                    dlg.show();
                }
            });

            Player.isEvaluateMsg = false;
        }
    }

    @Override
    public void present(float deltaTime) {
        GL10 gl = Info.glGraphics.getGL();

        // Only the colour buffer is cleared; the first batch is drawn with blending still off, so
        // the background panels overwrite whatever is beneath them.
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        guiCam.setViewportAndMatrices();

        gl.glEnable(GL10.GL_TEXTURE_2D);

        batcher.beginBatch(AstCmn.cmn_Tx);
        //オレンジ色のタイトルバー
        batcher.drawSprite(4.0f, 13.0f, 8.0f, 1.2f, AstCmn.bg04_Rg);

        //difficulty and top5
        batcher.drawSprite(4.0f, 11.15f, 8.0f, 2.5f, AstCmn.bg01_Rg);
        // The bg05 strip sits at y=9.4, the same row as the difficulty buttons, and bg02 fills the
        // area behind the score list and the play button.
        batcher.drawSprite(4.0f, 9.4f, 8.0f, 1.0f, AstCmn.bg05_Rg);
        batcher.drawSprite(4.0f, 5.1f, 8.0f, 7.6f, AstCmn.bg02_Rg);

        //bottom bar
        batcher.drawSprite(4.0f, 0.65f, 8.0f, 1.3f, AstCmn.bg04_Rg);

        batcher.endBatch();

        // The source colour is added unscaled and the destination is scaled by one minus source
        // alpha, which suits textures with premultiplied alpha.
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        batcher.beginBatch(AstCmn.cmn_Tx);
        batcher.drawSprite(0.6f, 13.0f, 0.9f, 0.9f, AstCmn.clock_Rg);

        //close
        float red = 1.0f;
        float green = 1.0f;
        float blue = 1.0f;
        float alpha = 1.0f;
        {
            // Pressed buttons are tinted black, all others white; the same rule is reused for each
            // button below.
            red = green = blue = (!closeButton.isTouch) ? 1.0f : 0.0f;
            batcher.drawSpriteObj(closeButton, AstCmn.close_Rg, 0.75f, red, green, blue, alpha);
        }

        //difficultylist
        for (int i = 0; i < 3; i++) {
            // A locked difficulty shows a small grey lock icon. The selected one gets a highlight
            // plus a dark selection frame. Any other difficulty whose first record's time equals
            // 999.99 gets a blinking bg09 overlay.
            if (Settings.locked[i]) {
                batcher.drawSprite(difficultyButton[i].position.x, difficultyButton[i].position.y, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 1.0f, AstCmn.lock_Rg);
            } else if (i == selDifficulty) {
                batcher.drawSprite(difficultyButton[i].position.x, difficultyButton[i].position.y, 2.667f, 1.0f, AstCmn.bg10_Rg);
                batcher.drawSprite(difficultyButton[i].position.x, difficultyButton[i].position.y, 2.667f, 1.0f, 0.2f, 0.2f, 0.2f, 1.0f, AstCmn.btn_Sel_Rg);
            } else if (Settings.records[i][0].time == 999.99f) {
                alpha = Math2.getAlpha(0.0f, 1.0f, 0.5f, 0.0f, stateTime);
                batcher.drawSprite(difficultyButton[i].position.x, difficultyButton[i].position.y, 2.667f, 1.0f, 1.0f, 1.0f, 1.0f, alpha, AstCmn.bg09_Rg);
            }
        }

        // Rows are drawn from rank 5 up to rank 1, 0.61 apart, so rank 5 sits at y=5.555 and rank
        // 1 at 5.555 + 4 × 0.61 = 7.995, at the top.
        float y = 5.555f;
        for (int i = 4; i >= 0; i--) {
            //lastRanking
            if (selDifficulty == Player.difficulty && i == Player.ranking) {
                alpha = Math2.getAlpha(1.0f, 1.0f, 0.5f, 0.5f, stateTime);
                batcher.drawSprite(4.0f, y, 6.8f, 0.61f, 1.0f, 1.0f, 1.0f, alpha, AstCmn.bg07_Rg);
            }

            // Text is drawn dark grey and centred on x=4.0, at the row's y.
            AstCmn.font.drawTextC(batcher, highScores[i], 4.0f, y, 0.27f, 0.41f, 0.1f, 0.1f, 0.1f, 1.0f);

            y += 0.61f;
        }

        //play
        {
            red = green = blue = (!playButton.isTouch) ? 0.2f : 0.6f;
            // The Math2 result is floored at 1.0 and passed where the other buttons pass 0.75 or
            // 1.0, and the icon gets 0.75 of that value.
            alpha = Math2.getAlpha(0.0f, 2.0f, 1.0f, 0.05f, stateTime);
            alpha = (alpha < 1.0f) ? 1.0f : alpha;
            batcher.drawSpriteObj(playButton, AstCmn.btn_waku_big, alpha, red, green, blue, 1.0f);
            if (isReplay) {
                // The replay icon turns once only in the last 0.2 s of each 2 s period: at
                // stateTime 1.9 the angle is (1.9 − 1.8) × −360 / 0.2 = −180, and below 1.8 it is
                // 0.
                playButton.angle = (stateTime % 2.0f > 1.8f) ? (stateTime % 2.0f - 1.8f) * -360.0f / 0.2f : 0.0f;
                batcher.drawSpriteObjR(playButton, AstCmn.replay_Rg, alpha * 0.75f, red, green, blue, 1.0f);
            } else {
                // The angle is reset so the play icon never keeps a leftover rotation from replay
                // mode.
                playButton.angle = 0.0f;
                batcher.drawSpriteObj(playButton, AstCmn.play_Rg, alpha * 0.75f, red, green, blue, 1.0f);
            }
        }

        //review
        if (!Settings.rateMsgEnabled) {
            // Same condition as the review tap handler, so the button is only shown while it can
            // be used.
            red = green = blue = (!reviewButton.isTouch) ? 1.0f : 0.0f;
            batcher.drawSpriteObj(reviewButton, AstCmn.btn_waku_big, 1.0f, red, green, blue, 1.0f);
            batcher.drawSpriteObj(reviewButton, AstCmn.rate_Rg, 0.75f, red, green, blue, 1.0f);
        }

        //google ranking
        red = green = blue = (!googleRankingButton.isTouch) ? 1.0f : 0.0f;
        batcher.drawSpriteObj(googleRankingButton, AstCmn.btn_waku_big, 1.0f, red, green, blue, 1.0f);
        batcher.drawSpriteObj(googleRankingButton, AstCmn.googleRanking_Rg, 0.75f, red, green, blue, 1.0f);

        //share window
        red = green = blue = (!shareButton.isTouch) ? 1.0f : 0.0f;
        batcher.drawSpriteObj(shareButton, AstCmn.btn_waku_big, 1.0f, red, green, blue, 1.0f);
        batcher.drawSpriteObj(shareButton, AstCmn.share_Rg, 0.75f, red, green, blue, 1.0f);

        batcher.endBatch();

        //time attack
        AstLang.lang_time_attack_Ts.drawSprite(batcher, 3.975f, 13.0f, 5.55f, 0.6f, 1.0f, 1.0f, 1.0f, 1.0f, TextureString.Align.Left);

        //close
        {
            red = green = blue = (!closeButton.isTouch) ? 1.0f : 0.0f;
            // The close label uses the same black-when-pressed tint as its icon, so the two stay
            // matched.
            AstLang.lang_close_Ts.drawSprite(batcher, closeButton, false, red, green, blue, 1.0f, TextureString.Align.Center);
        }

        //google ranking
        red = green = blue = (!googleRankingButton.isTouch) ? 1.0f : 0.0f;
        AstLang.lang_leaderboards_Ts.drawSprite(batcher, googleRankingButton, true, red, green, blue, 1.0f, TextureString.Align.Center);

        //review
        if (!Settings.rateMsgEnabled) {
            red = green = blue = (!reviewButton.isTouch) ? 1.0f : 0.0f;
            AstLang.lang_review_Ts.drawSprite(batcher, reviewButton, true, red, green, blue, 1.0f, TextureString.Align.Center);
        }

        //share
        {
            red = green = blue = (!shareButton.isTouch) ? 1.0f : 0.0f;
            AstLang.lang_share_Ts.drawSprite(batcher, shareButton, true, red, green, blue, 1.0f, TextureString.Align.Center);
        }

        //difficultyList
        for (int i = 0; i < 3; i++) {
            // Locked difficulties get no label, only the lock icon drawn earlier.
            if (Settings.locked[i]) continue;
            AstLang.lang_difficulty_Ts[i].drawSprite(batcher, difficultyButton[i].position.x, difficultyButton[i].position.y, 2.2f, 0.45f, 0.1f, 0.1f, 0.1f, 1.0f, TextureString.Align.Center);
        }

        //play
        {
            // The label tint is slightly darker than the icon tint used above (0.1 against 0.2
            // when not pressed).
            red = green = blue = (!playButton.isTouch) ? 0.1f : 0.6f;
            if (isReplay) {
                // The label sits 1.28 units below the play button's centre, under the 2-unit icon.
                AstLang.lang_retry_Ts.drawSprite(batcher, playButton.position.x, playButton.position.y - 1.28f, 1.92f, 0.576f, red, green, blue, 1.0f, TextureString.Align.Center);
            } else {
                AstLang.lang_play_Ts.drawSprite(batcher, playButton.position.x, playButton.position.y - 1.28f, 1.92f, 0.576f, red, green, blue, 1.0f, TextureString.Align.Center);
            }
        }

        // Blending is switched off again after the last text is drawn.
        gl.glDisable(GL10.GL_BLEND);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        // The background texture is set again each time the screen resumes.
        AstBg.setBackgroundTexture("bg_nothing.png");
    }

    @Override
    public void dispose() {
    }

    @Override
    protected boolean isOutBannerAd() {
        // Always returns true for this screen.
        return true;
    }
}
