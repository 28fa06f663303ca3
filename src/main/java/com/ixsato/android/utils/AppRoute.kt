/*
 * Centralises screen navigation: most methods build an ARouter path, attach extras, and call
 * navigation(). jumpToUrl sends users to the login screen instead of the web screen when
 * CommonDataManager.uid is 0 and the URL is an app URL. All ad entry points, whatever their bean
 * type, route to the same ad manager path with the bean's types field as the dispatch key, and
 * they skip beans whose types is "empty". jumpToJD goes through the Kepler SDK and, on status 3,
 * falls back to jumpToUrl.
 */
package com.ixsato.android.utils

import android.app.Activity
import android.os.Handler
import android.util.Log

import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.app.YPApplication
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.CollegeBean
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.MineMenuBean
import com.ixsato.android.bean.PullReceivedBean
import com.ixsato.android.bean.enums.GoodsType
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.model.AdItemModel
import com.ixsato.android.model.FlashSaleModel
import com.kepler.jd.Listener.OpenAppAction
import com.kepler.jd.login.KeplerApiManager
import com.kepler.jd.sdk.bean.KeplerAttachParameter

object AppRoute {
    /**
     * 广告页，唤醒详情
     * @param numIId 商品id
     * @param goodsType 商品类型，详情里面需要
     */
    fun adGoodsJump(numIId: String, goodsType: Int) {
        // Builds a minimal bean holding only the id and goods type. It is sent under the same
        // "goodsInfoBean" key that goodsJump uses, so the detail screen reads both the same way.
        val data = GoodsInfoBean()
        data.num_iid = numIId
        data.goods_type = goodsType
        ARouter.getInstance()
            .build("/youxuanvip/goodsDetail")
            .withSerializable("goodsInfoBean", data)
            .navigation()
    }

    fun goodsJump(goodsInfoBean: GoodsInfoBean) {
        ARouter.getInstance()
            .build("/youxuanvip/goodsDetail")
            .withSerializable("goodsInfoBean", goodsInfoBean)
            .navigation()
    }

    fun jumpToUrl(
        url: String,
        title: String?,
        isAppUrl: Boolean = true,
        oldUid: Boolean = false,
        share: Boolean = false,
        adBean: AdItemBean? = null
    ) {
        // An empty URL makes the call a no-op.
        if (url == "") return
        // When logged out with isAppUrl true, the login screen opens and url, title and the other
        // arguments are dropped. When isAppUrl is false, as jumpToJD passes, the web screen opens
        // even with uid 0.
        if (CommonDataManager.uid == 0 && isAppUrl) {
            ARouter.getInstance()
                .build("/youxuanvip/login")
                .navigation()
        } else
            ARouter.getInstance()
                .build("/youxuanvip/webActivity")
                .withString("url", url)
                .withBoolean("oldUid", oldUid)
                .withBoolean("share", share)
                .withBoolean("isAppUrl", isAppUrl)
                .withString("mTitle", title)
                .withSerializable("adBean", adBean)
                .navigation()
    }

    fun adJump(data: AdItemBean, oldUid: Boolean = false) {
        if (data.types == "empty") return
        // Writes oldUid into the caller's own bean before serialising it, so the caller's object
        // is changed.
        data.oldUid = oldUid
        ARouter.getInstance()
            .build("/youxianvip/appAdManager")
            .withString("type", data.types)
            .withSerializable("jumpData", data)
            .navigation()
    }

    /**
     * Same dispatch as above for PullReceivedBean, but with no oldUid flag.
     */
    fun adJump(data: PullReceivedBean) {
        if (data.types == "empty") return
        ARouter.getInstance()
            .build("/youxianvip/appAdManager")
            .withString("type", data.types)
            .withSerializable("jumpData", data)
            .navigation()
    }

    /**
     * Same ad manager dispatch for the mine menu items.
     */
    fun adMineJump(data: MineMenuBean) {
        if (data.types == "empty") return
        ARouter.getInstance()
            .build("/youxianvip/appAdManager")
            .withString("type", data.types)
            .withSerializable("jumpData", data)
            .navigation()
    }

    fun jumpToMineExtend(type: String) {
        ARouter.getInstance()
            .build("/youxuanvip/mineExtend")
            .withString("type", type)
            .navigation()
    }

    fun jumpToShare(goodsInfo: GoodsInfoBean) {
        ARouter.getInstance()
            .build("/youxuanvip/share")
            .withSerializable("goodsInfoBean", goodsInfo)
            .navigation()
    }

    fun jumpToSearch(keyword: String = "", type: Int = GoodsType.TB.type) {
        // An empty keyword omits the "keyword" extra entirely rather than sending an empty string.
        // The type defaults to GoodsType.TB.type.
        if (keyword == "")
            ARouter.getInstance()
                .build("/youxuanvip/search")
                .withInt("type", type)
                .navigation()
        else
            ARouter.getInstance()
                .build("/youxuanvip/search")
                .withString("keyword", keyword)
                .withInt("type", type)
                .navigation()
    }

    fun jumpMsg() {
        ARouter.getInstance().build("/youxuanvip/msg")
            .navigation()
    }

    fun jumpShareWchat(goodsInfo: GoodsInfoBean) {
        ARouter.getInstance()
            .build("/youxuanvip/shareWchatActivity")
            .withSerializable("goodsInfoBean", goodsInfo)
            .navigation()
    }

    /**
     * The position indexes into imgList. It defaults to 0, the first image.
     */
    fun jumpPhoto(imgList: ArrayList<String>, position: Int = 0, isSave: Boolean = false) {
        ARouter.getInstance().build("/youxuanvip/photoViewActivity")
            .withInt("currentPosition", position)
            .withStringArrayList("imgUrls", imgList)
            .withBoolean("isSave", isSave)
            .navigation()
    }

    fun jumpVideoReport(videoId: String = "") {
        ARouter.getInstance().build("/youxuanvip/videoReportActivity")
            .withString("id", videoId)
            .navigation()
    }

    fun jumpVideo(pathUrl: String = "", isSave: Boolean = true) {
        ARouter.getInstance().build("/youxianvip/videoActivity")
            .withString("pathUrl", pathUrl)
            .withBoolean("isSave", isSave)
            .navigation()
    }

    fun jumpToJD(url: String, title: String) {
        // 创建参数对象  KeplerAttachParameter();
        val attachParameter = KeplerAttachParameter()
        // Opens the URL through the Kepler web view service using the application instance as
        // context, with a default attach parameter.
        KeplerApiManager.getWebViewService()
            .openAppWebViewPage(
                YPApplication.instance, url, attachParameter,
                OpenAppAction { status, _ ->
                    Handler().post {
                        // Every status except 3 is only logged. Statuses not listed here do
                        // nothing.
                        when (status) {
                            0 -> Log.e("tamllSDK", "呼京东成功")
                            -1100 -> Log.e("tamllSDK", "网络异常")
                            1 -> Log.e("tamllSDK", "开始展示弹窗")
                            2 -> Log.e("tamllSDK", "协议错误")
                            3 -> {
                                // For status 3, logged as the JD app not being installed, the same
                                // URL and title open in the in-app web screen. Because isAppUrl is
                                // false, the uid login gate is bypassed.
                                jumpToUrl(url, title, false, false, false, null)
                                Log.e("tamllSDK", "未安装jd APP")
                            }
                            4 -> Log.e("tamllSDK", "不在白名单")
                        }
                    }
                }
            )
    }

    fun jumpFansList() {
        ARouter.getInstance()
            .build("/youxuanvip/fansListActivity")
            .navigation()
    }

    fun jumpEditTemplate(gtype: Int = 0) {
        // gtype defaults to 0 when the caller gives none.
        ARouter.getInstance()
            .build("/youxuanvip/editTemplateActivity")
            .withInt("gtype", gtype)
            .navigation()
    }

    fun jumpCollegeDetail(
        bean: CollegeBean,
        title: String
    ) {
        ARouter.getInstance()
            .build("/youxuanvip/CollegeDetailActivity")
            .withSerializable("bean", bean)
            .withString("mTitle", title)
            .navigation()
    }

    // 旧版 (adapter/, fragment/): 广告位一项按它的跳转字段打开
    fun adJump(activity: Activity, data: AdItemModel) {
        if (data.types == "empty") return
        // Unlike the other adJump overloads, this passes the activity to navigation(activity), so
        // the route is launched from that activity.
        ARouter.getInstance()
            .build("/youxianvip/appAdManager")
            .withString("type", data.types)
            .withSerializable("jumpData", data)
            .navigation(activity)
    }

    // 旧版闪购 (adapter/FlashSalesAdapter): 打开商品详情
    fun flashJump(data: FlashSaleModel) {
        // Uses a different detail route. It sends only the item id and a fixed isAliMaMa value of
        // 1 instead of a GoodsInfoBean.
        ARouter.getInstance()
            .build("/meiquan/goodsDetail")
            .withString("id", data.id)
            .withInt("isAliMaMa", 1)
            .navigation()
    }
}
