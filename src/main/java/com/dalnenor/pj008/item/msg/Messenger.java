/*
 * Owns the GoodJob messages that are on screen and recycles them through a Pool built with a
 * factory and the value 32. newObject takes an object from the pool, resets it with init and lists
 * it, and the caller then positions it with initPoint. update advances every listed message and
 * hands each finished one back to the pool.
 */
package com.dalnenor.pj008.item.msg;

import com.dalnenor.fw.util.Pool;

import java.util.ArrayList;
import java.util.List;

/**
 * Messengerクラス.
 */
public class Messenger {
    // --------------------------------------------------
    // GoodJob
    // --------------------------------------------------

    // 変数 **************

    Pool<GoodJob> goodJobPool;  ///< GoodJob プール
    public List<GoodJob> goodJobList;  ///< GoodJob リスト

    // メソッド **************

    public Messenger() {
        Pool.PoolObjectFactory<GoodJob> factory = new Pool.PoolObjectFactory<GoodJob>() {
            @Override
            public GoodJob createObject() {
                return new GoodJob();
            }
        };
        goodJobPool = new Pool<GoodJob>(factory, 32);
        goodJobList = new ArrayList<>();
    }

    /**
     * The returned object already has its state reset, but its position and text still come from
     * the caller's initPoint.
     */
    public GoodJob newObject() {
        GoodJob goodJob = goodJobPool.newObject();
        goodJob.init();
        goodJobList.add(goodJob);
        return goodJob;
    }

    public void update(float deltaTime) {
        int len = goodJobList.size();
        // The loop walks backward, so remove(i) shifts only entries that have already been
        // visited.
        for (int i = len - 1; i >= 0; i--) {
            GoodJob goodJob = goodJobList.get(i);
            goodJob.update(deltaTime);
            if (goodJob.state == GoodJob.State.Nothing) {
                goodJobList.remove(i);
                // The message is freed only after it leaves the list, so a recycled object is
                // never updated twice.
                goodJobPool.free(goodJob);
            }
        }
    }

}
