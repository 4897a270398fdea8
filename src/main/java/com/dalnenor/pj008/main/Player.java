/*
 * Holds the current game's play state in static fields that the rest of the game reads and writes
 * directly. A static block calls init(0, 0), so the fields have values before any game starts.
 * init resets the counters, rank, message flag and time, and builds the difficulty object through
 * FctLevel. Difficulty 3 also sets hearts and the level.
 */
package com.dalnenor.pj008.main;

import com.dalnenor.pj008.difficulty.AbsDifficulty;
import com.dalnenor.pj008.difficulty.FctLevel;

/**
 * プレイヤークラス.
 */
public class Player {
    // ----------------------------------------------------------------------
    // プレイヤー
    // ----------------------------------------------------------------------

    // --------------------------------------------------
    // 公開変数
    // --------------------------------------------------

    public static int       difficulty;         ///< 難易度
    public static boolean   isRetry;            ///< リトライ
    public static float     time;               ///< 残り時間.

    public static int       hitPanelCount;      ///< ヒットしたパネルの枚数.
    public static int       ranking;            ///< ランク.
    public static boolean   isEvaluateMsg;      ///< GoodJobメッセージ

    public static int hart;                     ///< ハート

    public static AbsDifficulty clsDifficulty;  ///< クラス難易度

    // --------------------------------------------------
    // 公開メソッド
    // --------------------------------------------------

    static {
        // This runs once, when the class loads.
        init(0, 0);
    }

    /**
     * 初期化処理.
     *
     * @param difficulty 難易度
     * @param difficultyLevel 難易度レベル
     */
    public static void init(int difficulty, final int difficultyLevel) {

        hitPanelCount = 0;
        // Every game starts at rank 5.
        ranking = 5;
        isEvaluateMsg = false;

        Player.difficulty = difficulty;
        // A new difficulty object replaces the old one on every init, and any level value is set
        // on it afterwards.
        clsDifficulty = FctLevel.create(difficulty);
        time = 0;

        // Level指定ありの場合、いろいろ変わる.
        if (difficulty == 3) {
            hart = 3;
            clsDifficulty.level = difficultyLevel;
        }
    }
}
