/*
 * Runs one round of a 6×6 colour-search puzzle. generateLevel fills the grid with colour groups
 * plus one heart cell. update turns touches into hits, misses and heart pickups and advances a
 * timed state machine, and render draws the background, the blocks and the level label through the
 * shared SpriteBatcher. The round goes Running → Clear_act → Clear when hitPanelCount reaches the
 * difficulty's panel count, or Running → Over_act → Over when hartCount falls to zero or gameOver
 * is called. renderBlock writes outZoom and alpha into each block every frame, so the block fields
 * double as per-frame drawing state.
 */
package com.dalnenor.pj008.world;

import android.annotation.SuppressLint;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.gl.region.TextureString;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.GLGraphics;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.io.input.Input;
import com.dalnenor.fw.math.Vector2;
import com.dalnenor.fw.util.OverlapTester;
import com.dalnenor.pj008.assets.AstAudio;
import com.dalnenor.pj008.assets.AstCmn;
import com.dalnenor.pj008.assets.AstLang;
import com.dalnenor.pj008.item.block.Block;
import com.dalnenor.pj008.item.msg.GoodJob;
import com.dalnenor.pj008.item.msg.Messenger;
import com.dalnenor.pj008.main.Player;
import com.dalnenor.pj008.main.Settings;
import com.dalnenor.pj008.screen.Game2Screen;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

@SuppressLint("FloatMath")
public class World2 {

    final GLGraphics glGraphics;
    final Camera2D cam;
    final SpriteBatcher batcher;

    /**
     * Input is handled only in Running. Clear_act and Over_act each last until stateTime passes 1
     * second, then update moves to Clear or Over, where only the timers and blocks keep updating.
     */
    public static enum State {
        Running, Clear_act, Clear, Over_act, Over
    }


    public final Messenger msg; // メッセージ
    /**
     * Indexed [row][col]. Row 0 is the lowest on screen and column 0 is the leftmost.
     */
    public Block[][] block;  // ブロック
    /**
     * Counts correct taps in this round; checkClear compares it with getPanelCount.
     */
    public int hitPanelCount; // 見つけたブロックの個数
    /**
     * A colour in 1..getColorCount. Blocks of this colour get isHit set during placement.
     */
    public int targetColorNo; // 探す数字
    public float stateTime; // 状態時間
    /**
     * Starts from Player.hart each level, goes up by one per heart tap and down by one per miss,
     * and is clamped at 0.
     */
    public int hartCount; // ハートカウント数
    /**
     * Set to 0.3 on a heart pickup or a miss and decayed back to 0 in update.
     */
    public float hartStateTime; // ハート増減時の時間
    public State state;
    /**
     * Set to 0.3 on a correct tap and decayed back to 0 in update.
     */
    public float starStateTime; // 星のときの時間
    private String levelStr;
    /**
     * Reused for every touch event; cam.touchToWorld turns it into world coordinates before the
     * hit tests.
     */
    final Vector2 touchPoint;




    public World2(GLGraphics glGraphics, SpriteBatcher batcher) {
        this.glGraphics = glGraphics;
        this.cam = new Camera2D(glGraphics, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT);
        this.batcher = batcher;

        touchPoint = new Vector2();


        // ブロック作成
        block = new Block[6][6];
        for (int i=0; i<block.length; i++) {
            for (int j=0; j<block[0].length; j++) {
                // Columns step 1.2 in x from 1 and rows step 1.2 in y from 3.5, with 1.1 sized
                // blocks leaving a 0.1 gap. For example, block[2][5] gets x = 5*1.2+1 = 7 and y =
                // 2*1.2+3.5 = 5.9.
                block[i][j] = new Block(j*1.2f+1, i*1.2f+1+2.5f, 1.1f, 1.1f);
            }
        }

        // メッセージ作成
        msg = new Messenger();


        // The first level is built here, so a new world is already Running.
        generateLevel();
    }



    /**
     * 問題生成
     */
    public void generateLevel() {
        msg.update(999);
        state = State.Running;
        stateTime = 1;
        starStateTime = 0;
        hartStateTime = 0;
        // The heart count is taken from Player.hart each time; nothing here writes it back.
        hartCount = Player.hart;
        hitPanelCount = 0;
        // Shown one-based, so difficulty level 0 displays as "1".
        levelStr = String.valueOf(Player.clsDifficulty.level+1);


        // スタート前に一旦すべてに数字を空っぽにして初期化しておく
        for (int i=0; i<block.length; i++) {
            for (int j=0; j<block[0].length; j++) {
                // Colour 0 marks an empty cell, and the placement loop below treats only such
                // cells as free.
                block[i][j].init(0, false);
            }
        }
        // 探す数字を選択
        targetColorNo = Info.rand.nextInt(Player.clsDifficulty.getColorCount()) + 1;

        // 色ごとに配置する
        for (int i = 1; i <= Player.clsDifficulty.getColorCount(); i++) {
            // Iterates the colours in order. A redo sets i to 0, and the loop increment then
            // restarts at colour 1 on a wiped grid.
            final int colorNo = i;
            int isOk = 1;

            // 配置の向きを決める
            int direction = Info.rand.nextInt(2);
            // 全体にランダムで置いた回数
            int randomCount = 0;


            // 同じ数字を置く
            for (int j = 0; j < Player.clsDifficulty.getPanelCount(); j++) {
                boolean isPlaced = false;

                int tryCount = 0;

                // 同じ番号を空いているブロックに置く場所を決める
                while (!isPlaced) {
                    tryCount++;

                    // たま〜に、または再計算が続いたら全体にランダムで置く
                    int typeRand = 9;
                    // Leaving typeRand at 9 makes typeRand+j at least 9, so the switch falls to
                    // default and places anywhere. That happens with a 1-in-10 chance only while
                    // this colour has no random placement yet, or always once tryCount passes 9.
                    // Pieces with j of 6 or more also fall to default.
                    if ((randomCount != 0 || Info.rand.nextInt(10) != 0) && tryCount <= 9) typeRand = 0;

                    int row;
                    int col;

                    // Example: direction 0 and j=4 hits case 4, giving columns (4-3)*2 = 2 or 3
                    // and rows 3 to 5. Direction 1 and j=1 gives columns 0 to 2 and rows 2 or 3.
                    switch (typeRand+j) {
                        // 前半の範囲にランダムで置く-------------
                        case 0:
                        case 1:
                        case 2:
                            if (direction == 0) {
                                col = j * 2 + Info.rand.nextInt(2);
                                row = Info.rand.nextInt(3);
                            } else {
                                col = Info.rand.nextInt(3);
                                row = j * 2 + Info.rand.nextInt(2);
                            }
                            break;


                        // 後半の範囲にランダムで置く-------------
                        case 3:
                        case 4:
                        case 5:
                            if (direction == 0) {
                                col = (j - 3) * 2 + Info.rand.nextInt(2);
                                row = 3 + Info.rand.nextInt(3);
                            } else {
                                col = 3 + Info.rand.nextInt(3);
                                row = (j - 3) * 2 + Info.rand.nextInt(2);
                            }
                            break;

                        // 全体にランダムで置く-------------
                        default:
                            randomCount++;
                            col = Info.rand.nextInt(6);
                            row = Info.rand.nextInt(6);
                            break;
                    }

                    // 数字が空っぽなら数字を入れる、そうでなければ再計算
                    if (block[row][col].color==0) {
                        block[row][col].color = colorNo;
                        // Only cells of the target colour count as hits when judged.
                        block[row][col].isHit = colorNo==targetColorNo;
                        isPlaced = true;
                    }

                }

            }

            // 同じ番号が水平方向に一直線に4つ以上あるかどうかを調べる
            for (int j = 0; j < block.length; j++) {
                int cnt = 0;
                for (int k = 0; k < block[0].length; k++) {
                    if (block[j][k].color == colorNo) {
                        cnt++;
                        if (cnt > 3) {
                            isOk = 0;
                            j = block.length;
                            break;
                        }
                    }
                }
            }
            // 同じ番号が垂直方向に一直線に4つ以上あるかどうかを調べる
            for (int j = 0; j < block[0].length; j++) {
                int cnt = 0;
                for (int k = 0; k < block.length; k++) {
                    if (block[k][j].color == colorNo) {
                        cnt++;
                        if (cnt > 3) {
                            isOk = 0;
                            j = block[0].length;
                            break;
                        }
                    }
                }
            }

            // 塊周りの大きさを取得

            // 位置を取得
            int top = -1;
            // These start past the opposite edge, so the first matching cell sets both bounds. top
            // and right hold the maximum row and column, and bottom and left hold the minimum.
            int bottom = 6;

            // Column bounds follow the same scheme as the row bounds above.
            int right = -1;
            int left = 6;


            // A single pass over the grid finds the bounding box of this colour's cells.
            for (int j=0; j<block.length; j++) {

                for (int k=0; k<block[0].length; k++) {
                    if (block[j][k].color == colorNo) {
                        if (bottom>j) bottom = j;
                        if (top<j) top = j;

                        if (left>k) left = k;
                        if (right<k) right = k;

                    }
                }
            }

            // 縦横どちらも5個分以上に広がっていなければやり直し
            // The span is inclusive. For example, rows 1 to 5 give a length of 5, which passes,
            // while rows 1 to 4 give 4 and force a redo.
            final int length = ((top-bottom)+1);
            if (length<5) isOk = 0;

            final int width = ((right-left)+1);
            if (width<5) isOk = 0;


            // やり直しの場合
            if (isOk==0) {
                // The whole grid is cleared, including colours already accepted, because placement
                // restarts from colour 1.
                for (int j=0; j<block.length; j++) {
                    for (int k=0; k<block[0].length; k++) {
                        block[j][k].color = 0;
                        block[j][k].isHit = false;
                    }
                }
                // There is no retry limit, so generation loops until every colour passes the row,
                // column and spread checks in one pass.
                i = 0;
            }
        }

        // ハート設置
        int row;
        int col;

        // Draws until it hits an empty cell, so it needs fewer than 36 coloured cells to finish.
        do {
            row = Info.rand.nextInt(6);
            col = Info.rand.nextInt(6);
        } while (block[row][col].color!=0);

        // Colour 5 marks the heart. Its isHit stays false from the init call above.
        block[row][col].color =  5;
    }




    /**
     * 更新
     * @param deltaTime 前回からの経過時間
     * @param touchEvents タッチイベント
     */
    public void update(float deltaTime, List<Input.TouchEvent> touchEvents ) {

        // Both effect timers decay in every state, including the terminal ones.
        starStateTime-= deltaTime;
        if (starStateTime<0) starStateTime = 0;
        hartStateTime-= deltaTime;
        if (hartStateTime<0) hartStateTime = 0;

        // Clear and Over have no handler here, so only the timers and blocks advance in those
        // states.
        if (state == State.Running) {
            updateEvent(touchEvents);
        }
        else if (state == State.Clear_act){
            updateClearAct(deltaTime);
        }
        else if (state == State.Over_act){
            updateGameOverAct(deltaTime);
        }

        // The check runs after input, so the tap that finds the last target or loses the last
        // heart changes the state in the same frame.
        if (state == State.Running) {
            checkClear();
            checkGameOver();
        }

        // ブロックの更新
        updateBlock(deltaTime);
    }


    /**
     * Drag events highlight the Off block under the finger. A touch-up acts on at most one Off
     * block, chosen by scanning rows and then columns.
     */
    private void updateEvent(List<Input.TouchEvent> touchEvents) {
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {

            Input.TouchEvent event = touchEvents.get(i);


            // スクリーン→ワールド座標に変換
            touchPoint.set(event.x, event.y);
            cam.touchToWorld(touchPoint);


            if (event.type == 2) { // ドラッグ
                for (int y = 0; y < 6; y++) {
                    for (int x = 0; x < 6; x++) {
                        // Blocks already answered ignore further touches.
                        if (this.block[y][x].state != Block.State.Off) continue;
                        this.block[y][x].setTouch(OverlapTester.pointInRectangle(this.block[y][x].bounds, touchPoint));
                    }
                }
            }

            if (event.type == 1) { // タッチアップ
                touchUp:
                for (int y = 0; y < 6; y++) {
                    for (int x = 0; x < 6; x++) {
                        if (this.block[y][x].state != Block.State.Off) continue;
                        // The release test uses boundsBig, while the drag highlight uses bounds.
                        if (OverlapTester.pointInRectangle(this.block[y][x].boundsBig, touchPoint)) {
                            this.block[y][x].setTouch();
                            if (this.block[y][x].color == 5) {
                                // A heart is marked Ok directly without judge, so it never counts
                                // toward hitPanelCount.
                                this.block[y][x].state = Block.State.Ok;
                                this.block[y][x].stateTime = 0;
                                stateTime = 0;
                                hartStateTime = 0.3f;
                                hartCount++;
                                AstAudio.playSound(AstAudio.hartSound);
                                // The labelled break stops the scan after the first matched block,
                                // so one release affects one block.
                                break touchUp;
                            }
                            else if (this.block[y][x].judge()) { // 正解
                                AstAudio.playSound(AstAudio.okSound);
                                hitPanelCount++;
                                stateTime = 0;
                                starStateTime = 0.3f;
                                break touchUp;
                            }
                            else { // 不正解


                                AstAudio.playSound(AstAudio.missSound);

                                stateTime = 0;
                                hartStateTime = 0.3f;

                                GoodJob goodJob = msg.newObject();

                                // Spawns a message object at the missed block's position.
                                goodJob.initPoint(this.block[y][x].position.x, this.block[y][x].position.y, "", 0);


                                hartCount--;

                                // Returning skips the rest of this frame's events. The state
                                // switches to Over_act afterwards, in checkGameOver.
                                if (hartCount<=0) {
                                    hartCount = 0;
                                    AstAudio.playSound(AstAudio.whistleSound);
                                    return;
                                }

                                break touchUp;
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * ゲームクリア中
     * @param deltaTime
     */
    private void updateClearAct(float deltaTime) {
        stateTime+=deltaTime;

        // Once stateTime passes 1 second, which started at 0 in checkClear, the clear phase ends
        // and the clear music is selected.
        if (stateTime>1) {
            state = State.Clear;
            AstAudio.selectMusic(AstAudio.FILE_NAME_BGM_CLEAR2, false);

        }
    }

    /**
     * ゲーム終了中
     * @param deltaTime
     */
    private void updateGameOverAct(float deltaTime) {
        stateTime+=deltaTime;

        // Same 1-second delay as the clear phase, counted from the stateTime reset in gameOver.
        if (stateTime>1) {
            state = State.Over;
            AstAudio.selectMusic(AstAudio.FILE_NAME_BGM_CLEAR, false);
        }
    }



    private void updateBlock(float deltaTime) {
        for (int y=0; y<6; y++) {
            for (int x=0; x<6; x++) {
                block[y][x].update(deltaTime);
            }
        }
    }
    /**
     * ゲームクリア 中なら
     */
    private void checkClear() {
        // Equality is needed because each correct block can be tapped only once while Off, so
        // hitPanelCount never skips past the target.
        if (Player.clsDifficulty.getPanelCount()==hitPanelCount) {
            state = State.Clear_act;
            stateTime = 0;
            AstAudio.pauseMusic();
        }
    }


    /**
     * ゲーム終了 終了にする
     */
    public void gameOver() {
        // すでに終了していたら
        if (state== State.Over_act || state==State.Over) return;


        // stateTime restarts so updateGameOverAct measures its 1-second delay from here.
        state = State.Over_act;
        stateTime = 0;
        AstAudio.pauseMusic();
    }
    /**
     * ゲーム終了 ハートが0以下なら
     */
    private void checkGameOver() {
        if (hartCount<=0) gameOver();
    }







    // 描画系


    public void render(Game2Screen.State screenState, float runTime) {
        // 投影行列とビューポートを指定する
        cam.setViewportAndMatrices();

        // ブレンドモードにする
        GL10 gl = glGraphics.getGL();
        // GL_ONE with ONE_MINUS_SRC_ALPHA is the premultiplied-alpha blend mode.
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // テクスチャ指定
        batcher.beginBatch(AstCmn.cmn_Tx);

        // 背景
        batcher.drawSprite( 4, 13 , 8, 1.2f, AstCmn.bg04_Rg);
        batcher.drawSprite( 4, 11.45f , 8, 1.9f, AstCmn.bg02_Rg);
        batcher.drawSprite( 4, 6.5f , 8, 8, AstCmn.bg03_Rg);
        batcher.drawSprite( 4, 1.9f , 8, 1.2f, AstCmn.bg06_Rg);
        batcher.drawSprite( 4, 0.65f , 8, 1.3f, AstCmn.bg04_Rg);

        // Blocks and the level number share the common-texture batch. The language label is drawn
        // only after endBatch.
        renderBlock(screenState, runTime);
        renderOthers(screenState);

        // 描画終了
        batcher.endBatch();

        // 文字描画わけ
        renderLang(screenState);

        // ブレンドモードをOFFに
        gl.glDisable(GL10.GL_BLEND);
    }


    /**
     * ブロックを描画
     * @param screenState
     * @param runTime
     */
    private void renderBlock(Game2Screen.State screenState, float runTime) {
        // While paused, the board is not drawn at all.
        if (screenState != Game2Screen.State.Paused) {

            for (int y=0; y<6; y++) {
                for (int x=0; x<6; x++) {
                    switch(block[y][x].state) {
                        case Off:
                            // 対象となるボタン消す
                            block[y][x].outZoom = block[y][x].isTouch ? 1.05f : 1;
                            block[y][x].a = 1;
                            // Fade-in during Ready: alpha = (runTime-0.5)/2.5, so runTime 1.75
                            // gives 0.5 and full opacity is reached at 3.0. Before 0.5 the value
                            // is negative.
                            if (screenState == Game2Screen.State.Ready) block[y][x].a = (runTime-0.5f)/2.5f;
                            // ブロック描画
                            batcher.drawSpriteObj(block[y][x], AstCmn.panel_Rg[0]);
                            // After a loss, the unanswered target blocks and the heart are shown
                            // over their blank panels.
                            if (this.state == State.Over_act || this.state == State.Over) {
                                if (block[y][x].color == targetColorNo) {
                                    // 正解の色を写す
                                    batcher.drawSpriteObj(block[y][x], AstCmn.panel_Rg[block[y][x].color]);
                                }
                                else  {
                                    // ハートの時
                                    if (block[y][x].color == 5) {
                                        // ハートを描く
                                        batcher.drawSpriteObj(block[y][x], AstCmn.hart_Rg, 0.75f, 1, 1, 1, 1);
                                    }
                                }
                            }
                            break;
                        case Ok:
                        case Miss:
                        case Flash:
                            // hartだけ違う
                            block[y][x].outZoom=1;
                            block[y][x].a = 1;

                            // A heart shows a blank panel with a heart icon. The icon variant
                            // depends on whether it was collected (Ok).
                            if (block[y][x].color == 5) {
                                batcher.drawSpriteObj(block[y][x], AstCmn.panel_Rg[0]);
                                // hart Ok
                                if (block[y][x].state == Block.State.Ok) {
                                    batcher.drawSpriteObj(block[y][x], AstCmn.hartP_Rg, 0.75f, 1, 1, 1, 1);
                                }
                                // hart OFF
                                else {
                                    batcher.drawSpriteObj(block[y][x], AstCmn.hart_Rg, 0.75f, 1, 1, 1, 1);
                                }
                            }
                            else {
                                batcher.drawSpriteObj(block[y][x], AstCmn.panel_Rg[block[y][x].color]);

                                // 正解
                                if (block[y][x].state == Block.State.Ok) {
                                    // The mark is drawn smaller and translucent on top of the
                                    // full-size colour panel, and the next frame resets both
                                    // values.
                                    block[y][x].outZoom = 0.8f;
                                    block[y][x].a = 0.8f;
                                    batcher.drawSpriteObj(block[y][x], Settings.correctMark==0 ? AstCmn.maru_Rg : AstCmn.maru2_Rg);
                                }
                                // 不正解
                                else if (block[y][x].state == Block.State.Miss) {
                                    block[y][x].outZoom = 0.8f;
                                    block[y][x].a = 0.8f;
                                    batcher.drawSpriteObj(block[y][x], AstCmn.close_Rg);
                                }
                            }
                            break;
                    }
                }
            }
        }
    }


    private void renderOthers(Game2Screen.State screenState) {
        // The level number starts just right of the language label's width.
        float initX = AstLang.width_level+0.5f;

        AstCmn.font.drawTextL(batcher, levelStr, initX+0.15f, 1.9f, 0.256f, 0.4f, 0.1f, 0.1f, 0.1f, 1);


    }


    /**
     * 文字関係を描画
     */
    private void renderLang(Game2Screen.State screenState) {
        float initX = 2.55f;


        AstLang.lang_level_Ts.drawSprite(batcher, initX, 1.9f, 4.1f, 0.6f, 0.1f, 0.1f, 0.1f, 1, TextureString.Align.Left);


    }

}
