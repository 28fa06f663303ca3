/*
 * Declares the app's HTTP endpoints as a Retrofit service interface: Retrofit builds a proxy for
 * it, and each call turns the annotations into a request against the configured base URL. Most
 * endpoints return an RxJava Observable of LoadResultBean, which sends nothing until subscribed
 * and sends a fresh request on each subscription. Multipart uploads return a Retrofit Call
 * instead. The later section returns OldResult directly, so Retrofit needs a call adapter for that
 * type, and several of those endpoints are exposed as properties. Several paths are reached by
 * more than one member, split by HTTP verb or by response type.
 */
package com.ixsato.android.http

import com.ixsato.android.model.*
import com.ixsato.android.bean.AboutBean
import com.ixsato.android.bean.AdBean
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.BrandBean
import com.ixsato.android.bean.BrandPageBean
import com.ixsato.android.bean.CatBean
import com.ixsato.android.bean.ClassifyBean
import com.ixsato.android.bean.CmsBean
import com.ixsato.android.bean.CollegeBean
import com.ixsato.android.bean.CollegeCatBean
import com.ixsato.android.bean.CollegeTypeBean
import com.ixsato.android.bean.EarningsBean
import com.ixsato.android.bean.EditTemplateBean
import com.ixsato.android.bean.EditTemplateModelBean
import com.ixsato.android.bean.ErcIndexInfoBean
import com.ixsato.android.bean.ErcResultBean
import com.ixsato.android.bean.FansListBean
import com.ixsato.android.bean.FlashSaleBean
import com.ixsato.android.bean.GoldBean
import com.ixsato.android.bean.GoldScoreBean
import com.ixsato.android.bean.GoodStateBean
import com.ixsato.android.bean.GoodStuffBean
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.GoodsPicBean
import com.ixsato.android.bean.GrowValueBean
import com.ixsato.android.bean.GrowthBean
import com.ixsato.android.bean.HotSearchBean
import com.ixsato.android.bean.InComeExpendBean
import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.bean.MainMenuBean
import com.ixsato.android.bean.MainShareBean
import com.ixsato.android.bean.MessageBean
import com.ixsato.android.bean.MineMenuBean
import com.ixsato.android.bean.MyStandingsBean
import com.ixsato.android.bean.MyStandingsListBean
import com.ixsato.android.bean.NoticeBean
import com.ixsato.android.bean.OrderBean
import com.ixsato.android.bean.OrderCatBean
import com.ixsato.android.bean.PhoneLocationBean
import com.ixsato.android.bean.PicBean
import com.ixsato.android.bean.PiggyBankBean
import com.ixsato.android.bean.PiggyBankMoneyBean
import com.ixsato.android.bean.PushBean
import com.ixsato.android.bean.RankingTitleBean
import com.ixsato.android.bean.RedPacketBean
import com.ixsato.android.bean.ScoreStatisticsBean
import com.ixsato.android.bean.ScreenBean
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.android.bean.SearchWordBean
import com.ixsato.android.bean.SettleBaseBean
import com.ixsato.android.bean.ShakeBean
import com.ixsato.android.bean.ShareBean
import com.ixsato.android.bean.ShareCollegeBean
import com.ixsato.android.bean.ShareTabBean
import com.ixsato.android.bean.SignBean
import com.ixsato.android.bean.SysMessageListBean
import com.ixsato.android.bean.TabBean
import com.ixsato.android.bean.TeamCountBean
import com.ixsato.android.bean.TeamDetailBean
import com.ixsato.android.bean.TeamInfoBean
import com.ixsato.android.bean.TeamListBean
import com.ixsato.android.bean.TodaySellBean
import com.ixsato.android.bean.TutorCodeBean
import com.ixsato.android.bean.UrlBean
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.bean.UserOrderBean
import com.ixsato.android.bean.VersionBean
import com.ixsato.android.bean.VideoCatBean
import com.ixsato.android.bean.WithdrawRecordBean
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.tencent.qcloud.uikit.ixsato.bean.OftenQuickBean

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * 全部业务接口都封装在这里面
 */
interface HttpApiFace {

    /*************************************
     * 用户相关
     */
    @FormUrlEncoded
    @POST("login/wx")
    fun WxLogin(@Field("wxdata") wxdata: String):
            Observable<LoadResultBean<UserInfoBean>>

    //获取验证码
    @FormUrlEncoded
    @POST("login/smscode")
    fun getAuthCode(
        @Field("mobile") mobile: String,
        @Field("smsType") type: String,
        @Field("areacode") areacode: String = ""
    ): Observable<LoadResultBean<Any>>


    //密码登录
    @FormUrlEncoded
    @POST("login/password")
    fun passwordLogin(
        @Field("mobile") mobile: String,
        @Field("password") password: String,
        @Field("udid") udid: String
    ): Observable<LoadResultBean<UserInfoBean>>


    //短信登录、注册
    @FormUrlEncoded
    @POST("login/mobile")
    fun phoneLogin(
        @Field("mobile") mobile: String,
        @Field("smsCode") smsCode: String,
        @Field("udid") udid: String,
        @Field("wxdata") wxdata: String,
        @Field("areacode") areacodes: String
    ): Observable<LoadResultBean<UserInfoBean>>


    //查询验证码是否正确
    @GET("user/valimobile")
    fun verifyPhone(
        @Query("mobile") phone: String,
        @Query("smsCode") smsCode: String
    ): Observable<LoadResultBean<Any>>


    //绑定手机号
    @FormUrlEncoded
    @POST("user/mobile")
    fun bindPhone(
        @Field("mobile") phone: String,
        @Field("smsCode") smsCode: String,
        @Field("areacode") areacode: String = ""
    ): Observable<LoadResultBean<UserInfoBean>>

    //绑定微信
    @FormUrlEncoded
    @POST("user/bindingwx")
    fun bindWx(@Field("wxdata") wxdata: String):
            Observable<LoadResultBean<UserInfoBean>>

    //获取用户信息
    @GET("user/info")
    fun getGetUserInfo(): Observable<LoadResultBean<UserInfoBean>>

    /**
     * Shares the inviteCode path with getInviteCodeUser. The two differ only in verb and in
     * sending the code as a form field rather than a query parameter.
     */
    @FormUrlEncoded
    @POST("inviteCode")
    fun bindInviteCode(@Field("inviteCode") inviteCode: String):
            Observable<LoadResultBean<UserInfoBean>>

    /**
     * Looks up the user for a code through GET without posting anything. The response is typed the
     * same as bindInviteCode, so both can feed the same user handling.
     */
    @GET("inviteCode")
    fun getInviteCodeUser(@Query("inviteCode") inviteCode: String):
            Observable<LoadResultBean<UserInfoBean>>

    /**
     * Retrofit form-encodes the nickname into the request body, so non-ASCII characters are
     * percent-encoded as UTF-8 and need no escaping by the caller.
     */
    @FormUrlEncoded
    @POST("user/nickname")
    fun setNickName(@Field("nickname") nickName: String):
            Observable<LoadResultBean<UserInfoBean>>

    //上传头像
    @Multipart
    @POST("user/headimg")
    fun uploadHeader(
        @Part file: MultipartBody.Part
    ): Call<LoadResultBean<String>>


    //获取分享内容
    @GET("goods/share")
    fun getGoodsShare(
        @Query("id") id: String,
        @Query("gtype") goodsType: Int
    ): Observable<LoadResultBean<ShareBean>>

    //获取默认的分享文案等内容
    @GET("goods/sharetpl")
    fun sharetpl(
        @Query("gtype") gtype: Int,
        @Query("default") default: Int = 0
    ): Observable<LoadResultBean<EditTemplateModelBean>>

    //默认的文案和主题模板
    @GET("user/sharethemelist")
    fun sharethemeList(@Query("type") type: Int): Observable<LoadResultBean<ArrayList<PicBean>>>

    /**
     * Takes no parameters and yields the same TabBean element type as getGetUserNav and tabs, so
     * one adapter can show any of these lists.
     */
    @GET("user/sharethemetabs")
    fun themeTab(): Observable<LoadResultBean<ArrayList<TabBean>>>

    /**
     * Writes a template for one gtype under the user path, while sharetpl reads from the goods
     * path. Keep gtype consistent between the two calls.
     */
    @FormUrlEncoded
    @POST("user/sharetpl")
    fun setSharetpl(
        @Field("gtype") gtype: Int,
        @Field("tpl") tpl: String
    ): Observable<LoadResultBean<EditTemplateBean>>

    /**
     * The template text goes into the URL query rather than a body, so long templates make the URL
     * longer. setSharetpl sends the same kind of value in a form body instead.
     */
    @GET("goods/seesharetpl")
    fun seesharetpl(@Query("tpl") tpl: String): Observable<LoadResultBean<String>>

    //更改密码
    @FormUrlEncoded
    @POST("user/password")
    fun updataPassword(@Field("password") password: String):
            Observable<LoadResultBean<UserInfoBean>>

    //解绑微信
    @POST("user/untyingWx")
    fun untyingWx(): Observable<LoadResultBean<UserInfoBean>>

    /**
     * POST with no body. Retrofit rejects a FormUrlEncoded method that has no Field, so
     * no-parameter POSTs like this must stay without that annotation.
     */
    @POST("user/upteam")
    fun upteam(): Observable<LoadResultBean<UserInfoBean>>

    /*************************************
     * 用户结束
     */

    /*************************************
     * 分类、搜索
     */

    //分类列表
    @GET("cat/list")
    fun catList(): Observable<LoadResultBean<HashMap<String, ArrayList<HotSearchBean>>>>

    //首页按钮配置
    @GET("cat")
    fun getGetCat(): Observable<LoadResultBean<ArrayList<CatBean>>>

    //topbar
    @GET("sys/usernav")
    fun getGetUserNav(): Observable<LoadResultBean<ArrayList<TabBean>>>

    /**
     * Hits the same sys/usernav path as getGetUserNav but parses the answer into MineMenuBean.
     * Each method sends its own request, and the converter maps whichever fields each bean
     * declares.
     */
    @GET("sys/usernav")
    fun mineMenu(): Observable<LoadResultBean<ArrayList<MineMenuBean>>>

    //历史搜索词
    @GET("search/keyword")
    fun getKeyword(): Observable<LoadResultBean<ArrayList<SearchWordBean>>>

    //删除搜索词
    @POST("search/delkeyword")
    fun delkeyword(): Observable<LoadResultBean<ArrayList<String>>>

    //历史搜索词提交
    @FormUrlEncoded
    @POST("search/keyword")
    fun setKeyword(@Field("keyword") keyword: String): Observable<LoadResultBean<ArrayList<String>>>

    //搜索相关荐词
    @GET("search/reckeyword")
    fun reckeyword(@Query("keyword") keyword: String): Observable<LoadResultBean<ArrayList<SearchWordBean>>>

    //商品
    @GET("goods")
    fun getGoodsList(
        @Query("p") p: Int,
        @Query("cid") cid: Int,
        @Query("order") order: Int,
        @Query("sellerId") sellerId: String = "",
        @Query("adData") activity: String = "0",
        @Query("userNick") userNick: String = "",
        @Query("index") index: Int = 0
    ): Observable<LoadResultBean<PageBean<GoodsInfoBean>>>

    //高佣商品排序
    @GET("ranking/tabs")
    fun getRankingTitle(): Observable<LoadResultBean<ArrayList<RankingTitleBean>>>

    //高佣商品
    @GET("ranking/list")
    fun getRankingGoodsList(
        @Query("p") p: Int,
        @Query("cid") cid: Int,
        @Query("order") order: Int,
        @Query("adData") activity: String = "0"
    ): Observable<LoadResultBean<PageBean<GoodsInfoBean>>>

    /**
     * Kotlin fills doubleFlag before the proxy is invoked, so getGoodScore(5) still sends
     * id=5&double=0. Retrofit only drops a parameter whose value is null, which an Int cannot be.
     */
    @GET("integral/goodslist")
    fun getGoodScore(
        @Query("id") id: Int,
        @Query("double") doubleFlag: Int = 0
    ): Observable<LoadResultBean<GoldScoreBean>>

    /**
     * GET integral/extract reads state, and POST on the same path is extract(num). Only the verb
     * decides which one the server receives.
     */
    @GET("integral/extract")
    fun goldExtract(): Observable<LoadResultBean<GoldBean>>

    //搜索列表
    @GET("goods/search")
    fun search(
        @Query("p") p: Int,
        @Query("keyword") keyword: String,
        @Query("order") order: Int,
        @Query("tabs") tabs: Int,
        @Query("price") price: String,
        @Query("discount") discount: String,
        @Query("cid") cid: Int = 0
    ): Observable<LoadResultBean<PageBean<GoodsInfoBean>>>

    //活动分类tabs
    @GET("cat/activitycat")
    fun getActivityCat(@Query("adData") activity: String): Observable<LoadResultBean<ArrayList<CatBean>>>

    //跳转链接
    @GET("goods/jumpurl")
    fun getJumpUrl(
        @Query("id") id: Int,
        @Query("gtype") goodsType: Int
    ): Observable<LoadResultBean<UrlBean>>

    //购物车
    @FormUrlEncoded
    @POST("goods/cart")
    fun getAlibcCartData(@Field("cartData") cartData: String):
            Observable<LoadResultBean<PageBean<GoodsInfoBean>>>

    //优质店铺跳转
    @FormUrlEncoded
    @POST("goods/sellerurl")
    fun getShopUrl(@Field("sellerId") sellerId: String): Observable<LoadResultBean<UrlBean>>

    /*************************************
     * 搜索结束
     */


    //分享内容
    @GET("share/share")
    fun getShareData(@Query("sid") sid: Int): Observable<LoadResultBean<ShareBean>>

    //大学分享内容
    @GET("share/share")
    fun getShareCollegeData(@Query("sid") sid: Int): Observable<LoadResultBean<ShareCollegeBean>>

    //分享点击通知服务器
    @FormUrlEncoded
    @POST("share/click")
    fun click(@Field("sid") sid: Int): Observable<LoadResultBean<String>>

    //签到信息
    @GET("integral/signlist")
    fun getSignData(): Observable<LoadResultBean<SignBean>>

    //签到
    @POST("integral/sign")
    fun sign(): Observable<LoadResultBean<AdItemBean>>

    /**
     * POST with no body. The payload is typed Any, so callers can only act on the envelope, not on
     * a typed result.
     */
    @POST("integral/signdouble")
    fun signDouble(): Observable<LoadResultBean<Any>>

    //广告曝光
    @FormUrlEncoded
    @POST("ad/adcount")
    fun adCount(@Field("adid") adid: String): Observable<LoadResultBean<Any>>

    //收益转账
    @FormUrlEncoded
    @POST("user/alipay")
    fun alipay(
        @Field("alipayName") alipayName: String,
        @Field("alipayAccount") alipayAccount: String,
        @Field("smsCode") code: String
    ): Observable<LoadResultBean<UserInfoBean>>

    //logo配置
    @GET("sys/nav")
    fun getGetNav(): Observable<LoadResultBean<MainMenuBean>>

    /**
     * Reads the notice with no parameters. The older getNoticeData property reaches Sys/notice and
     * yields a different model.
     */
    @GET("sys/notice")
    fun getGetNotice(): Observable<LoadResultBean<NoticeBean>>

    //名师兑换码
    @GET("user/tutorqrcode")
    fun getTutorqrcode(): Observable<LoadResultBean<TutorCodeBean>>

    //领取积分
    @FormUrlEncoded
    @POST("integral/extract")
    fun extract(@Field("num") num: Int): Observable<LoadResultBean<Int>>

    //积分说明
    @GET("integral/detailrule")
    fun detailRule(): Observable<LoadResultBean<ScoreStatisticsBean>>

    //详情介绍
    @GET("integral/detail")
    fun getDetailScore(@Query("iid") iid: String): Observable<LoadResultBean<String>>

    //判断当前商品是否可以进入详情页面
    @GET("integral/isdetail")
    fun isBrowerDetail(@Query("iid") iid: String): Observable<LoadResultBean<Boolean>>


    //积分流水
    @GET("integral/log")
    fun scoreLog(
        @Query("type") type: Int,
        @Query("p") p: Int
    ): Observable<LoadResultBean<ScoreStatisticsBean>>

    /**
     * growup and growupList both GET user/growup and differ only in the bean used for parsing. A
     * change in the server's answer therefore affects both.
     */
    @GET("user/growup")
    fun growup(): Observable<LoadResultBean<GrowValueBean>>

    /**
     * Returns a paged wrapper but takes no page parameter, so only the page the server returns by
     * default can be fetched through it.
     */
    @GET("user/growuplog")
    fun growuplog(): Observable<LoadResultBean<PageBean<GoldScoreBean>>>

    /**
     * Same request as growup, parsed as GrowthBean. Each call still sends its own request.
     */
    @GET("user/growup")
    fun growupList(): Observable<LoadResultBean<GrowthBean>>


    //获取商品收藏状态
    @GET("goods/isfav")
    fun getFavState(
        @Query("iid") id: String,
        @Query("gtype") goodsType: Int
    ): Observable<LoadResultBean<Boolean>>

    /**
     * POST on user/goods writes, and GET on the same path is getGoodslog. The id is sent as an Int
     * under "id", while getFavState sends its id as a String under "iid".
     */
    @FormUrlEncoded
    @POST("user/goods")
    fun setUserGoods(
        @Field("type") type: Int,
        @Field("id") id: Int,
        @Field("gtype") goodsType: Int
    ): Observable<LoadResultBean<Boolean>>

    /**
     * lid is a String field, so whatever format the caller builds is sent unchanged in the form
     * body.
     */
    @FormUrlEncoded
    @POST("user/delgoods")
    fun delgoods(
        @Field("type") type: Int,
        @Field("lid") lid: String
    ): Observable<LoadResultBean<ArrayList<GoodsInfoBean>>>

    //商品详情
    @GET("goods/detail")
    fun getGoodsInfo(
        @Query("iid") iid: String,
        @Query("gtype") gtype: Int
    ): Observable<LoadResultBean<GoodsInfoBean>>

    //拼多多优惠券跳转链接
    @GET("Goods/getGoPdd")
    fun getGoPdd(
        @Query("iid") iid: String
    ): Observable<LoadResultBean<UrlBean>>

    //旧版搜索联想词（地址由 Sys/autoWord 给出）
    @GET
    fun getAuto(@Url url: String): OldResult<ArrayList<ArrayList<String>>>

    //获取商品详情介绍中所有图片地址
    @GET
    fun getGoodsDetailPic(@Url url: String): Observable<LoadResultBean<GoodsPicBean>>

    //相似推荐
    @GET("goods/similarRec")
    fun getSimilarGoods(
        @Query("p") p: Int = 1,
        @Query("iid") iid: String
    ): Observable<LoadResultBean<PageBean<GoodsInfoBean>>>

    //Wap链接分享
    @GET("goods/searchurl")
    fun searchUrl(
        @Query("keyword") keyword: String,
        @Query("tabs") tabs: Int
    ): Observable<LoadResultBean<ShareBean>>

    //好友
    @GET("goods/friend")
    fun wChatFriend(
        @Query("id") id: String,
        @Query("gtype") goodsType: Int
    ): Observable<LoadResultBean<ShareBean>>


    //分享一下
    @GET("share/tabs")
    fun getGetShareTabs(): Observable<LoadResultBean<ArrayList<ShareTabBean>>>

    /**
     * All four query values are required and sent on every call. channel is a String, while type
     * and order are Ints.
     */
    @GET("share/list")
    fun getMainShareList(
        @Query("p") p: Int,
        @Query("type") type: Int,
        @Query("channel") channel: String,
        @Query("order") order: Int
    ): Observable<LoadResultBean<PageBean<MainShareBean>>>

    /**
     * Overloaded with the older setOpen, and Kotlin picks by the second argument's type.
     * setOpen("x", 1) returns an Observable and sends state, while setOpen("x", "1") returns
     * OldResult and sends data.
     */
    @FormUrlEncoded
    @POST("push/setopen")
    fun setOpen(
        @Field("type") type: String,
        @Field("state") state: Int
    ): Observable<LoadResultBean<ArrayList<String>>>


    /*************************************
     * 商品收藏等一系列商品相关结束
     */

    //获取腾讯Sign
    @GET("tencent/sign")
    fun getTencentSign(@Query("identifier") identifier: Int): Observable<LoadResultBean<String>>

    //腾讯IM 常用语和快捷语
    @GET("tencent/often")
    fun getTencentOftenQuick(): Observable<LoadResultBean<OftenQuickBean>>

    //修改第 position 条常用语
    @FormUrlEncoded
    @POST("tencent/editoften")
    fun editOften(@Field("position") position: Int, @Field("content") content: String): Observable<LoadResultBean<Boolean>>


    //摇一摇
    @GET("shake/list")
    fun getGetShakeList(): Observable<LoadResultBean<ShakeBean>>

    /**
     * The older userShake reaches Shake/userShake and yields the same RedPacketBean, wrapped in
     * OldResult instead of an Observable envelope.
     */
    @GET("shake/user")
    fun getUserShake(): Observable<LoadResultBean<RedPacketBean>>

    /**
     * logId is sent as a query parameter on a GET. The result is a list of strings in the
     * envelope.
     */
    @GET("activity/reddouble")
    fun redDouble(@Query("logId") logId: Int): Observable<LoadResultBean<ArrayList<String>>>


    //打开红包
    @FormUrlEncoded
    @POST("shake/open")
    fun openShake(
        @Field("id") id: String,
        @Field("double") doubleFlag: Int = 0
    ): Observable<LoadResultBean<Int>>

    //爆款分类
    @GET("goods/flashsale")
    fun flashsale(@Query("p") p: Int = 0): Observable<LoadResultBean<ArrayList<FlashSaleBean>>>

    //爆款商品
    @GET("goods/flashsalegoods")
    fun flashsaleGoods(
        @Query("p") p: Int,
        @Query("flashsale_times") flashsale_times: String
    ): Observable<LoadResultBean<PageBean<GoodsInfoBean>>>


    /**
     * piggyBankTake returns the same PiggyBankMoneyBean, so the amount can be refreshed from
     * either response.
     */
    @GET("savings/money")
    fun getCurrentMoney(): Observable<LoadResultBean<PiggyBankMoneyBean>>

    //    小额存款金额设置
    @FormUrlEncoded
    @POST("savings/take")
    fun piggyBankTake(
        @Field("money") money: Double
    ): Observable<LoadResultBean<PiggyBankMoneyBean>>

    /**
     * Takes no parameters and returns a single PiggyBankBean rather than a paged list.
     */
    @GET("savings/list")
    fun getPiggyBankiList(): Observable<LoadResultBean<PiggyBankBean>>


    /**
     * POST with no body and an Any payload, so only the envelope carries information.
     */
    @POST("savings/activexy")
    fun piggyBankActivexy(): Observable<LoadResultBean<Any>>


    /**
     * Sends the same flashsale_times key as flashsaleGoods but has no page parameter, so it always
     * asks for the server's default page.
     */
    @GET("goods/freeendgoods")
    fun freeendgoods(@Query("flashsale_times") flashsale_times: String): Observable<LoadResultBean<PageBean<GoodsInfoBean>>>

    //上传图片
    @Multipart
    @POST("sys/uploadImages")
    fun uploadImages(
        @Part file: MultipartBody.Part
    ): Call<LoadResultBean<String>>

    //    活动广告
    @GET("ad")
    fun getAd(@Query("channel") channel: String = ""): Observable<LoadResultBean<AdBean>>


    /**
     * 名师 默认选项
     */
    @GET("user/cms")
    fun getWebCms() : Observable<LoadResultBean<CmsBean>>

    /**
     * Paged wrapper with no page parameter, so paging beyond the server's default page is not
     * possible through this method.
     */
    @GET("live/list")
    fun getGetGoodStuffList(): Observable<LoadResultBean<PageBean<GoodStuffBean>>>

    /**
     * Sends the numeric id as a form field and returns a String payload.
     */
    @FormUrlEncoded
    @POST("live/click")
    fun goodStuffClick(@Field("id") id: Int): Observable<LoadResultBean<String>>

    /**
     * GET with no parameters that returns a bare String payload.
     */
    @GET("kaduofen/encrypt")
    fun getGetKaduofenEncrypt(): Observable<LoadResultBean<String>>

    /**
     * getShortVideo and videoList both yield paged GoodsInfoBean lists from different paths. This
     * one takes only a page and an iid.
     */
    @GET("video")
    fun getShortVideo(@Query("p") p: Int, @Query("iid") iid:String): Observable<LoadResultBean<PageBean<GoodsInfoBean>>>

    /**
     * GET video/report lists the entries, and report posts to the same path. The verb alone
     * separates reading from submitting.
     */
    @GET("video/report")
    fun getReportList(): Observable<LoadResultBean<java.util.ArrayList<GoodsInfoBean>>>

    /**
     * Sends iid, type and content as form fields. The answer is a list of strings.
     */
    @FormUrlEncoded
    @POST("video/report")
    fun report(@Field("iid")iid:String, @Field("type")type:Int, @Field("content")content:String): Observable<LoadResultBean<java.util.ArrayList<String>>>

    /**
     * Reads sys/about with no parameters. The older getAboutUsData reaches Sys/aboutUs with its
     * own model.
     */
    @GET("sys/about")
    fun about(): Observable<LoadResultBean<AboutBean>>

    /**
     * Returns the tab list used alongside pushList. Its entries are MessageBean.
     */
    @GET("push/tabs")
    fun pushTabs(): Observable<LoadResultBean<java.util.ArrayList<MessageBean>>>

    /**
     * type is a String here, while the older getSysMessageList sends its type as an Int, so
     * callers convert when moving between them.
     */
    @GET("push/list")
    fun pushList( @Query("type") type:String,@Query("p") p:Int): Observable<LoadResultBean<PageBean<SysMessageListBean>>>

    /**
     * Posts one type value as a form field to push/read. The answer is a list of strings.
     */
    @FormUrlEncoded
    @POST("push/read")
    fun read(@Field("type") type:String): Observable<LoadResultBean<java.util.ArrayList<String>>>

    /**
     * order and listOrder both return ScreenItemBean lists but come from different paths,
     * search/order and search/listorder.
     */
    @GET("search/order")
    fun order():Observable<LoadResultBean<java.util.ArrayList<ScreenItemBean>>>

    /**
     * Takes no parameters and yields the shared TabBean element type.
     */
    @GET("search/tabs")
    fun tabs():Observable<LoadResultBean<java.util.ArrayList<TabBean>>>

    /**
     * See order above. Same element type, different path.
     */
    @GET("search/listorder")
    fun listOrder():  Observable<LoadResultBean<ArrayList<ScreenItemBean>>>

    /**
     * Takes no parameters and returns a ScreenBean list.
     */
    @GET("search/screen")
    fun screen(): Observable<LoadResultBean<ArrayList<ScreenBean>>>

    /**
     * The older property open reaches the same push/open path as OldResult. Kotlin tells them
     * apart by syntax: open() is this function and open is the property.
     */
    @GET("push/open")
    fun open():Observable<LoadResultBean<PushBean>>

    /**
     * Reads sys/updata, while the older updataVersion property reads Sys/update and returns a
     * different model.
     */
    @GET("sys/updata")
    fun getVersion():Observable<LoadResultBean<VersionBean>>

    /**
     * Takes no parameters and returns a single TodaySellBean.
     */
    @GET("goods/todaysell")
    fun getTodaySell():Observable<LoadResultBean<TodaySellBean>>

    /**
     * page and cid are both required Ints, and page is sent under the key "p".
     */
    @GET("goods/material")
    fun getMaterialGoods(@Query("p") page:Int, @Query("cid") cid:Int): Observable<LoadResultBean<PageBean<GoodsInfoBean>>>

    /**
     * The Kotlin parameter name does not matter on the wire. The value is sent under the query key
     * "p".
     */
    @GET("goods/brandlist")
    fun getBrandList(@Query("p") paget:Int): Observable<LoadResultBean<PageBean<BrandBean>>>

    /**
     * tradeId has a default but sits before p, which has none, so using the default needs a named
     * argument, e.g. getUserOrder("1", p = 2), which sends tradeId= empty. Shares user/order with
     * getOrder.
     */
    @GET("user/order")
    fun getUserOrder(@Query("status") status:String,@Query("tradeId") tradeId:String="" , @Query("p") p: Int): Observable<LoadResultBean<PageBean<OrderBean>>>

    /**
     * siteType is the only input. The result is a list of ClassifyBean, the same element type as
     * ordertabs and orderTime.
     */
    @GET("user/orderstatus")
    fun getOrderStatus(@Query("siteType") siteType: Int): Observable<LoadResultBean<java.util.ArrayList<ClassifyBean>>>

    /**
     * Takes no parameters and returns a single OrderCatBean.
     */
    @GET("user/orderoption")
    fun orderoption(): Observable<LoadResultBean<OrderCatBean>>

    /**
     * Takes no parameters and returns a list of ClassifyBean.
     */
    @GET("user/ordertabs")
    fun ordertabs(): Observable<LoadResultBean<ArrayList<ClassifyBean>>>

    /**
     * startTime and endTime default to 0 but precede p, so getOrder(1, 0, 2, "", p = 1) sends
     * startTime=0&endTime=0&p=1. Positional calls must supply all seven values.
     */
    @GET("user/order")
    fun getOrder(@Query("siteType") siteType: Int,@Query("orderType") orderType: Int, @Query("status") status:Int,  @Query("tradeId") tradeId:String, @Query("startTime") startTime:Int= 0, @Query("endTime") endTime:Int=0 ,@Query("p") p: Int): Observable<LoadResultBean<PageBean<OrderBean>>>

    /**
     * Takes no parameters and returns a list of ClassifyBean.
     */
    @GET("user/ordertime")
    fun orderTime(): Observable<LoadResultBean<ArrayList<ClassifyBean>>>

    /**
     * Paged wrapper with no page parameter, so only the server's default page is fetched.
     */
    @GET("school/list")
    fun schoolList(): Observable<LoadResultBean<PageBean<CollegeTypeBean>>>

    /**
     * c_id and cid are separate query keys, and both are Strings, so the compiler cannot catch
     * them being swapped.
     */
    @GET("school/catlist")
    fun getCollegeVipList(@Query("p") p: Int, @Query("c_id") c_id: String, @Query("type") type: String,@Query("cid") cid: String): Observable<LoadResultBean<PageBean<CollegeBean>>>

    /**
     * Takes only c_id and returns a single CollegeCatBean for it.
     */
    @GET("school/cat")
    fun getCollegeVipTabs(@Query("c_id") c_id: String): Observable<LoadResultBean<CollegeCatBean>>

    /**
     * siteType and userId are both required Ints.
     */
    @GET("user/teamprofit")
    fun teamprofit(@Query("siteType") siteType: Int,@Query("userId") userId: Int): Observable<LoadResultBean<UserOrderBean>>

    /**
     * keyword is sent even when empty, because a non-null String is never dropped by Retrofit.
     */
    @GET("user/teamuser")
    fun teamuser(@Query("siteType") siteType: Int, @Query("keyword") keyword: String, @Query("p") p: Int): Observable<LoadResultBean<PageBean<UserInfoBean>>>

    /**
     * Takes no parameters and returns a single VideoCatBean.
     */
    @GET("video/cat")
    fun videoCat(): Observable<LoadResultBean<VideoCatBean>>

    /**
     * The query key "fun" is a Kotlin keyword, so the parameter is named funs. Only the annotation
     * value reaches the server.
     */
    @GET("video/list")
    fun videoList(
        @Query("p") page: Int, @Query("cid") cid: String, @Query(
            "fun"
        ) funs: String,  @Query(
            "iid"
        ) iid: String): Observable<LoadResultBean<PageBean<GoodsInfoBean>>>

    /**
     * Takes a numeric id and yields the same ShareBean as the other share endpoints.
     */
    @GET("school/share")
    fun schoolShare( @Query("id") id: Int): Observable<LoadResultBean<ShareBean>>

    /**
     * POST and GET on school/seting take the same three values. The POST returns Any, while
     * schoolStatus returns a Boolean.
     */
    @FormUrlEncoded
    @POST("school/seting")
    fun schoolSetting(@Field("id") id: Int, @Field("type") type: Int, @Field("status") status: Int): Observable<LoadResultBean<Any>>

    /**
     * Same path and keys as schoolSetting, sent as query parameters, and typed as a Boolean
     * answer.
     */
    @GET("school/seting")
    fun schoolStatus(@Query("id") id: Int, @Query("type") type: Int, @Query("status") status: Int): Observable<LoadResultBean<Boolean>>

    /**
     * Returns the same PicBean list type as sharethemeList.
     */
    @GET("user/invite")
    fun invite(): Observable<LoadResultBean<java.util.ArrayList<PicBean>>>

    /**
     * Despite taking a page number, the result is a BrandPageBean rather than PageBean.
     */
    @GET("goods/brand")
    fun getBrandDetail(@Query("p") p: Int, @Query("bid") bid: Int): Observable<LoadResultBean<BrandPageBean>>

    /**
     * POST with no body and a String payload.
     */
    @POST("punchcard/punchCard")
    fun punchCard(): Observable<LoadResultBean<String>>

    /**
     * Takes no parameters and returns a single MyStandingsBean.
     */
    @GET("punchcard/ctInfo")
    fun myStandings(): Observable<LoadResultBean<MyStandingsBean>>

    /**
     * Takes no parameters and returns a single ErcIndexInfoBean.
     */
    @GET("punchcard/info")
    fun ercIndexInfo(): Observable<LoadResultBean<ErcIndexInfoBean>>

    /**
     * num is sent as a String, and type defaults to 0 as the last parameter, so ecApply("3") sends
     * num=3&type=0.
     */
    @FormUrlEncoded
    @POST("punchcard/apply")
    fun ecApply(@Field("num")num:String,@Field("type")type:Int=0): Observable<LoadResultBean<ErcResultBean>>

    /**
     * Only the page number is sent.
     */
    @GET("punchcard/list")
    fun myStandingsList(@Query("p") p: Int): Observable<LoadResultBean<PageBean<MyStandingsListBean>>>

    /**
     * remake defaults to an empty string, so remark(7) still sends setuid=7 and an empty remake
     * field.
     */
    @FormUrlEncoded
    @POST("user/remake")
    fun remark(@Field("setuid")  setuid: Int,@Field("remake")  remake:String=""): Observable<LoadResultBean<UserInfoBean>>

    /**
     * GET counterpart of setUserGoods on user/goods, paged by p and filtered by type.
     */
    @GET("user/goods")
    fun getGoodslog(@Query("type") type: Int, @Query("p") p: Int): Observable<LoadResultBean<PageBean<GoodsInfoBean>>>

    /**
     * Takes no parameters and returns a list of PhoneLocationBean.
     */
    @GET("sys/mobiletype")
    fun getPhoneLocation(): Observable<LoadResultBean<ArrayList<PhoneLocationBean>>>

    /**
     * Sends a single form field and returns the user bean.
     */
    @FormUrlEncoded
    @POST("user/wxaccount")
    fun setWXAccount(@Field("wxAccount")wxAccount:String): Observable<LoadResultBean<UserInfoBean>>

    /**
     * money goes out as a String, so the caller controls its formatting. piggyBankTake, by
     * contrast, sends a Double, which Retrofit's default toString renders as "100.0" for 100.0.
     */
    @FormUrlEncoded
    @POST("user/withdrawal")
    fun withdrawal(@Field("money") money: String,@Field("smsCode") code:String): Observable<LoadResultBean<UserInfoBean>>

    /**
     * GET on the same path as withdrawal, listing records filtered by status and page.
     */
    @GET("user/withdrawal")
    fun withdrawRecord(@Query("status") status: Int, @Query("p") p: Int): Observable<LoadResultBean<PageBean<WithdrawRecordBean>>>

    /**
     * privacy is an Int form field, and the response is the user bean.
     */
    @FormUrlEncoded
    @POST("user/privacy")
    fun setPrivacy(@Field("privacy")privacy:Int): Observable<LoadResultBean<UserInfoBean>>

    /**
     * A POST that submits three form fields in the request body and returns the user bean.
     */
    @FormUrlEncoded
    @POST("user/publisher")
    fun getPublisher(@Field("type")type:String,@Field("topAccessToken") topAccessToken: String,@Field("openId") openId: String): Observable<LoadResultBean<UserInfoBean>>

    /**
     * Paged by p but typed as SettleBaseBean rather than PageBean.
     */
    @GET("user/earning")
    fun earning( @Query("p") p:Int): Observable<LoadResultBean<SettleBaseBean>>

    /**
     * Takes no parameters and returns a single EarningsBean.
     */
    @GET("user/profit")
    fun getGetEarnings(): Observable<LoadResultBean<EarningsBean>>

    /**
     * Sends iid as a String and gtype as an Int.
     */
    @GET("goods/state")
    fun goodState(@Query("iid") iid:String,@Query("gtype") gtype: Int): Observable<LoadResultBean<GoodStateBean>>

    /**
     * p comes before type here. Both are Ints, so the compiler cannot catch a swap.
     */
    @GET("user/flow")
    fun flow(@Query("p") p:Int,@Query("type") type: Int): Observable<LoadResultBean<PageBean<InComeExpendBean>>>

    /**
     * Takes no parameters and returns a single TeamCountBean.
     */
    @GET("user/teamusercount")
    fun teamUserCount(): Observable<LoadResultBean<TeamCountBean>>

    /**
     * Takes no parameters and returns a single TeamInfoBean.
     */
    @GET("team/teamListConfig")
    fun teamListConfig():Observable<LoadResultBean<TeamInfoBean>>

    /**
     * Defaults are trailing, so fansList(1) sends p=1&tabType=1&teamType=0&orderType=1.
     */
    @GET("user/teamrank")
    fun fansList(@Query("p") p:Int, @Query("tabType") tabType:Int=1, @Query("teamType")  teamType:Int=0, @Query("orderType") orderType:Int=1): Observable<LoadResultBean<PageBean<FansListBean>>>


    /**
     * team_uid defaults to 0 but comes first, so the default only applies with named arguments,
     * e.g. teamUserList(tabs = 1, sort = 0, filter = 0, keyword = "", p = 1).
     */
    @GET("team/teamUser")
    fun teamUserList(@Query("team_uid") team_uid:Int=0, @Query("tabs") tabs:Int, @Query("sort") sort:Int, @Query("filter") filter:Int, @Query("keyword") keyword:String, @Query("p") p:Int): Observable<LoadResultBean<PageBean<TeamListBean>>>

    /**
     * The older teamInfo property reaches User/teamInfo, a different path. Kotlin tells them apart
     * because this one is called with an argument.
     */
    @GET("team/teamInfo")
    fun teamInfo(@Query("team_uid")team_uid: Int): Observable<LoadResultBean<TeamDetailBean>>

    /**
     * pic_id is an Int and type is a String.
     */
    @GET("user/invitepic")
    fun invitepic(@Query("pic_id") pic_id: Int, @Query("type") type: String): Observable<LoadResultBean<String>>

    // the older version's endpoints (http/ServerApi)
    @GET("User/getUser")
    fun getUserInfo(@Query("uid") uid: Int): OldResult<UserInfoModel>

    /**
     * Kotlin compiles the property to a no-argument getter, and the get: target puts the
     * annotation there, so Retrofit reads it. Each read invokes the proxy again. It is distinct
     * from the getAd(channel) function.
     */
    @get:GET("sys/ad")
    val getAd: OldResult<AdModel>

    /**
     * Takes no parameters and yields a list of CatModel.
     */
    @get:GET("goods/cat")
    val getCatList: OldResult<ArrayList<CatModel>>

    /**
     * Takes no parameters and yields an Int.
     */
    @get:GET("User/getSaveMoney")
    val getSaveMoney: OldResult<Int>

    /**
     * Reads Sys/update, while getVersion reads sys/updata and returns VersionBean.
     */
    @get:GET("Sys/update")
    val updataVersion: OldResult<VersionModel>

    /**
     * Overloaded with the newer getGoodsList, and the second argument's type selects which one
     * runs. getGoodsList(1, "0", 2) reaches this OldResult version.
     */
    @GET("goods/getGoodsList")
    fun getGoodsList(@Query("cid") cid: Int, @Query("order") order: String, @Query("page") page: Int): OldResult<ArrayList<GoodsInfoModel>>

    /**
     * sid and the page number are both Ints, and the page is sent under "page".
     */
    @GET("goods/getSpecialGoodsList")
    fun getSpecialGoodsList(@Query("sid") sid: Int, @Query("page") p: Int): OldResult<ArrayList<GoodsInfoModel>>

    /**
     * A two-argument getAuthCode(m, t) fits both overloads. Kotlin prefers the one that uses no
     * defaults, so it resolves here. Passing areacode reaches the Observable version.
     */
    @FormUrlEncoded
    @POST("login/smscode")
    fun getAuthCode(@Field("mobile") phone: String, @Field("smsType") type: String): OldResult<String>

    /**
     * All five fields are sent on every call, including empty ones.
     */
    @FormUrlEncoded
    @POST("User/login")
    fun userLogin(@Field("mobile") mobile: String, @Field("code") code: String, @Field("loginType") loginType: String, @Field("type") type: String, @Field("pwd") pwd: String): OldResult<UserInfoModel>

    /**
     * On this GET the data travels in the URL query. bindWx sends the same kind of value in a POST
     * form body.
     */
    @GET("User/submitWxData")
    fun submitWxData(@Query("data") data: String): OldResult<UserInfoModel>

    /**
     * Overloads the newer getGoodsShare, told apart by the first argument: an Int page selects
     * this one, a String id selects the other.
     */
    @GET("Goods/getShare")
    fun getGoodsShare(@Query("page") p: Int, @Query("type") type: Int): OldResult<ArrayList<GoodsInfoModel>>

    /**
     * Six query parameters, all required. The result is typed Any.
     */
    @GET("Goods/getSharePic")
    fun getSharePic(@Query("id") id: String, @Query("single") single: Int, @Query("desc") desc: String, @Query("type") type: Int, @Query("sid") sid: Int, @Query("pic") pic: String): OldResult<Any>

    /**
     * Takes no parameters and yields a SysNoticeModel.
     */
    @get:GET("Sys/notice")
    val getNoticeData: OldResult<SysNoticeModel>

    /**
     * The parameter is named aid, but its value is sent under the query key "type".
     */
    @GET("album/getAlbum")
    fun getAlbumGoodsList(@Query("type") aid: String, @Query("page") page: Int): OldResult<ArrayList<GoodsInfoModel>>

    /**
     * Here aid is sent under "aid".
     */
    @GET("album/getAlbumData")
    fun getAlbumDetail(@Query("aid") aid: String): OldResult<AlbumModel>

    /**
     * Takes no parameters and yields a list of strings.
     */
    @get:GET("Cat/getKeyWord")
    val getKeyWord: OldResult<ArrayList<String>>

    /**
     * A property on a GET path, so each read of delKeyWord invokes the proxy for Cat/delKeyWord.
     */
    @get:GET("Cat/delKeyWord")
    val delKeyWord: OldResult<ArrayList<String>>

    /**
     * The keyword goes into the URL query of a GET. setKeyword sends it as a POST form field.
     */
    @GET("Cat/setKeyWord")
    fun setKeyWord(@Query("keyword") keyword: String): OldResult<ArrayList<String>>

    /**
     * Four query values, with screen sent as a String.
     */
    @GET("goods/getSuperSearchGoods")
    fun getGoodsSearch(@Query("keyword") keyword: String, @Query("order") order: String, @Query("page") p: Int, @Query("screen") screen: String): OldResult<GoodsSearchModel>

    /**
     * Same Goods/guessYouGoods path as getGoodsGuessYouGoods, but with no cid.
     */
    @get:GET("goods/guessYouGoods")
    val caiGoodsList: OldResult<ArrayList<GoodsInfoModel>>

    /**
     * Returns a Call, so the upload runs through execute or enqueue. The envelope type is named
     * with its full package.
     */
    @Multipart
    @POST("Sys/uploadImages")
    fun uploadImgDefault(@Part file: MultipartBody.Part): Call<com.ixsato.android.model.LoadResultBean<String>>

    /**
     * Same Call-based multipart shape as uploadImgDefault, posting to User/avatar.
     */
    @Multipart
    @POST("User/avatar")
    fun uploadImg(@Part file: MultipartBody.Part): Call<com.ixsato.android.model.LoadResultBean<String>>

    /**
     * Sends page and cid, both Ints.
     */
    @GET("Goods/getRanking")
    fun getRanking(@Query("page") p: Int, @Query("cid") cid: Int): OldResult<ArrayList<GoodsInfoModel>>

    /**
     * The query key is spelled isAlimama here and isAliMaMa in getGoTaoBao. Each is sent exactly
     * as written.
     */
    @GET("Goods/getDetail")
    fun getGoodsDetail(@Query("id") id: String, @Query("isAlimama") isAlimama: Int): OldResult<GoodsInfoModel>

    /**
     * Takes no parameters and yields a String.
     */
    @get:GET("Sys/getCoupon")
    val getCoupon: OldResult<String>

    /**
     * Sends iid and isAliMaMa and yields a String.
     */
    @GET("Goods/getGoTaoBao")
    fun getGoTaoBao(@Query("iid") iid: String, @Query("isAliMaMa") isAliMaMa: Int): OldResult<String>

    /**
     * The full URL comes from the caller, and Retrofit appends data as a query parameter to it.
     */
    @GET
    fun getGoodDetailImg(@Url url: String, @Query("data") data: String): OldResult<GoodDetailImage>

    /**
     * Sends id and isAliMaMa to Goods/getDetailInfo and yields a RecomGoodsModel.
     */
    @GET("Goods/getDetailInfo")
    fun getRecomGoods(@Query("id") id: String, @Query("isAliMaMa") isAlimama: Int): OldResult<RecomGoodsModel>

    /**
     * A GET that carries status as a query parameter.
     */
    @GET("Goods/setFav")
    fun setFav(@Query("gid") gid: String, @Query("status") status: Int, @Query("isAliMaMa") isAlimama: Int): OldResult<String>

    /**
     * Sends id and isAliMaMa and yields a ShareDetailModel.
     */
    @GET("goods/getShareDetail")
    fun getShareDetail(@Query("id") id: String, @Query("isAliMaMa") isAlimama: Int): OldResult<ShareDetailModel>

    /**
     * Same map-of-lists shape as catList, but with HotSearch elements.
     */
    @get:GET("Cat/getHotSearchData")
    val catHotSearch: OldResult<HashMap<String, ArrayList<HotSearch>>>

    /**
     * Sends a single query value and yields a String.
     */
    @GET("Goods/binDingSavemoneyCode")
    fun bindSavemoneyCode(@Query("savemoneyCode") savemoneyCode: String): OldResult<String>

    /**
     * A GET with the name in the query. setNickName posts it as a form field.
     */
    @GET("User/modifyUserName")
    fun editNickName(@Query("username") username: String): OldResult<String>

    /**
     * Takes no parameters and yields an AboutUsModel.
     */
    @get:GET("Sys/aboutUs")
    val getAboutUsData: OldResult<AboutUsModel>

    /**
     * Sends a single query value and yields a list of GoodsInfoModel.
     */
    @GET("Goods/getSellerGoods")
    fun getSellerGoods(@Query("sellerid") sellerid: String): OldResult<ArrayList<GoodsInfoModel>>

    /**
     * Sends a numeric sid and yields a list of GoodsInfoModel.
     */
    @GET("Share/getShareData")
    fun getShareList(@Query("sid") sid: Int): OldResult<ArrayList<GoodsInfoModel>>

    /**
     * The result's type argument is nullable, unlike the other user lookups.
     */
    @GET("User/setBindingMobile")
    fun setBindingMobile(@Query("mobile") mobile: String, @Query("code") code: String, @Query("data") data: String): OldResult<UserInfoModel?>

    /**
     * Takes no parameters and yields a list of MessageModel.
     */
    @get:GET("Message/newOne")
    val newOne: OldResult<java.util.ArrayList<MessageModel>>

    /**
     * page and type are both Ints.
     */
    @GET("Message/getSysMessageList")
    fun getSysMessageList(@Query("page") page: Int, @Query("type") type: Int): OldResult<ArrayList<SysMessageListModel>>

    /**
     * type is sent as a String query value.
     */
    @GET("Message/setRead")
    fun setRead(@Query("type") type: String): OldResult<java.util.ArrayList<MessageModel>>

    /**
     * See the newer setOpen. A String second argument selects this overload.
     */
    @FormUrlEncoded
    @POST("push/setopen")
    fun setOpen(@Field("type") type: String, @Field("data") data: String): OldResult<ArrayList<PullSwitchModel>>

    /**
     * Takes no parameters and yields an InviteFriendModel.
     */
    @GET("Sys/webCms")
    fun webCms(): OldResult<InviteFriendModel>

    /**
     * Read as a property, so each access invokes the proxy for push/open.
     */
    @get:GET("push/open")
    val open: OldResult<PullSwitchModel>

    /**
     * Paged by a single page number.
     */
    @GET("User/getFootprintData")
    fun getFootprintData(@Query("page") page: Int): OldResult<ArrayList<GoodsInfoModel>>

    /**
     * Paged by a single page number.
     */
    @GET("User/getFavData")
    fun getFavData(@Query("page") page: Int): OldResult<ArrayList<GoodsInfoModel>>

    /**
     * Path Goods/guessYouGood takes cid as a String, while Goods/guessYouGoods in
     * getGoodsGuessYouGoods takes an Int.
     */
    @GET("Goods/guessYouGood")
    fun guessYouGood(@Query("cid") cid: String): OldResult<ArrayList<GoodsInfoModel>>

    /**
     * Takes no parameters and yields a list of FlashTabModel.
     */
    @GET("Goods/flashSaleTabtime")
    fun flashSaleTabtime(): OldResult<ArrayList<FlashTabModel>>

    /**
     * Sends a single String query value.
     */
    @GET("Goods/getFlashSale")
    fun getFlashSale(@Query("flashsaleTimes") flashsaleTimes: String): OldResult<ArrayList<FlashSaleModel>>

    /**
     * eliminateAll sends the same type and gid but no isAliMaMa.
     */
    @GET("User/eliminate")
    fun eliminate(@Query("type") type: String, @Query("gid") gid: String, @Query("isAliMaMa") isAliMaMa: Int): OldResult<ArrayList<GoodsInfoModel>>

    /**
     * Paged by a single page number.
     */
    @GET("User/getPurchaseData")
    fun getPurchaseData(@Query("page") page: Int): OldResult<ArrayList<GoodsInfoModel>>

    /**
     * The element type is nullable, so entries may arrive as null.
     */
    @GET("User/getUserNav")
    fun getUserNav(): OldResult<ArrayList<MineMenuModel?>>

    /**
     * jdData yields the same CollageTabModel element type from Jd/jdData.
     */
    @get:GET("Pdd/pddData")
    val pddData: OldResult<ArrayList<CollageTabModel>>

    /**
     * Here page comes before cid, and getGoodsJdList takes them in the opposite order. Their types
     * differ, so the compiler catches a swap.
     */
    @GET("Goods/getGoodsPddList")
    fun getGoodsPddList(@Query("page") page: Int, @Query("cid") cid: String): OldResult<ArrayList<CollageDataModel>>

    // same endpoint as getGoPdd above, in the older answer's wrapper (a same-signature overload can't stand beside it)
    @GET("Goods/getGoPdd")
    fun getGoPddOld(@Query("iid") iid: String): OldResult<CollageUrlModel>

    /**
     * A GET with the data in the query. bindWx posts it.
     */
    @GET("User/bindingWx")
    fun bindingWx(@Query("data") data: String): OldResult<UserInfoModel>

    /**
     * A property, so each read of unBindingWx invokes the proxy for this path.
     */
    @get:GET("User/unBindingWx")
    val unBindingWx: OldResult<UserInfoModel>

    /**
     * Takes no parameters and yields a CollageShopModel.
     */
    @get:GET("Pdd/pddCms")
    val pddCms: OldResult<CollageShopModel>

    /**
     * orderType yields the same ScreenModel list type from a different path.
     */
    @get:GET("Search/searchType")
    val searchType: OldResult<ArrayList<ScreenModel>>

    /**
     * Sends type and gid to User/eliminateAll.
     */
    @GET("User/eliminateAll")
    fun eliminateAll(@Query("type") type: String, @Query("gid") gid: String): OldResult<ArrayList<GoodsInfoModel>>

    /**
     * Takes no parameters and yields a ProfitModel.
     */
    @get:GET("User/profit")
    val profit: OldResult<ProfitModel>

    /**
     * Takes no parameters and yields a ReflectModel.
     */
    @get:GET("User/withdrawals")
    val withdrawals: OldResult<ReflectModel>

    /**
     * money is sent as a String query value on a GET.
     */
    @GET("User/setWithdrawals")
    fun setWithdrawals(@Query("money") money: String): OldResult<ArrayList<ReflectModel>>

    /**
     * type is a String and page is an Int.
     */
    @GET("User/getFriends")
    fun getFriends(@Query("type") type: String, @Query("page") page: Int): OldResult<MyFansOutModel>

    /**
     * Sends id and isAlimama and yields a GoodsInfoModel.
     */
    @GET("Goods/getGoodsDetailAll")
    fun getGoodsDetailAll(@Query("id") id: String, @Query("isAlimama") isAlimama: Int): OldResult<GoodsInfoModel>

    /**
     * Same path as the caiGoodsList property, with an Int cid added.
     */
    @GET("Goods/guessYouGoods")
    fun getGoodsGuessYouGoods(@Query("cid") cid: Int): OldResult<ArrayList<GoodsInfoModel>>

    /**
     * Six required query values. Only page is an Int.
     */
    @GET("User/getAgentOrder")
    fun getAgentOrder(@Query("channelType") channelType: String, @Query("teamType") teamType: String, @Query("type") type: String, @Query("tradeid") tradeid: String, @Query("times") times: String, @Query("page") page: Int): OldResult<ArrayList<OrderModel>>

    /**
     * type is a String and page is an Int.
     */
    @GET("User/getMoneyLog")
    fun getMoneyLog(@Query("type") type: String, @Query("page") page: Int): OldResult<ArrayList<AliPayModel>>

    /**
     * Sends a single String query value and yields a SearchTabModel.
     */
    @GET("Search/getSearchTabType")
    fun getSearchTabType(@Query("shop") shop: String): OldResult<SearchTabModel>

    @get:GET("Sys/autoWord")
    val autoWord: OldResult<AutoWordUrlModel>

    /**
     * Takes no parameters and yields a list of ScreenModel.
     */
    @get:GET("User/orderType")
    val orderType: OldResult<ArrayList<ScreenModel>>

    /**
     * Read as a property, so each access invokes the proxy for User/teamInfo.
     */
    @get:GET("User/teamInfo")
    val teamInfo: OldResult<TeamEarnModel>

    /**
     * Takes no parameters and yields a list of strings.
     */
    @get:GET("User/inviteImg")
    val inviteImg: OldResult<ArrayList<String>>

    /**
     * Both values are sent as query parameters on a GET.
     */
    @GET("User/binDingAlipay")
    fun binDingAlipay(@Query("alipayname") alipayname: String, @Query("alipay") alipay: String): OldResult<ArrayList<ReflectModel>>

    /**
     * Yields the same ShakeBean as getGetShakeList, wrapped in OldResult.
     */
    @GET("Shake/getShakeList")
    fun getShakeList(): OldResult<ShakeBean>

    /**
     * Yields the same RedPacketBean as getUserShake, wrapped in OldResult.
     */
    @GET("Shake/userShake")
    fun userShake(): OldResult<RedPacketBean>

    /**
     * Here double is a String with no default, so openShake(id) and openShake(id, 1) reach the
     * newer method and only openShake(id, "1") lands here.
     */
    @FormUrlEncoded
    @POST("shake/open")
    fun openShake(@Field("id") id: String, @Field("double") double: String): OldResult<String>

    /**
     * Takes no parameters and yields a list of CollageTabModel.
     */
    @get:GET("Jd/jdData")
    val jdData: OldResult<ArrayList<CollageTabModel>>

    /**
     * Sends cid and page and yields a list of CollageDataModel.
     */
    @GET("Goods/getGoodsJdList")
    fun getGoodsJdList(@Query("cid") cid: String, @Query("page") page: Int): OldResult<ArrayList<CollageDataModel>>

    /**
     * Same shape as getGoPddOld, but on the Goods/getGoJd path.
     */
    @GET("Goods/getGoJd")
    fun getGoJd(@Query("iid") iid: String): OldResult<CollageUrlModel>
}
