/*
 * Wraps the endpoints of HttpConfig.apiFace in methods that each take the caller's CustomObserver.
 * Most methods pass the endpoint's Observable through RxHttpReponseCompat.compatResult() (a few
 * use compatResults()) and subscribe the observer, so the result or the failure goes straight to
 * the caller. The two image uploads use a callback-style enqueue with closure adapters instead,
 * and getInitData merges several startup requests onto one closure. The companion object holds
 * process-wide state: a lazily created singleton, a static Context, values kept only in memory,
 * and properties backed by the "appData" SharedPreferences file and written with commit().
 * initData must run before any preference-backed property, getVer, or any method that passes
 * context is used, because those read lateinit fields.
 */
package com.ixsato.android.http

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import com.alibaba.fastjson.JSON
import com.ixsato.android.model.AboutUsModel
import com.ixsato.android.model.AdModel
import com.ixsato.android.model.AlbumModel
import com.ixsato.android.model.AliPayModel
import com.ixsato.android.model.AutoWordUrlModel
import com.ixsato.android.model.CatModel
import com.ixsato.android.model.CollageDataModel
import com.ixsato.android.model.CollageShopModel
import com.ixsato.android.model.CollageTabModel
import com.ixsato.android.model.CollageUrlModel
import com.ixsato.android.model.FlashSaleModel
import com.ixsato.android.model.FlashTabModel
import com.ixsato.android.model.GoodDetailImage
import com.ixsato.android.model.GoodsInfoModel
import com.ixsato.android.model.GoodsSearchModel
import com.ixsato.android.model.HotSearch
import com.ixsato.android.model.InviteFriendModel
import com.ixsato.android.model.MessageModel
import com.ixsato.android.model.MineMenuModel
import com.ixsato.android.model.MyFansOutModel
import com.ixsato.android.model.OrderModel
import com.ixsato.android.model.ProfitModel
import com.ixsato.android.model.PullSwitchModel
import com.ixsato.android.model.RecomGoodsModel
import com.ixsato.android.bean.RedPacketBean as RedPacketModel
import com.ixsato.android.model.ReflectModel
import com.ixsato.android.model.ScreenModel
import com.ixsato.android.model.SearchTabModel
import com.ixsato.android.bean.ShakeBean as ShakeModel
import com.ixsato.android.model.ShareDetailModel
import com.ixsato.android.bean.ShareBean
import com.ixsato.android.model.SysMessageListModel
import com.ixsato.android.model.SysNoticeModel
import com.ixsato.android.model.TeamEarnModel
import com.ixsato.android.model.UserInfoModel
import com.ixsato.android.model.VersionModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.MultipartBody

/** 旧版接口 (HttpApiFace 末段) 的返回: model.LoadResultBean, 由 RxHttpReponseCompat 拆开 */
typealias OldResult<T> = Observable<com.ixsato.android.model.LoadResultBean<T>>

/**
 * StaticFieldLeak covers the Context held in the companion object, and ApplySharedPref covers the
 * synchronous commit() used by every preference setter below.
 */
@SuppressLint("StaticFieldLeak", "ApplySharedPref")
class ServerApi private constructor() {

    // Starts the startup requests together and hands every emission to one
    // ServerApiGetInitDataClosure, which also receives backcall and the companion context. Reading
    // uid touches SharedPreferences, so initData must have run first.
    fun getInitData(backcall: (Boolean) -> Unit) {
        val apiFace = HttpConfig.apiFace
        // uid is 0 until a login stores one, so a signed-out user gets three requests and a
        // signed-in user gets four. For example, uid = 0 merges only getAd, getCatList and
        // getSaveMoney, and uid = 42 adds getUserInfo(42) in front.
        val obsarvable = if (uid > 0) {
            // merge subscribes to all sources at once and forwards items as each request finishes,
            // so the closure sees them in completion order, not argument order. An error from any
            // source ends the whole merged stream.
            Observable.merge(apiFace.getUserInfo(uid), apiFace.getAd
                    , apiFace.getCatList, apiFace.getSaveMoney)
        } else {
            Observable.merge(apiFace.getAd, apiFace.getCatList, apiFace.getSaveMoney)
        }
        // Unlike the other methods, this one picks schedulers itself: network work runs on the io
        // scheduler, and delivery to the closure happens on the Android main thread.
        obsarvable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServerApiGetInitDataClosure(backcall, context))
    }

    // Returns nothing; the version model or the error reaches customObserver. No scheduler is
    // chosen in this method, so threading is whatever the endpoint and compatResult() provide, and
    // the same holds for every compose-based method below.
    fun updataVersion(customObserver: CustomObserver<VersionModel>) {
        HttpConfig.apiFace.updataVersion
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    // cid, order and page are forwarded unchanged and in the same order. Nothing here checks page,
    // so callers keep their own page counter.
    fun getGoodsList(cid: Int,
                     order: String,
                     page: Int,
                     customObserver: CustomObserver<ArrayList<GoodsInfoModel>>) {
        HttpConfig.apiFace.getGoodsList(cid, order, page)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    fun getSpecialGoodsList(sid: Int,
                            p: Int,
                            customObserver: CustomObserver<ArrayList<GoodsInfoModel>>) {
        HttpConfig.apiFace.getSpecialGoodsList(sid, p)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    ///获取验证码
    fun getAuthCode(phone: String,
                    type: String,
                    customObserver: CustomObserver<String>) {
        HttpConfig.apiFace.getAuthCode(phone, type)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    /**
     * 登录
     */
    fun userLogin(mobile: String,
                  code: String,
                  type: String,
                  pwd: String,
                  loginType: String,
                  customObserver: CustomObserver<UserInfoModel>) {
        // The endpoint takes loginType third, ahead of type and pwd, so the arguments are
        // reordered here rather than passed in declaration order. Keep both orders in step
        // whenever either signature changes.
        HttpConfig.apiFace.userLogin(mobile, code, loginType, type, pwd)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)


    }

    /**
     * 微信登录
     */
    fun submitWxData(data: String,
                     customObserver: CustomObserver<UserInfoModel>) {
        HttpConfig.apiFace.submitWxData(data)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)


    }

    /**
     * 个人中心赚钱列表
     */
    fun getGoodsShare(p: Int, type: Int, customObserver: CustomObserver<ArrayList<GoodsInfoModel>>) {
        HttpConfig.apiFace.getGoodsShare(p, type)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    /**
     * 分享二维码
     */
    fun getSharePic(id: String,
                    single: Int,
                    desc: String,
                    type: Int,
                    sid: Int,
                    pic: String,
                    customObserver: CustomObserver<Any>) {
        // All six arguments go through unchanged and in order. The observer is typed Any, so the
        // caller has to cast whatever compatResult() yields.
        HttpConfig.apiFace.getSharePic(id, single, desc, type, sid, pic)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    //公告
    fun getNoticeData(customObserver: CustomObserver<SysNoticeModel>) {
        HttpConfig.apiFace.getNoticeData
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    //专辑商品列表
    fun getAlbumGoodsList(aid: String, page: Int, customObserver: CustomObserver<ArrayList<GoodsInfoModel>>) {
        HttpConfig.apiFace.getAlbumGoodsList(aid, page)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    //专辑商品
    fun getAlbumDetail(aid: String, customObserver: CustomObserver<AlbumModel>) {
        HttpConfig.apiFace.getAlbumDetail(aid)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    //获取历史搜索
    fun getKeyWord(customObserver: CustomObserver<ArrayList<String>>) {
        HttpConfig.apiFace.getKeyWord
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    //清空历史搜索
    fun delKeyWord() {
        // Fire-and-forget: no caller observer is involved. The outcome goes to
        // ServerApiDelKeyWordClosure, which is built with the companion context, so initData must
        // have run before this is called.
        HttpConfig.apiFace.delKeyWord
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(ServerApiDelKeyWordClosure(context))
    }

    //添加历史搜索
    fun setKeyWord(keyword: String) {
        // Same pattern as delKeyWord: the keyword is sent and the reply is handled by a closure
        // that holds the companion context, never by the caller.
        HttpConfig.apiFace.setKeyWord(keyword)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(ServerApiSetKeyWordClosure(context))
    }

    //搜索
    fun getGoodsSearch(keyword: String,
                       order: String,
                       p: Int,
                       screen: String,
                       customObserver: CustomObserver<GoodsSearchModel>) {
        HttpConfig.apiFace.getGoodsSearch(keyword, order, p, screen)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    /**
     * 疯抢老版本数据
     */
    fun caiGoodsList(customObserver: CustomObserver<ArrayList<GoodsInfoModel>>) {
        HttpConfig.apiFace.caiGoodsList
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    /**
     * 上传图片
     */
    fun uploadImgDefault(image: MultipartBody.Part, customObserver: CustomObserver<String>) {
        // Uses the callback-style enqueue instead of the compose chain, so compatResult() is not
        // applied. ServerApiUploadImgDefaultClosure receives the response or the failure and
        // reports to customObserver.
        HttpConfig.apiFace.uploadImgDefault(image).enqueue(ServerApiUploadImgDefaultClosure(customObserver))
    }

    /**
     * 上传图片
     */
    fun uploadImg(image: MultipartBody.Part, customObserver: CustomObserver<String>) {
        // Same as uploadImgDefault, but against the uploadImg endpoint and with its own closure.
        // The part is sent once per call, and there is no retry here.
        HttpConfig.apiFace.uploadImg(image).enqueue(ServerApiUploadImgClosure(customObserver))
    }


    /**
     * 排行榜
     */
    fun getRanking(cid: Int, p: Int, customObserver: CustomObserver<ArrayList<GoodsInfoModel>>) {
        // The endpoint takes the page first and the category second, so cid and p are swapped on
        // the way through. For cid = 5 and p = 2 the call is getRanking(2, 5).
        HttpConfig.apiFace.getRanking(p, cid)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    /**
     * 获取商品详情
     */
    fun getGoodsDetail(id: String, isAlimama: Int, customObserver: CustomObserver<GoodsInfoModel>) {
        HttpConfig.apiFace.getGoodsDetail(id, isAlimama)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    /**
     * 获取优惠券
     */
    fun getCoupon(customObserver: CustomObserver<String>) {
        HttpConfig.apiFace.getCoupon
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    /**
     *  去购买
     */
    fun getGoTaoBao(iid: String, isAliMaMa: Int, customObserver: CustomObserver<String>) {
        HttpConfig.apiFace.getGoTaoBao(iid, isAliMaMa)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    /**
     *   详情图片
     */
    fun getGoodDetailImg(data: String, customObserver: CustomObserver<GoodDetailImage>) {
        // The first argument is a fixed absolute address rather than a path under baseUrl. Only
        // data varies from call to call.
        HttpConfig.apiFace.getGoodDetailImg("https://hws.m.taobao.com/cache/mtop.wdetail.getItemDescx/4.1/", data)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    /**
     * 猜你喜欢
     */
    fun getRecomGoods(id: String, isAlimama: Int, customObserver: CustomObserver<RecomGoodsModel>) {
        HttpConfig.apiFace.getRecomGoods(id, isAlimama)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    /**
     * 设置，取消收藏 0取消，1收藏
     */
    fun setFav(gid: String, status: Int, isAlimama: Int, customObserver: CustomObserver<String>) {
        // status and isAlimama are forwarded as given. No range check is made, so a value other
        // than 0 or 1 reaches the server unchanged.
        HttpConfig.apiFace.setFav(gid, status, isAlimama)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    /**
     * //获取详情文案
     */
    fun getShareDetail(id: String, isAlimama: Int, customObserver: CustomObserver<ShareDetailModel>) {
        HttpConfig.apiFace.getShareDetail(id, isAlimama)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    /**
     * 分类页热词
     */
    fun catHotSearch(customObserver: CustomObserver<HashMap<String, ArrayList<HotSearch>>>) {
        // The observer expects a map from string keys to lists of HotSearch, and the keys come
        // from the server payload as-is.
        HttpConfig.apiFace.catHotSearch
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    /**
     * 绑定省钱码
     */
    fun bindSavemoneyCode(savemoneyCode: String, customObserver: CustomObserver<String>) {
        HttpConfig.apiFace.bindSavemoneyCode(savemoneyCode)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }


    /**
     * 修改昵称
     */
    fun editNickName(username: String, customObserver: CustomObserver<String>) {
        HttpConfig.apiFace.editNickName(username)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    /**
     * 关于我们
     */
    fun getAboutUsData(customObserver: CustomObserver<AboutUsModel>) {
        HttpConfig.apiFace.getAboutUsData
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    /**
     * 获取更多推荐
     */
    fun getSellerGoods(sellerid: String, customObserver: CustomObserver<ArrayList<GoodsInfoModel>>) {
        HttpConfig.apiFace.getSellerGoods(sellerid)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    /**
     * 分享列表
     */
    fun getShareList(sid: Int, customObserver: CustomObserver<ArrayList<GoodsInfoModel>>) {
        HttpConfig.apiFace.getShareList(sid)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    /**
     * 绑定手机号
     */
    fun setBindingMobile(mobile: String,
                         code: String,
                         data: String,
                         customObserver: CustomObserver<UserInfoModel?>) {
        // The observer's element type is nullable, so a successful reply may deliver null in place
        // of a user model, and the caller must handle that case.
        HttpConfig.apiFace.setBindingMobile(mobile, code, data)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    /**
     * 获取新消息
     */
    fun getNewOne(customObserver: CustomObserver<java.util.ArrayList<MessageModel>>) {
        HttpConfig.apiFace.newOne
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }


    // Same compatResult() chain as its neighbours; page and type go to the endpoint in the same
    // order.
    fun getSysMessageList(page: Int, type: Int, customObserver: CustomObserver<ArrayList<SysMessageListModel>>) {
        HttpConfig.apiFace.getSysMessageList(page, type)
            .compose(RxHttpReponseCompat.compatResult())
            .subscribe(customObserver)
    }

    //已读
    fun setRead(type: String, customObserver: CustomObserver<java.util.ArrayList<MessageModel>>) {
        HttpConfig.apiFace.setRead(type)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    //状态设置
    fun setOpen(type: String, data: String, customObserver: CustomObserver<ArrayList<PullSwitchModel>>) {
        HttpConfig.apiFace.setOpen(type, data)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }


    //获取联系我们信息
    fun getWebCms(customObserver: CustomObserver<InviteFriendModel>) {
        HttpConfig.apiFace.webCms()
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    //获取状态
    fun getOpen(customObserver: CustomObserver<PullSwitchModel>) {
        HttpConfig.apiFace.open
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    //历史足迹
    fun getFootprintData(page: Int, customObserver: CustomObserver<ArrayList<GoodsInfoModel>>) {
        HttpConfig.apiFace.getFootprintData(page)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    //我的收藏
    fun getFavData(page: Int, customObserver: CustomObserver<ArrayList<GoodsInfoModel>>) {
        HttpConfig.apiFace.getFavData(page)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    /**
     * 淘宝猜你喜欢
     */
    fun guessYouGood(cid: String, customObserver: CustomObserver<ArrayList<GoodsInfoModel>>) {
        HttpConfig.apiFace.guessYouGood(cid)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    /**
     * 抢购
     * 抢购列表
     */
    fun flashSaleTabtime(customObserver: CustomObserver<ArrayList<FlashTabModel>>) {
        HttpConfig.apiFace.flashSaleTabtime()
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    /**
     *  商品列表
     */
    fun getFlashSale(flashsaleTimes: String, customObserver: CustomObserver<ArrayList<FlashSaleModel>>) {
        HttpConfig.apiFace.getFlashSale(flashsaleTimes)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    /**
     * 删除
     * 收藏，和历史足迹
     */
    fun eliminate(type: String, gid: String, isAliMaMa: Int, customObserver: CustomObserver<ArrayList<GoodsInfoModel>>) {
        // type, gid and isAliMaMa pass through in declared order. The observer receives a goods
        // list, not a status flag.
        HttpConfig.apiFace.eliminate(type, gid, isAliMaMa)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    /**
     * 已购列表
     */
    fun getPurchaseData(page: Int, customObserver: CustomObserver<ArrayList<GoodsInfoModel>>) {
        HttpConfig.apiFace.getPurchaseData(page)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    //空开中心
    fun getUserNav(customObserver: CustomObserver<ArrayList<MineMenuModel?>>) {
        // The list's elements are declared nullable, so callers must cope with null entries when
        // building the menu.
        HttpConfig.apiFace.getUserNav()
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    //拼多多列表
    fun getPddData(customObserver: CustomObserver<ArrayList<CollageTabModel>>) {
        HttpConfig.apiFace.pddData
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    fun getGoodsPddList(page: Int, cid: String, customObserver: CustomObserver<ArrayList<CollageDataModel>>) {
        HttpConfig.apiFace.getGoodsPddList(page, cid)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    //获取
    fun getGoPdd(iid: String, customObserver: CustomObserver<CollageUrlModel>) {
        // Calls the getGoPddOld endpoint. Switching endpoints only needs this line changed, as
        // long as the new reply still fits CollageUrlModel.
        HttpConfig.apiFace.getGoPddOld(iid)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    //微信绑定
    fun bindingWx(data: String, customObserver: CustomObserver<UserInfoModel>) {
        HttpConfig.apiFace.bindingWx(data)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    //取消微信odd
    fun unBindingWx(customObserver: CustomObserver<UserInfoModel>) {
        HttpConfig.apiFace.unBindingWx
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }


    //获取优惠券
    fun getPddCms(customObserver: CustomObserver<CollageShopModel>) {
        HttpConfig.apiFace.pddCms
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }


    //省钱金额
    fun getSaveMoney(customObserver: CustomObserver<Int>) {
        // The same endpoint that getInitData merges at startup. This variant routes the amount
        // through compatResult() to a caller's observer instead of the init closure.
        HttpConfig.apiFace.getSaveMoney
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }


    //搜索框
    fun getSearchType(customObserver: CustomObserver<ArrayList<ScreenModel>>) {
        HttpConfig.apiFace.searchType
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }


    //消除全部
    fun eliminateAll(type: String, gid: String, customObserver: CustomObserver<ArrayList<GoodsInfoModel>>) {
        HttpConfig.apiFace.eliminateAll(type, gid)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    //省钱概况
    fun getProfit(customObserver: CustomObserver<ProfitModel>) {
        HttpConfig.apiFace.profit
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    //提现列表
    fun getWithdrawals(customObserver: CustomObserver<ReflectModel>) {
        HttpConfig.apiFace.withdrawals
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    //获取提现列表
    fun setWithdrawals(money: String, customObserver: CustomObserver<ArrayList<ReflectModel>>) {
        // The reply is a list of ReflectModel. money is sent as text exactly as given, with no
        // formatting or validation here.
        HttpConfig.apiFace.setWithdrawals(money)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }


    /**
     * 　粉丝
     */
    fun getFriends(type: String, page: Int, customObserver: CustomObserver<MyFansOutModel>) {
        // Uses compatResults() rather than compatResult(), like getMoneyLog and the first page of
        // getAgentOrder. Keep that choice as long as this endpoint's reply shape is unchanged.
        HttpConfig.apiFace.getFriends(type, page)
                .compose(RxHttpReponseCompat.compatResults())
                .subscribe(customObserver)
    }

    /**
     *  商品详情页
     */
    fun getGoodsDetailAll(id: String, isAlimama: Int, customObserver: CustomObserver<GoodsInfoModel>) {
        HttpConfig.apiFace.getGoodsDetailAll(id, isAlimama)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }


    fun getGoodsGuessYouGoods(cid: Int, customObserver: CustomObserver<ArrayList<GoodsInfoModel>>) {
        HttpConfig.apiFace.getGoodsGuessYouGoods(cid)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)

    }

    // the first page goes through compatResults, later pages through compatResult
    fun getAgentOrder(channelType: String, teamType: String, type: String, tradeid: String, times: String, page: Int, customObserver: CustomObserver<ArrayList<OrderModel>>) {
        // Only exactly 1 counts as the first page: 0, negatives and 2 or more all take the
        // compatResult() branch. The request itself is identical in both branches; only the
        // compose step differs.
        if (page == 1) {
            HttpConfig.apiFace.getAgentOrder(channelType, teamType, type, tradeid, times, page)
                .compose(RxHttpReponseCompat.compatResults())
                .subscribe(customObserver)
        } else {
            HttpConfig.apiFace.getAgentOrder(channelType, teamType, type, tradeid, times, page)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
        }
    }

    // Every page goes through compatResults() here, unlike getAgentOrder, where only page 1 does.
    fun getMoneyLog(type: String, page: Int, customObserver: CustomObserver<ArrayList<AliPayModel>>) {
        HttpConfig.apiFace.getMoneyLog(type, page)
                .compose(RxHttpReponseCompat.compatResults())
                .subscribe(customObserver)
    }

    fun getSearchTabType(shop: String, customObserver: CustomObserver<SearchTabModel>) {
        HttpConfig.apiFace.getSearchTabType(shop)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    fun getAutoWordUrl(customObserver: CustomObserver<AutoWordUrlModel>) {
        HttpConfig.apiFace.autoWord
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    fun getOrderType(customObserver: CustomObserver<ArrayList<ScreenModel>>) {
        HttpConfig.apiFace.orderType
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }


    fun getTeamInfo(customObserver: CustomObserver<TeamEarnModel>) {
        HttpConfig.apiFace.teamInfo
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    fun getInviteImg(customObserver: CustomObserver<ArrayList<String>>) {
        HttpConfig.apiFace.inviteImg
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    //绑定提现账号
    fun binDingAlipay(alipayname: String, alipay: String, customObserver: CustomObserver<ArrayList<ReflectModel>>) {
        // Both values go to the server as given, and the reply type matches setWithdrawals.
        HttpConfig.apiFace.binDingAlipay(alipayname, alipay)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }


    //摇一摇
    fun getShakeList(customObserver: CustomObserver<ShakeModel>) {
        // ShakeModel is an import alias for ShakeBean, so the observer receives that bean type.
        HttpConfig.apiFace.getShakeList()
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)

    }

    //摇一摇数据
    fun userShake(customObserver: CustomObserver<RedPacketModel>) {
        // RedPacketModel is an import alias for RedPacketBean. The request takes no arguments.
        HttpConfig.apiFace.userShake()
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    //摇一摇
    fun openShake(id: String, double: Int, customObserver: CustomObserver<String>) {
        // The endpoint takes double as text, so 1 is sent as "1". The Int itself is not
        // range-checked.
        HttpConfig.apiFace.openShake(id, double.toString())
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    //京东列表
    fun getJdData(customObserver: CustomObserver<ArrayList<CollageTabModel>>) {
        HttpConfig.apiFace.jdData
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    //京东数据
    fun getGoodsJdList(cid: String, page: Int, customObserver: CustomObserver<ArrayList<CollageDataModel>>) {
        HttpConfig.apiFace.getGoodsJdList(cid, page)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }

    //京东购买
    fun getGoJd(iid: String, customObserver: CustomObserver<CollageUrlModel>) {
        // Mirrors getGoPdd for the other store list: iid goes in, and a CollageUrlModel comes out
        // via compatResult().
        HttpConfig.apiFace.getGoJd(iid)
                .compose(RxHttpReponseCompat.compatResult())
                .subscribe(customObserver)
    }


    // Shared state used by every ServerApi call. Fields fall into two groups: plain vars that live
    // only in memory and reset when the process restarts, and properties whose getters and setters
    // go to SharedPreferences on every access.
    companion object {

        /**
         * Set only by initData. Reading any preference-backed property before that throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var mSharedPreferences: SharedPreferences
        /**
         * Held statically and used by getVer and by the closures in getInitData, delKeyWord and
         * setKeyWord. It is whatever context was passed to initData.
         */
        lateinit var context: Context
        /**
         * Created lazily by get(). The class holds no per-instance state, so a single instance
         * serves all callers.
         */
        private var instance: ServerApi? = null
        /**
         * This and the next two fields are held in memory only, are not persisted, and start from
         * their initial values after every process restart.
         */
        var shareData: ShareBean? = null
        var saveMoney: Int = 0
        var errMassege: String = ""
        /**
         * A broadcast action name. Because it is a var, reassigning it changes the name that every
         * later reader sees.
         */
        var pullReceiveBroadCast: String = "com.ixsato.android.pullReceive"


        /**
         * Reads versionName from the installed package's info on each call rather than caching it.
         */
        fun getVer(): String {
            try {
                return context.packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (e: Exception) {
                e.printStackTrace()
                return ""
            }

        }

        fun setVer(ver: String) {
            this.ver = ver
        }

        private var ver: String = ""
        var baseUrl: String = "https://app.shopapi.example/"

        /**
         * Null until some code assigns it. It is not persisted, so it must be refilled after a
         * process restart.
         */
        var catList: ArrayList<CatModel>? = null

        /**
         * 用来保存用户的信息
         */
        var userInfo: UserInfoModel?
            get() {
                // Each read parses the stored JSON again with fastjson, so the returned object is
                // a fresh copy. Changes made to it are not saved unless it is assigned back
                // through the setter.
                val json = mSharedPreferences.getString("userInfo", "")
                // An empty string, which is also the default when the key is absent, means no user
                // is stored.
                return if (json == "") null else JSON.parseObject(json, UserInfoModel::class.java)
            }
            set(userInfo) {
                // Clearing writes an empty string instead of removing the key, and the getter
                // treats both cases the same.
                val editor = mSharedPreferences.edit()
                if (userInfo == null)
                    editor.putString("userInfo", "")
                else
                    editor.putString("userInfo", JSON.toJSON(userInfo).toString())
                // commit() writes synchronously on the calling thread. Its returned success flag
                // is not checked.
                editor.commit()
            }

        /**
         * 后台返回的提现申请数据
         */
        var reflectModel: ReflectModel? = null

        /**
         * Reads 0 when nothing is stored. getInitData treats any value above 0 as a signed-in
         * user.
         */
        var uid: Int
            get() = mSharedPreferences.getInt("uid", 0)
            set(uid) {
                val editor = mSharedPreferences.edit()
                editor.putInt("uid", uid)
                editor.commit()
            }

        var ad: AdModel?
            get() {
                val json = mSharedPreferences.getString("adModel", "")
                // Same scheme as userInfo, under the adModel key: JSON text, an empty string for
                // none, parsed anew on every read.
                return if (json == "") null else JSON.parseObject(json, AdModel::class.java)
            }
            set(model) {
                val editor = mSharedPreferences.edit()
                if (model == null)
                    // Setting null stores an empty string, which the getter turns back into null.
                    editor.putString("adModel", "")
                else
                    editor.putString("adModel", JSON.toJSON(model).toString())
                editor.commit()
            }


        /**
         * Defaults to true, so it reads true on a fresh install until some code stores false.
         * firstOpenSearch and firstOpenOrder below follow the same rule under their own keys.
         */
        var firstOpenApp: Boolean
            get() = mSharedPreferences.getBoolean("firstOpenApp", true)
            set(firstOpenApp) {
                val editor = mSharedPreferences.edit()
                editor.putBoolean("firstOpenApp", firstOpenApp)
                editor.commit()
            }


        var firstOpenSearch: Boolean
            get() = mSharedPreferences.getBoolean("firstOpenSearch", true)
            set(firstOpenSearch) {
                val editor = mSharedPreferences.edit()
                editor.putBoolean("firstOpenSearch", firstOpenSearch)
                editor.commit()
            }


        var firstOpenOrder: Boolean
            get() = mSharedPreferences.getBoolean("firstOpenOrder", true)
            set(firstOpenOrder) {
                val editor = mSharedPreferences.edit()
                editor.putBoolean("firstOpenOrder", firstOpenOrder)
                editor.commit()
            }

        /**
         * The setter accepts only non-null strings, so through this property the key holds either
         * text or nothing, and the getter falls back to an empty string.
         */
        var lastClipString: String
            get() = mSharedPreferences.getString("lastClipString", "")
            set(lastClipString) {
                val editor = mSharedPreferences.edit()
                editor.putString("lastClipString", lastClipString)
                editor.commit()
            }

        /**
         * Stored and returned as plain text; nothing here parses it, unlike userInfo and ad.
         */
        var pullModel: String
            get() = mSharedPreferences.getString("pullModel", "")
            set(model) {
                val editor = mSharedPreferences.edit()
                editor.putString("pullModel", model)
                editor.commit()
            }


        /**
         * Kept as whatever text the caller stores. No format is enforced here.
         */
        var showDate: String
            get() = mSharedPreferences.getString("showDate", "")
            set(showDate) {
                val editor = mSharedPreferences.edit()
                editor.putString("showDate", showDate)
                editor.commit()
            }

        /**
         * Unlike the firstOpen flags, this one defaults to false when the key is absent.
         */
        var haveNew: Boolean
            get() = mSharedPreferences.getBoolean("haveNew", false)
            set(haveNew) {
                val editor = mSharedPreferences.edit()
                editor.putBoolean("haveNew", haveNew)
                editor.commit()
            }


        /**
         * 在app启动的时候 必须调用初始化
         */
        fun initData(context: Context) {
            // The local val shadows the companion field of the same name, which is why the next
            // line qualifies the target with ServerApi.
            val mSharedPreferences = context.getSharedPreferences("appData", Context.MODE_PRIVATE)
            ServerApi.mSharedPreferences = mSharedPreferences
            // Whatever context is passed here is kept for the life of the process, and later calls
            // to getVer and the closure-based methods use it.
            ServerApi.context = context
        }

        /**
         * Returns the shared instance, creating it on the first call. Every later call returns the
         * same object.
         */
        fun get(): ServerApi {
            if (instance == null) {
                instance = ServerApi()
            }
            // On this path the !! follows directly after the branch that assigns instance when it
            // was null.
            return instance!!
        }
    }


}
