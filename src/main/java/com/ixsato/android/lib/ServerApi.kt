/*
 * Wraps the app's calls to its backend: a lazily created singleton builds one Retrofit client over
 * OkHttp and serves as its own interceptor, adding version, platform and stored user id to
 * requests aimed at baseUrl. Most public methods run one ServerApiInterface request on the io
 * scheduler, deliver on the Android main thread and report to a caller callback shaped (data,
 * code, err) through three adapter closures: one for errors, one for completion and one for each
 * response. In the closures shown, code 0 means success, 1 a stream error and 2 a failure reported
 * by the server or the upload. The two uploads use enqueue instead, and initData must run before
 * any request or stored setting is read.
 */
package com.ixsato.android.lib

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.ixsato.android.model.Ad
import com.ixsato.android.model.AlbumModel
import com.ixsato.android.model.BaseResponse
import com.ixsato.android.model.Cat
import com.ixsato.android.model.GoodDetailImage
import com.ixsato.android.model.Goods
import com.ixsato.android.model.GoodsSearch
import com.ixsato.android.model.HotSearch
import com.ixsato.android.model.RecomGoodsModel
import com.ixsato.android.model.ShareDetail
import com.ixsato.android.model.SysNoticeModel
import com.ixsato.android.model.User
import com.ixsato.android.model.VersionModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.fastjson.FastJsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url
import java.util.concurrent.TimeUnit

/**
 * Erased callback shape (data, code, err) that each typed caller callback is cast to, so one
 * closure class per endpoint can hand over any payload. The cast is unchecked and succeeds because
 * function parameter types are erased at runtime. This is also how data can arrive as null despite
 * a non-null declared type, so callers should read code before data.
 */
private typealias Back = (Any?, Int, String) -> Unit

/**
 * The constructor is private, so the only instance comes from get(), and that instance is also the
 * OkHttp interceptor for its own client.
 */
class ServerApi private constructor(): Interceptor {
    companion object {
        /**
         * Read once, when the singleton is built, as the Retrofit base URL, and on every request
         * by intercept to choose which URLs get extra parameters. Assigning it after get() has run
         * changes only the second use. Retrofit requires it to end with a slash for the relative
         * paths below to resolve.
         */
        var baseUrl = "https://app.api-host.example/"
        /**
         * Set by the first get() call and kept for the life of the process.
         */
        private var instance: ServerApi? = null
        /**
         * Shared cached values, together with catList and ad, held here for other code to read;
         * nothing in this class assigns them.
         */
        var user: User ?= null
        var catList: List<Cat> ?= null
        var ad: Ad ?= null
        /**
         * The getter ignores the stored initial value and asks the package manager for this app's
         * versionName on every read, so it needs context from initData. intercept reads it for
         * every request to baseUrl.
         */
        var ver = ""
            get() {
                //获取packagemanager的实例
                val packageManager = context.packageManager
                val packInfo = packageManager.getPackageInfo(context.packageName,0)
                return packInfo.versionName
            }
        /**
         * Assigned by initData; reading uid, firstOpenApp or lastClipString before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var mSharedPreferences: SharedPreferences
        /**
         * Used here only by the ver getter to look up the package and its version.
         */
        lateinit var context: Context

        /**
         * Lazy singleton: the first call constructs ServerApi, which builds the client from the
         * current baseUrl; later calls return that same object.
         */
        fun get(): ServerApi {
            if (instance == null)
                instance = ServerApi()
            return instance!!
        }

        /**
         * Opens the private appData preferences file and keeps the context. It must be called
         * before any request, since intercept reads ver and uid through them.
         */
        fun initData(context: Context) {
            val sp = context.getSharedPreferences("appData", Context.MODE_PRIVATE)
            mSharedPreferences = sp
            this.context = context
        }

        /**
         * Stored user id. When nothing is saved it reads as 0, which intercept and getInitData
         * treat as no user. A negative value would still be sent by intercept but would skip the
         * user fetch in getInitData. The setter uses commit, which writes synchronously on the
         * calling thread.
         */
        var uid: Int
            get() {
                return mSharedPreferences.getInt("uid", 0)
            }
            set(value) {
                val edit = mSharedPreferences.edit()
                edit.putInt("uid", value)
                edit.commit()
            }

        /**
         * Reads true until something stores false, because true is the default on an empty
         * preferences file.
         */
        var firstOpenApp: Boolean
            get() {
                return mSharedPreferences.getBoolean("firstOpenApp", true)
            }
            set(value) {
                val edit = mSharedPreferences.edit()
                edit.putBoolean("firstOpenApp", value)
                edit.commit()
            }

        /**
         * Reads an empty string when nothing has been stored; it is saved with commit, like the
         * other settings.
         */
        var lastClipString: String
            get() {
                return mSharedPreferences.getString("lastClipString", "")
            }
            set(value) {
                val edit = mSharedPreferences.edit()
                edit.putString("lastClipString", value)
                edit.commit()
            }
    }

    /**
     * Retrofit-generated implementation, built once in init; every request below goes through it.
     */
    private val apiInterface: ServerApiInterface

    init {
        // Each timeout is 500 seconds, so a stalled request can run for minutes before it fails
        // into the error path with code 1. Adding this instance with addInterceptor means
        // intercept sees every call made through the client.
        val client = OkHttpClient.Builder()
            .addInterceptor(this)
            .connectTimeout(500, TimeUnit.SECONDS)
            .readTimeout(500, TimeUnit.SECONDS)
            .writeTimeout(500, TimeUnit.SECONDS)
            .build()

        // The Rx call adapter lets interface methods return Observable, and the fastjson converter
        // decodes bodies into BaseResponse and the model types.
        val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(FastJsonConverterFactory.create())
                .build()
        // Creates the proxy whose methods issue the requests declared on ServerApiInterface.
        apiInterface = retrofit.create(ServerApiInterface::class.java)
    }

    /**
     * Rewrites each outgoing request before it is sent. Example: with uid 42, a GET to baseUrl
     * plus goods/cat goes out as goods/cat?v=<versionName>&os=android&uid=42. With uid 0 the uid
     * parameter is left off. A request to another host, such as the absolute URL in
     * getGoodDetailImage, passes through unchanged apart from the log line.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val oldRequest = chain.request()

        // Scheme and host are copied from the original URL, so only the added query parameters
        // change it.
        val authorizedUrlBuilder = oldRequest.url().newBuilder()
                .scheme(oldRequest.url().scheme())
                .host(oldRequest.url().host())
        // The check is a plain substring test on the full URL string, so baseUrl must appear
        // exactly as written, scheme and trailing slash included.
        val url = oldRequest.url().toString()
        // 对本服务器的请求附加版本、系统和用户参数
        if (url.contains(baseUrl)) {
            authorizedUrlBuilder.addQueryParameter("v",ver).addQueryParameter("os","android")
            if (uid != 0)
                authorizedUrlBuilder.addQueryParameter("uid",uid.toString())
        }
        // Logs the final URL, including version and uid, under the IndexItem tag.
        Log.i("IndexItem", authorizedUrlBuilder.build().url().toString())

        // Method and body are carried over, so multipart POST uploads keep their content.
        val newRequest = oldRequest.newBuilder()
                .method(oldRequest.method(), oldRequest.body())
                .url(authorizedUrlBuilder.build())
                .build()
        // chain.proceed sends the rewritten request and returns its response untouched.
        return chain.proceed(newRequest)
    }

    /**
     * Starts the startup requests together: user, ad and category list when uid is positive,
     * otherwise only ad and category list. merge emits each response as it arrives, so their order
     * is not fixed. An error from any source ends the merged stream. Results are handled by
     * ServerApiGetInitDataClosure, which receives backcall.
     */
    fun getInitData(backcall: (Boolean) -> Unit) {
        // Typed as BaseResponse<*> because the merged sources carry different payload types.
        var observable:Observable<BaseResponse<*>> ?= if (uid > 0)
            Observable.merge(apiInterface.getUser(uid),apiInterface.getAd(),apiInterface.getCatList())
        else Observable.merge(apiInterface.getAd(),apiInterface.getCatList())
        observable!!.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ServerApiGetInitDataClosure(backcall))
    }

    /**
     * This sets the pattern for the methods below. subscribeBy takes onError, onComplete and
     * onNext in that order. Closure2 turns a thrown error, including an HTTP error status, into
     * code 1. The empty Closure object ignores completion. Closure3 turns the decoded BaseResponse
     * into code 0 or 2.
     */
    fun getCatList(backcall: (list: List<Cat>, code: Int, err: String) -> Unit) {
        apiInterface.getCatList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(ServerApiGetCatListClosure2(backcall as Back), ServerApiGetCatListClosure, ServerApiGetCatListClosure3(backcall as Back))
    }

    /**
     * cid, order and page are sent unchanged as query parameters.
     */
    fun getGoodsList(cid: Int, order: String, page:Int, backcall: (list: List<Goods>, code: Int, err: String) -> Unit) {
        apiInterface.getGoodsList(cid,order,page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(ServerApiGetGoodsListClosure2(backcall as Back), ServerApiGetGoodsListClosure, ServerApiGetGoodsListClosure3(backcall as Back))
    }

    /**
     * The cid argument goes out as the sid query parameter.
     */
    fun getSpecialGoodsList(cid:Int,page:Int,backcall: (list: List<Goods>, code: Int, err: String) -> Unit) {
       apiInterface.getSpecialGoodsList(cid,page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
               .subscribeBy(ServerApiGetSpecialGoodsListClosure2(backcall as Back), ServerApiGetSpecialGoodsListClosure, ServerApiGetSpecialGoodsListClosure3(backcall as Back))
    }

    /**
     * Only the page number is sent, plus whatever intercept appends.
     */
    fun getSuperSearchTop(page:Int,backcall: (list: List<Goods>, code: Int, err: String) -> Unit) {
        apiInterface.getSuperSearchTop(page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(ServerApiGetSuperSearchTopClosure2(backcall as Back), ServerApiGetSuperSearchTopClosure, ServerApiGetSuperSearchTopClosure3(backcall as Back))
    }

    /**
     * Calls Goods/goodsCount, whose payload the interface types as a fastjson JSONObject.
     */
    fun getGoodsCount(backcall: (count: Int, code: Int, err: String) -> Unit) {
        apiInterface.getGoodsCount().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(ServerApiGetGoodsCountClosure2(backcall as Back), ServerApiGetGoodsCountClosure, ServerApiGetGoodsCountClosure3(backcall as Back))
    }

    /**
     * Sends the flag as isAlimama; getShareDetail, getRecomData, setFav and getGoTaoBao send the
     * same kind of flag under the name isAliMaMa.
     */
    fun getGoodsDetail(id: Int, isAlimama:Int, backcall: (goods: Goods, code: Int, err: String) -> Unit) {
        apiInterface.getGoodsDetail(id,isAlimama).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(ServerApiGetGoodsDetailClosure2(backcall as Back), ServerApiGetGoodsDetailClosure, ServerApiGetGoodsDetailClosure3(backcall as Back))
    }

    /**
     * Fetches one AlbumModel by aid from album/getAlbumData.
     */
    fun getAlbumDetail(aid: Int, backcall: (data: AlbumModel, code: Int, err: String) -> Unit) {
        apiInterface.getAlbumDetail(aid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(ServerApiGetAlbumDetailClosure2(backcall as Back), ServerApiGetAlbumDetailClosure, ServerApiGetAlbumDetailClosure3(backcall as Back))
    }


    /**
     * The aid argument goes out as the type query parameter of album/getAlbum, and p goes out as
     * page.
     */
    fun getAlbumGoodsList(aid: Int,p:Int, backcall: (list: List<Goods>, code: Int, err: String) -> Unit) {
        apiInterface.getAlbumGoodsList(aid,p).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(ServerApiGetAlbumGoodsListClosure2(backcall as Back), ServerApiGetAlbumGoodsListClosure, ServerApiGetAlbumGoodsListClosure3(backcall as Back))
    }

    /**
     * Same id and flag pair as getGoodsDetail, sent to goods/getShareDetail.
     */
    fun getShareDetail(id: Int, isAlimama:Int, backcall: (shareDetail: ShareDetail, code: Int, err: String) -> Unit) {
        apiInterface.getShareDetail(id,isAlimama).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(ServerApiGetShareDetailClosure2(backcall as Back), ServerApiGetShareDetailClosure, ServerApiGetShareDetailClosure3(backcall as Back))
    }

    /**
     * The uid argument is sent as a query parameter, and intercept appends the stored uid as well
     * whenever it is non-zero, so the URL then carries two uid parameters in that order.
     */
    fun getUser(uid: Int, backcall: (data: User, code: Int, err: String) -> Unit) {
        apiInterface.getUser(uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(ServerApiGetUserClosure2(backcall as Back), ServerApiGetUserClosure, ServerApiGetUserClosure3(backcall as Back))
    }

    /**
     * The absolute URL bypasses baseUrl, so intercept adds no parameters. data is sent as the data
     * query parameter, and the reply is still decoded as BaseResponse<GoodDetailImage>.
     */
    fun getGoodDetailImage(data: String, backcall: (data: GoodDetailImage, code: Int, err: String) -> Unit) {
        apiInterface.getGoodDetailImg("https://hws.m.taobao.com/cache/mtop.wdetail.getItemDescx/4.1/", data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(ServerApiGetGoodDetailImageClosure2(backcall as Back), ServerApiGetGoodDetailImageClosure, ServerApiGetGoodDetailImageClosure3(backcall as Back))
    }

    /**
     * The payload maps each string key to a list of HotSearch entries.
     */
    fun getCatHotSearch(backcall: (search: HashMap<String, ArrayList<HotSearch>>, code: Int, err: String) -> Unit) {
        apiInterface.getCatHotSearch().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(ServerApiGetCatHotSearchClosure2(backcall as Back), ServerApiGetCatHotSearchClosure, ServerApiGetCatHotSearchClosure3(backcall as Back))
    }

    /**
     * keyword, order and page pass through as query parameters; Retrofit URL-encodes the keyword.
     */
    fun getGoodsSearch(keyword: String,order:String,page:Int, backcall: (search: GoodsSearch, code: Int, err: String) -> Unit) {
        apiInterface.getGoodsSearch(keyword,order,page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(ServerApiGetGoodsSearchClosure2(backcall as Back), ServerApiGetGoodsSearchClosure, ServerApiGetGoodsSearchClosure3(backcall as Back))

    }

    /**
     * Sends no parameters besides those intercept appends.
     */
    fun getCaiGoodsList(backcall: (search: List<Goods>, code: Int, err: String) -> Unit) {
        apiInterface.getCaiGoodsList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(ServerApiGetCaiGoodsListClosure2(backcall as Back), ServerApiGetCaiGoodsListClosure, ServerApiGetCaiGoodsListClosure3(backcall as Back))
    }

    /**
     * Served by Goods/getDetailInfo through the interface method getRecomGoods.
     */
    fun getRecomData(id: Int,isAlimama:Int, backcall: (search: RecomGoodsModel, code: Int, err: String) -> Unit) {
        apiInterface.getRecomGoods(id,isAlimama).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(ServerApiGetRecomDataClosure2(backcall as Back), ServerApiGetRecomDataClosure, ServerApiGetRecomDataClosure3(backcall as Back))
    }

    /**
     * Sends gid, status and the flag. ServerApiSetFavClosure3 also passes the server's errorMsg as
     * err on success.
     */
    fun setFav(gid: Int, status: Int, isAlimama:Int, backcall: (data: String, code: Int, err: String) -> Unit) {
        apiInterface.setFav(gid,status,isAlimama).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(ServerApiSetFavClosure2(backcall as Back), ServerApiSetFavClosure, ServerApiSetFavClosure3(backcall as Back))
    }

    /**
     * The item id is sent as a string, not an Int.
     */
    fun getGoTaoBao(iid: String, isAliMaMa:Int, backcall: (data: String, code: Int, err: String) -> Unit) {
        apiInterface.getGoTaoBao(iid,isAliMaMa).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(ServerApiGetGoTaoBaoClosure2(backcall as Back), ServerApiGetGoTaoBaoClosure, ServerApiGetGoTaoBaoClosure3(backcall as Back))
    }

    /**
     * page and cid are sent in that order as query parameters.
     */
    fun getRanking(page: Int, cid:Int, backcall: (data: ArrayList<Goods>, code: Int, err: String) -> Unit) {
        apiInterface.getRanking(page,cid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(ServerApiGetRankingClosure2(backcall as Back), ServerApiGetRankingClosure, ServerApiGetRankingClosure3(backcall as Back))
    }

    /**
     * Fetches a list of strings from Cat/getKeyWord.
     */
    fun getKeyWord(backcall: (data: ArrayList<String>, code: Int, err: String) -> Unit) {
        apiInterface.getGetKeyWord().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(ServerApiGetKeyWordClosure2(backcall as Back), ServerApiGetKeyWordClosure, ServerApiGetKeyWordClosure3(backcall as Back))
    }

    /**
     * ServerApiSetKeyWordClosure3 judges success by non-null data, not by the err flag.
     */
    fun setKeyWord(keyword: String, backcall: (data: String, code: Int, err: String) -> Unit) {
        apiInterface.setKeyWord(keyword).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(ServerApiSetKeyWordClosure2(backcall as Back), ServerApiSetKeyWordClosure, ServerApiSetKeyWordClosure3(backcall as Back))
    }

    /**
     * Fetches a SysNoticeModel from Sys/notice.
     */
    fun getNoticeData(backcall: (data: SysNoticeModel, code: Int, err: String) -> Unit) {
        apiInterface.getGetNoticeData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(ServerApiGetNoticeDataClosure2(backcall as Back), ServerApiGetNoticeDataClosure, ServerApiGetNoticeDataClosure3(backcall as Back))
    }

    /**
     * Uses a Retrofit Call with enqueue instead of Rx; on Android, Retrofit delivers the callback
     * on the main thread. On a parsed body, ServerApiUploadImgClosure hands over errorMsg, not
     * data, as the result.
     */
    fun uploadImg(image: MultipartBody.Part, backcall: (data: String, code: Int, err: String) -> Unit) {
        apiInterface.uploadImg(image).enqueue(ServerApiUploadImgClosure(backcall as Back))
    }

    /**
     * Same Call-based flow posting to Sys/uploadImages, but its callback hands over the body's
     * data field.
     */
    fun uploadImgDefault(image: MultipartBody.Part, backcall: (data: String, code: Int, err: String) -> Unit) {
        apiInterface.uploadImgDefault(image).enqueue(ServerApiUploadImgDefaultClosure(backcall as Back))
    }

    /**
     * The new name goes out as the username query parameter of a GET request.
     */
    fun editNickName(nickName:String, backcall: (data: String, code: Int, err: String) -> Unit) {
        apiInterface.editNickName(nickName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(ServerApiEditNickNameClosure2(backcall as Back), ServerApiEditNickNameClosure, ServerApiEditNickNameClosure3(backcall as Back))
    }

    /**
     * The code goes out as the savemoneyCode query parameter.
     */
    fun bindSavemoneyCode(code:String, backcall: (data: String, code: Int, err: String) -> Unit) {
        apiInterface.bindSavemoneyCode(code).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(ServerApiBindSavemoneyCodeClosure2(backcall as Back), ServerApiBindSavemoneyCodeClosure, ServerApiBindSavemoneyCodeClosure3(backcall as Back))
    }

    /**
     * Its Closure3 tests err == true, so a missing err flag counts as failure instead of throwing.
     */
    fun updataVersion( backcall: (data: VersionModel, code: Int, err: String) -> Unit) {
        apiInterface.getUpdataVersion().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(ServerApiUpdataVersionClosure2(backcall as Back), ServerApiUpdataVersionClosure, ServerApiUpdataVersionClosure3(backcall as Back))
    }

    /**
     * The interface declares this endpoint's result as a plain String rather than a BaseResponse.
     */
    fun getCoupon( backcall: (data: String, code: Int, err: String) -> Unit) {
        apiInterface.getGetCoupon().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(ServerApiGetCouponClosure2(backcall as Back), ServerApiGetCouponClosure, ServerApiGetCouponClosure3(backcall as Back))
    }

    /**
     * Calls Cat/delKeyWord, whose payload the interface types as a String.
     */
    fun delKeyWord(backcall: (data: Boolean, code: Int, err: String) -> Unit) {
        apiInterface.getDelKeyWord().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(ServerApiDelKeyWordClosure2(backcall as Back), ServerApiDelKeyWordClosure, ServerApiDelKeyWordClosure3(backcall as Back))
    }

    /**
     * p and type go out as page and type.
     */
    fun getGoodsShare(p:Int,type:Int, backcall: (data: ArrayList<Goods>, code: Int, err: String) -> Unit) {
        apiInterface.getGoodsShare(p,type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(ServerApiGetGoodsShareClosure2(backcall as Back), ServerApiGetGoodsShareClosure, ServerApiGetGoodsShareClosure3(backcall as Back))
    }

    /**
     * Fetches the goods list for one sid from Share/getShareData.
     */
    fun getShareList(sid:Int, backcall: (data: ArrayList<Goods>, code: Int, err: String) -> Unit) {
        apiInterface.getShareList(sid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(ServerApiGetShareListClosure2(backcall as Back), ServerApiGetShareListClosure, ServerApiGetShareListClosure3(backcall as Back))
    }

    /**
     * Shares the Goods/getSharePic path with getSharePic, but sends id, single and desc.
     */
    fun getSharePic1(id:Int,single:Int,desc:String, backcall: (data: ArrayList<String>, code: Int, err: String) -> Unit) {
        apiInterface.getSharePic1(id,single,desc).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(ServerApiGetSharePic1Closure2(backcall as Back), ServerApiGetSharePic1Closure, ServerApiGetSharePic1Closure3(backcall as Back))
    }

    /**
     * Sends id as a string together with sid and pic, on the same path as getSharePic1.
     */
    fun getSharePic(id:String,sid:Int,pic:String, backcall: (data: ArrayList<String>, code: Int, err: String) -> Unit) {
        apiInterface.getSharePic(id,sid,pic).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(ServerApiGetSharePicClosure2(backcall as Back), ServerApiGetSharePicClosure, ServerApiGetSharePicClosure3(backcall as Back))
    }


    interface ServerApiInterface {

        @GET("goods/cat")
        fun getCatList(): Observable<BaseResponse<List<Cat>>>

        @GET("goods/getGoodsList")
        fun getGoodsList(@Query("cid") cid: Int,@Query("order") order:String,@Query("page") p:Int): Observable<BaseResponse<List<Goods>>>

        @GET("goods/getSpecialGoodsList")
        fun getSpecialGoodsList(@Query("sid") sid: Int, @Query("page")p:Int): Observable<BaseResponse<List<Goods>>>

        @GET("goods/getSuperSearchTop")
        fun getSuperSearchTop(@Query("page")p:Int): Observable<BaseResponse<List<Goods>>>

        @GET("Goods/goodsCount")
        fun getGoodsCount(): Observable<BaseResponse<JSONObject>>

        @GET("Goods/getDetail")
        fun getGoodsDetail(@Query("id") id: Int, @Query("isAlimama")isAlimama:Int): Observable<BaseResponse<Goods>>

        @GET("album/getAlbumData")
        fun getAlbumDetail(@Query("aid") aid: Int): Observable<BaseResponse<AlbumModel>>

        /**
         * The first argument is bound to the type parameter, not to one named aid.
         */
        @GET("album/getAlbum")
        fun getAlbumGoodsList(@Query("type") aid: Int, @Query("page") p: Int): Observable<BaseResponse<ArrayList<Goods>>>

        @GET("goods/getShareDetail")
        fun getShareDetail(@Query("id") id: Int, @Query("isAliMaMa") isAlimama:Int): Observable<BaseResponse<ShareDetail>>

        @GET("User/getUser")
        fun getUser(@Query("uid") uid: Int): Observable<BaseResponse<User>>

        @GET
        fun getGoodDetailImg(@Url url: String, @Query("data") data: String): Observable<BaseResponse<GoodDetailImage>>

        @GET("Cat/getHotSearchData")
        fun getCatHotSearch(): Observable<BaseResponse<HashMap<String, ArrayList<HotSearch>>>>

        @GET("goods/getSuperSearchGoods")
        fun getGoodsSearch(@Query("keyword") keyword: String,@Query("order") order:String,@Query("page") p:Int): Observable<BaseResponse<GoodsSearch>>

        @GET("goods/guessYouGoods")
        fun getCaiGoodsList(): Observable<BaseResponse<List<Goods>>>

        @GET("Goods/getDetailInfo")
        fun getRecomGoods(@Query("id") id: Int, @Query("isAliMaMa")isAlimama:Int): Observable<BaseResponse<RecomGoodsModel>>

        @GET("sys/ad")
        fun getAd(): Observable<BaseResponse<Ad>>

        @GET("Goods/setFav")
        fun setFav(@Query("gid") gid: Int,@Query("status") status:Int, @Query("isAliMaMa")isAlimama:Int): Observable<BaseResponse<String>>

        @GET("Goods/getGoTaoBao")
        fun getGoTaoBao(@Query("iid")iid:String,@Query("isAliMaMa")isAliMaMa:Int): Observable<BaseResponse<String>>

        @GET("Goods/getRanking")
        fun getRanking(@Query("page")page:Int,@Query("cid") cid:Int): Observable<BaseResponse<ArrayList<Goods>>>

        @GET("Cat/getKeyWord")
        fun getGetKeyWord(): Observable<BaseResponse<ArrayList<String>>>

        @GET("Cat/setKeyWord")
        fun setKeyWord(@Query("keyword")keyword:String): Observable<BaseResponse<String>>

        @GET("Sys/notice")
        fun getGetNoticeData(): Observable<BaseResponse<SysNoticeModel>>

        /**
         * Multipart POST returning a Call, so the caller enqueues it instead of subscribing.
         */
        @Multipart
        @POST("User/avatar")
        fun uploadImg(@Part file: MultipartBody.Part): Call<BaseResponse<String>>

        @Multipart
        @POST("Sys/uploadImages")
        fun uploadImgDefault(@Part file: MultipartBody.Part): Call<BaseResponse<String>>

        @GET("User/modifyUserName")
        fun editNickName(@Query("username")username:String): Observable<BaseResponse<String>>

        @GET("Goods/binDingSavemoneyCode")
        fun bindSavemoneyCode(@Query("savemoneyCode")savemoneyCode:String): Observable<BaseResponse<String>>

        @GET("Sys/update")
        fun getUpdataVersion(): Observable<BaseResponse<VersionModel>>

        /**
         * Emits the raw body as a String instead of a decoded BaseResponse.
         */
        @GET("Sys/getCoupon")
        fun getGetCoupon(): Observable<String>

        @GET("Cat/delKeyWord")
        fun getDelKeyWord(): Observable<BaseResponse<String>>

        @GET("Goods/getShare")
        fun getGoodsShare(@Query("page")p:Int,@Query("type")type:Int): Observable<BaseResponse<ArrayList<Goods>>>

        @GET("Share/getShareData")
        fun getShareList(@Query("sid")sid:Int): Observable<BaseResponse<ArrayList<Goods>>>

        /**
         * Same path as getSharePic below, with a different set of query parameters.
         */
        @GET("Goods/getSharePic")
        fun getSharePic1(@Query("id")id:Int,@Query("single")single:Int,@Query("desc")desc:String): Observable<BaseResponse<ArrayList<String>>>

        @GET("Goods/getSharePic")
        fun getSharePic(@Query("id")id:String,@Query("sid")sid:Int,@Query("pic")pic:String): Observable<BaseResponse<ArrayList<String>>>

    }

}
