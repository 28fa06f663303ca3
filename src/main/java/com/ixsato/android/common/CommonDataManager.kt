/*
 * Keeps app-wide settings and session state in one companion object, so every member is reached
 * without creating an instance. Some values are kept in the private preferences file "YXData"
 * through getter/setter pairs. Others are plain fields that live only in memory and reset to their
 * initial values when the process restarts. Objects are stored as Gson JSON strings, and an empty
 * string means no value. Writes use apply(), so they are queued in the background and return at
 * once. YPApplication.instance must exist before any member is touched, because the preferences
 * field is built from it when the companion loads.
 */
package com.ixsato.android.common

import android.content.Context
import android.content.SharedPreferences
import com.ixsato.android.app.YPApplication
import com.ixsato.android.bean.AdBean
import com.ixsato.android.bean.CatBean
import com.ixsato.android.bean.EarningsBean
import com.ixsato.android.bean.GoodStuffBean
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.GoodsNavBean
import com.ixsato.android.bean.PullReceivedBean
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.android.bean.SearchWordBean
import com.ixsato.android.bean.ShareBean
import com.ixsato.android.bean.TabBean
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.bean.enums.AdType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.umeng.message.entity.UMessage
import java.util.Random

class CommonDataManager {
    companion object {
        fun getVersionName(): String {
            // Queries the package manager on every call with flags 0, so nothing is cached and
            // each read of versionName repeats the lookup.
            val packInfo = YPApplication.instance.packageManager
                .getPackageInfo(
                    YPApplication.instance.packageName,
                    0
                )
            return packInfo.versionName
        }

        val versionName: String
            @JvmName("versionNameValue") get() = getVersionName()

        // 首次打开app
        fun setFirstOpenApp(data: Boolean) {
            mSharedPreferences.edit().putBoolean("setFirstOpenApp", data).apply()
        }

        fun getFirstOpenApp(): Boolean {
            // Defaults to true, so a fresh install reports a first open until something stores
            // false.
            return mSharedPreferences.getBoolean("setFirstOpenApp", true)
        }

        var firstOpenApp: Boolean
            @JvmName("firstOpenAppValue") get() = getFirstOpenApp()
            @JvmName("firstOpenAppValue") set(value) = setFirstOpenApp(value)

        // 首次打开购物车动画
        fun setFirstOpenCartAnim(data: Boolean) {
            mSharedPreferences.edit().putBoolean("ypFirstOpenCartAnim", data).apply()
        }

        fun getFirstOpenCartAnim(): Boolean {
            return mSharedPreferences.getBoolean("ypFirstOpenCartAnim", false)
        }

        // 用户uid
        fun setUid(data: Int) {
            mSharedPreferences.edit().putInt("uid", data).apply()
        }

        fun getUid(): Int {
            // Returns 0 when no uid has been stored.
            return mSharedPreferences.getInt("uid", 0)
        }

        var uid: Int
            @JvmName("uidValue") get() = getUid()
            @JvmName("uidValue") set(value) = setUid(value)

        // 剪切板上次保存的内容
        fun setLastClipString(lastClipString: String) {
            mSharedPreferences.edit().putString("lastClipString", lastClipString).apply()
        }

        fun getLastClipString(): String {
            return mSharedPreferences.getString("lastClipString", "")
        }

        // 用户信息
        fun setUserInfo(userInfo: UserInfoBean?) {
            // A null user is saved as an empty string rather than removed, which getUserInfo reads
            // back as null.
            mSharedPreferences.edit().putString(
                "userInfo",
                if (userInfo == null) "" else Gson().toJson(userInfo)
            ).apply()
        }

        fun getUserInfo(): UserInfoBean? {
            val userInfo = mSharedPreferences.getString("userInfo", "")
            // Only an exact "" maps to null. Any other stored text goes to Gson, so malformed JSON
            // fails here when it is parsed.
            return if (userInfo == "") null else Gson().fromJson(userInfo, UserInfoBean::class.java)
        }

        var userInfo: UserInfoBean?
            @JvmName("userInfoValue") get() = getUserInfo()
            @JvmName("userInfoValue") set(value) = setUserInfo(value)

        // 最新分类信息
        var catList: ArrayList<CatBean>? = null

        // 广告信息
        var adBean: AdBean? = null

        // 用于详情视频播放开关
        var playVideo: Boolean
            get() = mSharedPreferences.getBoolean("playVideo", true)
            set(playVideo) {
                // Inside this block the receiver is the Editor, so apply() below is the Editor's
                // commit call, not the Kotlin scope function.
                mSharedPreferences.edit().apply {
                    putBoolean("playVideo", playVideo)
                    apply()
                }
            }

        // 用于记录上次刷新首页的模型
        fun setPullModel(model: String) {
            mSharedPreferences.edit().putString("pullModel", model).apply()
        }

        fun getPullModel(): String {
            return mSharedPreferences.getString("pullModel", "")
        }

        /**
         * Kept in memory only, so it is empty again after a process restart.
         */
        var indexGoodsNav = arrayListOf<GoodsNavBean>()

        // 分享相关
        fun setShareTypes(types: HashMap<String, Boolean>) {
            // The key "shareTypess" must match getShareTypes exactly, or saved choices will not be
            // found.
            mSharedPreferences.edit().putString("shareTypess", Gson().toJson(types)).apply()
        }

        fun getShareTypes(): HashMap<String, Boolean> {
            val data = mSharedPreferences.getString("shareTypess", "")
            // With nothing saved, a fresh map is returned with all four types enabled. It is not
            // written back, so the defaults stay unsaved until setShareTypes is called.
            if (data.isEmpty()) {
                return hashMapOf<String, Boolean>().apply {
                    put("commission", true)
                    put("link", true)
                    put("tkl", true)
                    put("remark", true)
                }
            }

            // An anonymous TypeToken keeps the generic HashMap<String, Boolean> type so Gson can
            // rebuild the map with the right value type.
            return Gson().fromJson(data, object : TypeToken<HashMap<String, Boolean>>() {}.type)
        }

        /**
         * 声音
         */
        var openVoice: Boolean
            get() = mSharedPreferences.getBoolean("openVoice",false)
            set(data) {
                // Default when unset is false, so voice stays off until explicitly enabled.
                val editor = mSharedPreferences.edit()
                editor.putBoolean("openVoice",data)
                editor.apply()
            }

        /**
         * Starts each process as AdType.CSJ.type and is never persisted.
         */
        var adType = AdType.CSJ.type // 默认穿山甲

        val adTypeNum:Int
            get() {
                // A new Random is made on every read, so each access gives 1 or 0 on its own,
                // about half the time each. Two reads in a row can differ, so callers should read
                // it once and keep the result.
                return if(Random().nextBoolean())1 else 0
            }
        fun setHaveNew(data:Boolean){
            val editor = mSharedPreferences.edit()
            editor.putBoolean("haveNew",data)
            editor.apply()
        }

        fun getHaveNew():Boolean{
            // Returns false when the flag was never set.
            return mSharedPreferences.getBoolean("haveNew",false)
        }

        /**
         * Memory-only flag, so it is false again after each process start.
         */
        var tencentChatHasNewMsg = false // 是否有新消息

        var tencentChatLogin = false

        // 商品详情的广告是否展示
        var showDetailAd = true

        // 记录签到最后日期
        fun setShowDate(data:String){
            mSharedPreferences.edit().putString("showDate", data).apply()
        }

        fun getShowDate():String{
            // Returns an empty string until a date has been stored.
            return mSharedPreferences.getString("showDate", "")
        }

        // 记录签到进度
        fun setProgress(data:Int){
            mSharedPreferences.edit().putInt("progress", data).apply()
        }

        fun getProgress():Int{
            // Progress starts at 0 when nothing was stored.
            return mSharedPreferences.getInt("progress", 0)
        }

        // 第一次金色打卡
        fun setFirstGold(data:Boolean){
            mSharedPreferences.edit().putBoolean("gold", data).apply()
        }

        fun getFirstGold():Boolean{
            // Defaults to true, so the first gold check-in counts as pending until set false.
            return mSharedPreferences.getBoolean("gold", true)
        }

        // 挑战赛
        var earlyChallengeResult = false

        // 充值方式
        var ecPaymentList = arrayListOf<ScreenItemBean>()

        // 签到记录
        var punchcardDate = ""

        // 微信分享
        fun setShareWchat(types: HashMap<String, Boolean>) {
            mSharedPreferences.edit().putString("shareWchat", Gson().toJson(types)).apply()
        }

        fun getShareWchat(): HashMap<String, Boolean> {
            val data = mSharedPreferences.getString("shareWchat", "")
            // Without saved data, three options are returned, all enabled, and they are not
            // persisted.
            if (data.isEmpty()) {
                return hashMapOf<String, Boolean>().apply {
                    put("commission", true)
                    put("invitecode", true)
                    put("applink", true)
                }
            }

            return Gson().fromJson(data, object : TypeToken<HashMap<String, Boolean>>() {}.type)
        }

        /**
         * Holds a push message in memory only, and it is null until assigned.
         */
        var msg:UMessage?=null

        var exChangeGold = false

        var searchExpand = true

        var searchTab = arrayListOf<TabBean>()

        // 购物车数据
        var alibcCartData:PageBean<GoodsInfoBean>?=null

        // 腾讯IM Token
        fun setTencentToken(data:String){
            mSharedPreferences.edit().putString("tencentToken", data).apply()
        }

        fun getTencentToken():String{
            return mSharedPreferences.getString("tencentToken", "")
        }

        /**
         * Memory-only, starts at 0, and is separate from the persisted uid.
         */
        var lastUid = 0

        var addTutor : Boolean
            get() = mSharedPreferences.getBoolean("addTutor", false)
            set(value) {
                mSharedPreferences.edit().putBoolean("addTutor", value).apply()
            }

        var showAddTutorDialog = true

        // 微信口令
        var wxData:String = ""

        var reLogin = false

        var pddHasTitleHeight = false

        /**
         * Defaults to true until the first write stores a value.
         */
        var firstOpenOrder : Boolean
            get() = mSharedPreferences.getBoolean("firstOpenOrder", true)
            set(value) {
                mSharedPreferences.edit().putBoolean("firstOpenOrder", value).apply()
            }

        /**
         * Zero until a login time is assigned in this process.
         */
        var   tencentLastLoginTime = 0L

        fun setChatOfflinePushToken(data:String){
            mSharedPreferences.edit().putString("chatOfflinePushToken", data).apply()
        }

        /**
         * Empty string when no push token has been saved.
         */
        fun getChatOfflinePushToken():String{
            return mSharedPreferences.getString("chatOfflinePushToken", "")
        }

        /**
         * Offline push counts as on (true) when never set.
         */
        var openOfflinePush:Boolean get()= mSharedPreferences.getBoolean("openOfflinePush", true)
        set(value) {
            mSharedPreferences.edit().putBoolean("openOfflinePush", value).apply()
        }

        /**
         * Null until assigned; it is not loaded from preferences.
         */
        var deviceId:String?=null

        /**
         * Defaults to false, so nothing is treated as accepted until true is stored.
         */
        var privacy : Boolean
            get() = mSharedPreferences.getBoolean("privacy", false)
            set(value) {
                mSharedPreferences.edit().putBoolean("privacy", value).apply()
            }

        /**
         * Keyed by string. A second put with the same key replaces the earlier entry.
         */
        var receivedList= hashMapOf<String, PullReceivedBean>()

        var earningsBean:EarningsBean?=null

        /**
         * Stays 0 until assigned; it is not persisted.
         */
        var barHeight=0

        var shareBean:ShareBean?=null

        /*
        * 省钱相关
        * **/
        var resultAuto = arrayListOf<SearchWordBean>()
        var listSort = arrayListOf<ScreenItemBean>()
        var goodStuffBeans = arrayListOf<GoodStuffBean>()
        /**
         * Image height stays 0 until set in this process.
         */
        var goodItemImgHeight = 0

        /*
        * 团队相关
        * **/
        var teamTabs = arrayListOf<ScreenItemBean>()
        var teamFilter = arrayListOf<ScreenItemBean>()
        var teamSort = arrayListOf<ScreenItemBean>()

        /**
         * MODE_PRIVATE limits the file to this app. Every persisted getter and setter above reads
         * and writes this one instance.
         */
        private val mSharedPreferences: SharedPreferences =
            YPApplication.instance.getSharedPreferences("YXData", Context.MODE_PRIVATE)

    }
}
