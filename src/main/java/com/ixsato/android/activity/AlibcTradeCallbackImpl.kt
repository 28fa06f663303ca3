/*
 * Writes a debug line tagged AlibcTrade for each trade outcome, with code and message on failure;
 * the success result object is never read.
 */
package com.ixsato.android.activity

import android.util.Log
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult

/** 打开淘宝购买的结果：只记日志 */
class AlibcTradeCallbackImpl : AlibcTradeCallback {
    override fun onTradeSuccess(result: AlibcTradeResult) {
        Log.d("AlibcTrade", "success")
    }

    override fun onFailure(code: Int, msg: String) {
        Log.d("AlibcTrade", "failure $code $msg")
    }
}
