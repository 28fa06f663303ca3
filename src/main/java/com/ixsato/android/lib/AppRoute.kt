/*
 * Turns ad, message and goods records into navigation: a type string picks an ARouter path, and
 * the record's data and title become its extras. The AdItemModel and system-message helpers copy
 * their fields into an AdItem and reuse the Activity form of adJump, which is the only form that
 * handles Taobao links. If no user is logged in, that path opens login and waits for a local
 * login-result broadcast before going on. ISLOGIN is the extra value that AppRouteInterceptor
 * reads to demand a login.
 */
package com.ixsato.android.lib

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.android.trade.page.AlibcPage
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.ixsato.android.model.AdItem
import com.ixsato.android.model.AdItemModel
import com.ixsato.android.model.GoodsInfoModel
import com.ixsato.android.model.SysMessageListModel

class AppRoute {
    companion object {
        /**
         * AppRouteInterceptor holds any route whose postcard extra equals this value (1) until a
         * logged-in user exists; routes with any other extra pass straight through.
         */
        const val ISLOGIN: Int = 1

        fun adJump(activity: Activity, ad: AdItem) {
            val route = ARouter.getInstance()
            // Matching is exact and case-sensitive, so "FlashSale" must keep its capitals; a type
            // that matches no branch does nothing and the call returns without navigating.
            when (ad.type) {
//淘宝页
                "taobao" -> {
                    // Taobao links go through taobaoUrl, which hands this Activity to
                    // AlibcTrade.show, possibly after a login round trip.
                    taobaoUrl(activity, ad.data)
                }
//商品搜索
                "keyword" -> {
                    route.build("/meiquan/goodsSearch")
                            .withString("keyword", ad.data)
                            .withString("title", ad.title)
                            .navigation()
                }
//类目
                "cat" -> {
                    route.build("/meiquan/catList")
                            .navigation()
                }
//网页
                "url" -> {
                    route.build("/meiquan/urlView")
                            .withString("url", ad.data)
                            .withString("title", ad.title)
                            .navigation()
                }
//礼物
                "gift" -> {
                    route.build("/meiquan/taobaoUrl")
                            .withString("url", ad.data)
                            .navigation()
                }
                "sign" -> {
                    route.build("/meiquan/urlView")
                            .withString("url", "https://app.shop.example" + ad.data)
                            .withString("title", ad.title)
                            .navigation()
                }
                "album" -> {
                    // Here and in the goods branch, data must be a decimal integer: "42" becomes
                    // aid 42, while a non-numeric value makes toInt throw NumberFormatException
                    // before any navigation.
                    route.build("/meiquan/album").withInt("aid", ad.data.toInt()).navigation()
                }
                "goods" -> {
                    route.build("/meiquan/goodsDetail").withInt("id", ad.data.toInt()).navigation()
                }
                "FlashSale" -> {
                    route.build("/meiquan/flashSale").withString("url", ad.data).navigation()
                }
                "ranking" -> {
                    route.build("/meiquan/ranking").withString("url", ad.data).withString("title", ad.title).navigation()
                }
            }
        }

        /**
         * Same switch as the Activity overload but without the taobao case, so a taobao ad passed
         * here is ignored.
         */
        fun adJump(ad: AdItem) {
            val route = ARouter.getInstance()
            when (ad.type) {
//商品搜索
                "keyword" -> {
                    route.build("/meiquan/goodsSearch")
                            .withString("keyword", ad.data)
                            .withString("title", ad.title)
                            .navigation()
                }
//类目
                "cat" -> {
                    route.build("/meiquan/catList")
                            .navigation()
                }
//网页
                "url" -> {
                    route.build("/meiquan/urlView")
                            .withString("url", ad.data)
                            .withString("title", ad.title)
                            .navigation()
                }
//礼物
                "gift" -> {
                    route.build("/meiquan/taobaoUrl")
                            .withString("url", ad.data)
                            .navigation()
                }
                "sign" -> {
                    route.build("/meiquan/urlView")
                            .withString("url", "https://app.shop.example" + ad.data)
                            .withString("title", ad.title)
                            .navigation()
                }
                "album" -> {
                    route.build("/meiquan/album").withInt("aid", ad.data.toInt()).navigation()
                }
                "goods" -> {
                    route.build("/meiquan/goodsDetail").withInt("id", ad.data.toInt()).navigation()
                }
                "FlashSale" -> {
                    route.build("/meiquan/flashSale").withString("url", ad.data).navigation()
                }
                "ranking" -> {
                    route.build("/meiquan/ranking").withString("url", ad.data).withString("title", ad.title).navigation()
                }
            }
        }

        fun taobaoUrl(activity: Activity, url: String) {
            if (ServerApi.user == null) {
                //未登录：等登录结果广播后再跳转
                val receive = object : BroadcastReceiver() {
                    override fun onReceive(context: Context?, intent: Intent?) {
                        if (ServerApi.user != null) {
                            taobaoUrlJump(activity, url)
                        }
                        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(this)
                    }
                }
                // This action must match the one the login result is sent under; the receiver is
                // registered before the login screen opens, so the result cannot arrive with no
                // listener.
                val intentFilter = IntentFilter("com.ixsato.android.LOGIN_RESULT")
                LocalBroadcastManager.getInstance(activity).registerReceiver(receive, intentFilter)
                ARouter.getInstance().build("/meiquan/login").navigation()
            } else {
                taobaoUrlJump(activity, url)
            }
        }

        fun taobaoUrlJump(activity: Activity, url: String) {
            // Wraps the url as a Baichuan page shown with OpenType.Native; the failure and success
            // callbacks are empty, so nothing about the trade page's outcome reaches the caller.
            val alibcTaokePage: AlibcPage = AlibcPage(url)
            val alibcShowParams = AlibcShowParams(OpenType.Native, false)
            AlibcTrade.show(activity, alibcTaokePage, alibcShowParams, null, null, object : AlibcTradeCallback {
                override fun onFailure(code: Int, msg: String) {}
                override fun onTradeSuccess(tradeResult: AlibcTradeResult) {}

            })
        }

        fun mineUrlJump(url: String, title: String) {
            ARouter.getInstance()
                    .build("/meiquan/urlView")
                    .withString("url", url)
                    .withString("title", title)
                    .navigation()
        }

        fun goodJump(goodsInfo: GoodsInfoModel) {
            ARouter.getInstance().build("/meiquan/goodsDetail")
                    .withString("id", goodsInfo.id)
                    .withInt("isAliMaMa", goodsInfo.isAliMaMa)
                    .navigation()
        }

        fun adJump(activity: Activity, ad: AdItemModel) {
            // Copies type, data and title into a fresh AdItem so that both models share one
            // dispatch, taobao branch included.
            adJump(activity, AdItem().apply { type = ad.type; data = ad.data; title = ad.title })
        }

        /** 消息中心的一类消息: 打开这类的系统消息列表 */
        fun messageJump(type: Int) {
            // Opens the list for a whole category, passing type as an Int extra rather than
            // dispatching on a type string.
            ARouter.getInstance().build("/meiquan/sysMessageList").withInt("type", type).navigation()
        }

        /** 点一条系统消息: 按它的跳转类型打开 */
        fun sysMessageJump(activity: Activity, model: SysMessageListModel) {
            // A system message carries the same type, data and title triple as an ad, so it can
            // open any ad destination, Taobao included.
            adJump(activity, AdItem().apply { type = model.type; data = model.data; title = model.title })
        }
    }
}
