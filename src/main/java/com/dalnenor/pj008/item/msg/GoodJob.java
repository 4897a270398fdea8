/*
 * Runs one floating message that is taken from a pool, reset by init, placed by initPoint and then
 * advanced by update every frame. While Displaying, update moves it upward, counts down stateTime
 * from 1.4 seconds and fades its alpha over the last 0.4 seconds. When the time runs out it
 * switches to Nothing, and the owner uses that state to recycle the object. init must come before
 * initPoint, because init clears the text and colour.
 */
package com.dalnenor.pj008.item.msg;

import com.dalnenor.fw.obj.DynamicObject;

/**
 * GoodJobメッセージ.
 */
public class GoodJob extends DynamicObject {
    //-------------------------------------------------- public
    public enum State{
         Displaying ///< 表示中
        ,Nothing    ///< 何もしない
    }

    public State state; ///< 状態

    public String contentString; ///< 内容文字列

    public float rgb;          ///< rgb値
    public float stateTime;    ///< 状態タイム

    // --------------------------------------------------
    // 公開メソッド
    // --------------------------------------------------

    /**
     * コンストラクタ.
     */
    public GoodJob() {
        super(0, 0, 0, 0);
        velocity.set(0, 0);

        // A new object starts as Nothing, so update does nothing until init marks it Displaying.
        state = State.Nothing;
    }

    /**
     * 初期化.
     */
    public void init() {
        state = State.Displaying;

        outHeight = 0.30f;
        outWidth = 0;
        velocity.set(0, 0.2f);

        // Total lifetime in seconds, with the fade taking the last 0.4 of it.
        stateTime = 1.4f;

        outZoom = 1;
        a = 1;

        // Cleared here and filled by initPoint, so initPoint has to be called after init.
        contentString = null;
        rgb = 0;
    }

    /**
     * 初期化.
     *
     * @param x             x
     * @param y             y
     * @param contentString 内容文字列
     * @param rgb           rgb値
     */
    public void initPoint(float x, float y, String contentString, float rgb) {
        position.set(x, y);
        this.contentString = contentString;
        this.rgb = rgb;
    }

    /**
     * 更新.
     *
     * @param deltaTime
     */
    public void update(final float deltaTime) {
        // 各状態用の処理
        switch (state) {
        case Displaying:

            stateTime -= deltaTime;

            // The position moves by velocity times the frame time, so at 0.2 upward over 1.4
            // seconds the message rises about 0.28 units.
            position.add(velocity.x * deltaTime, velocity.y * deltaTime);

            // 残り0.4秒からフェードアウト
            if (stateTime < 0.4f) {
                // Alpha maps the remaining time to opacity: 0.4 gives 1.0, 0.2 gives 0.5 and 0.0
                // gives 0.
                a = stateTime * 2.5f;
            }

            // 0秒で消す.
            if (stateTime < 0) {
                // The Nothing state tells the owner that this object can be removed and returned
                // to the pool.
                state = State.Nothing;
            }

            break;
        }
    }
}
