/*
 * Builds the user's "mine" page: it fills the header, balances, partner entry, ad banner and a
 * server-driven menu grid from the shared `ServerApi` state, and sends taps to web pages or router
 * paths. Data comes from several `ServerApi` calls: the menu and withdrawal data when the page
 * becomes visible, the notice and init data when the view is created, and the cached
 * `ServerApi.userInfo` whenever `initView` runs. `initView` is rerun from several places: after
 * the menu loads, after init data arrives and on resume. Its flag decides whether the fixed click
 * targets are registered again. A local broadcast, the shared `haveNew` flag and the user's
 * `read_num` together drive the unread-message red dot.
 */
package com.ixsato.android.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.adapter.DrawableTopAdapter
import com.ixsato.android.face.ScrollViewListener
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.AdItemModel
import com.ixsato.android.model.MineMenuModel
import com.ixsato.android.model.ReflectModel
import com.ixsato.android.model.SysNoticeModel
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBindings
import com.ixsato.android.utils.RxView
import com.ixsato.android.views.CustomBanner
import com.ixsato.android.views.MyGridView
import com.ixsato.android.views.MyScrollView
import com.youth.banner.listener.OnBannerListener

//08 我的
class MineFragment() : Fragment(), RxView.Action1, ScrollViewListener {
    /**
     * Set only by a successful notice fetch; `onClick` reads it to build the notice page address
     * and title, and that branch does nothing while it is null.
     */
    internal var noticeModel: SysNoticeModel? = null
    private var rootView: View? = null

    /**
     * Prefix that most menu and click destinations append a path to before opening it through
     * `AppRoute.mineUrlJump`.
     */
    private val urlPrefix: String = "https://app.example/"
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View {
        // The view tree is inflated once and cached in `rootView`, so later `onCreateView` calls
        // hand back the same tree with the views already filled and listeners already set.
        if (rootView == null) rootView = inflater!!.inflate(R.layout.mine_fragment, container, false)
        return rootView!!
    }


    /**
     * Reused by every `setBanner` call: it is cleared and refilled in ad order, so banner
     * positions line up with the ad list passed in.
     */
    private var imageList: ArrayList<String> = arrayListOf()
    /**
     * Each time the page becomes visible it refetches the menu and the withdrawal data; nothing is
     * fetched when it is hidden.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            getNav()
            getWithdrawals()
        }
    }

    override fun onPause() {
        super.onPause()
        // While this is false, a menu response still replaces `menuList` but does not rebuild the
        // page.
        isShowing = false
    }

    /**
     * Holds the last menu from the server; the grid adapter and the item click handler both index
     * into it by position, so they must see the same list.
     */
    private var menuList: ArrayList<MineMenuModel> = arrayListOf()
    private fun getNav() {
        ServerApi.get().getUserNav(object : CustomObserver<ArrayList<MineMenuModel>>(context) {
            override fun onNext(data: ArrayList<MineMenuModel>) {
                super.onNext(data)

                // Stored before the visibility check, so a later `initView` call from `onResume`
                // or the init-data callback still shows this menu.
                menuList = data
                //如果不是显示状态，就不加载数据
                if (isShowing && view != null) initView()
            }
        })
    }

    private fun getWithdrawals() {
        ServerApi.get().getWithdrawals(object : CustomObserver<ReflectModel>(context) {
            @SuppressLint("SetTextI18n")
            override fun onNext(data: ReflectModel) {
                super.onNext(data)
                // Kept in the shared `ServerApi.reflectModel` so other screens can read it; only
                // the profit label is updated here, and that step is skipped when the view is
                // gone.
                ServerApi.reflectModel = data
                this@MineFragment.view?.findViewById<TextView>(R.id.tvProfitMoney)?.apply {
                    text = data.money + "元"
                }

            }
        })
    }

    /**
     * Runs every time the cached view tree is attached again, so the receiver registration and the
     * notice fetch are repeated on each attach.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //注册接收广播
        val filter = IntentFilter(ServerApi.pullReceiveBroadCast)
        // Listens for the `ServerApi.pullReceiveBroadCast` action so `received` can show the red
        // dot; the matching unregister is in `onDestroy`.
        LocalBroadcastManager.getInstance(context).registerReceiver(received, filter)
        // On success the notice bar is shown with the title and `noticeModel` is kept for its tap;
        // on error the bar is hidden, so a failed fetch leaves no stale bar.
        ServerApi.get().getNoticeData(object : CustomObserver<SysNoticeModel>(context) {
            override fun onNext(data: SysNoticeModel) {
                super.onNext(data)
                this@MineFragment.view.findViewById<LinearLayout>(R.id.llNotice)?.apply {
                    visibility = View.VISIBLE
                    this@MineFragment.view.findViewById<TextView>(R.id.stNotice).apply {
                        this.text = data.title
                        noticeModel = data
                    }
                }

            }

            override fun onError(e: Throwable) {
                this@MineFragment.view.findViewById<LinearLayout>(R.id.llNotice)?.apply {
                    visibility = View.GONE
                }
            }
        })
        // On the first attach `isInit` is true and is only cleared here. On each later attach init
        // data is fetched again, and the page is redrawn with `initView(false)` only when the
        // callback reports success.
        if (!isInit) {
            ServerApi.get().getInitData { if (it) initView(false) }
        } else {
            isInit = false
        }
        // This fragment receives scroll events so `onScrollChanged` can fade the title background.
        this.view.findViewById<MyScrollView>(R.id.scrollView).setScrollViewListener(this)
    }

    //记录是否已经加载
    private var isInit = true

    //当前页面是否在展示
    internal var isShowing = true
    /**
     * Fades the title background as the header image scrolls away: 0 at the top, 1 once `y`
     * reaches the header bottom, and in between `y / (bottom - 100)`. For example, with bottom 500
     * and y 200 the alpha is 200 / 400 = 0.5.
     */
    override fun onScrollChanged(scrollView: View, x: Int, y: Int, oldx: Int, lody: Int) {

        if (y <= 0) {
            //初始状态
            view.findViewById<TextView>(R.id.ivTitleBg).alpha = 0f
        } else if (y > 0 && y < view.findViewById<ImageView>(R.id.sdv).bottom) {
            //滑动中渐变
            val f =
                    y / (view.findViewById<ImageView>(R.id.sdv).bottom - 100.toFloat())
            view.findViewById<TextView>(R.id.ivTitleBg).alpha = f
        } else {
            //滑动到顶部
            view.findViewById<TextView>(R.id.ivTitleBg).alpha = 1f
        }
    }

    /**
     * 展示图片和文字信息
     */
    @SuppressLint("SetTextI18n")
    private fun initView(isInit: Boolean = true) {
        // Everything below needs the cached user. With no user the call does nothing, including
        // the listener setup.
        val user = ServerApi.userInfo


        if (user != null) {
            view.findViewById<ImageView>(R.id.sdv_userHeader)?.apply {
                ImageViewBindings.setImage(view.findViewById(R.id.sdv_userHeader), user?.headimgurl, null, ImageViewBindings.CIRCLE_CROP)

            }
            view.findViewById<TextView>(R.id.tvNikeName)?.apply {
                text = user?.nickname
            }
            view.findViewById<TextView>(R.id.tvUid)?.apply {
                text = "id：" + user?.wx_uid
            }
            //判断是否是合伙人，切换合伙人入口，并按对应的广告列表显示或隐藏广告
            if (user?.isAgent == 0) {
                // Users whose `isAgent` is 0 lose the partner entry and get the users ad list. Any
                // other value shows the entry and uses the agent ad list.
                view.findViewById<LinearLayout>(R.id.llAgent)?.apply {
                    visibility = View.GONE
                }

                // The ad section is hidden when the chosen list is null or empty; otherwise it is
                // shown and handed to the banner.
                if (ServerApi.ad?.usersAd == null || ServerApi.ad?.usersAd?.size == 0) {
                    view.findViewById<LinearLayout>(R.id.llAd)?.apply {
                        visibility = View.GONE
                    }
                } else {
                    view.findViewById<LinearLayout>(R.id.llAd)?.apply {
                        visibility = View.VISIBLE
                    }
                    setBanner(ServerApi.ad!!.usersAd)
                }
            } else {
                view.findViewById<LinearLayout>(R.id.llAgent)?.apply {
                    visibility = View.VISIBLE
                }
                if (ServerApi.ad?.agentAd == null || ServerApi.ad?.agentAd?.size == 0) {
                    view.findViewById<LinearLayout>(R.id.llAd)?.apply {
                        visibility = View.GONE
                    }
                } else {
                    view.findViewById<LinearLayout>(R.id.llAd)?.apply {
                        visibility = View.VISIBLE
                    }
                    setBanner(ServerApi.ad!!.agentAd)
                }
            }


            view.findViewById<TextView>(R.id.tvIsAgent)?.apply {
                text = "" + user?.grade_name
            }


            //菜单配置
            view.findViewById<MyGridView>(R.id.gvBottomMenu)?.apply {
                // The icons and names are built from `menuList` in the same order, so grid
                // position N shows `menuList[N]` and the click handler can index the list
                // directly.
                var icons = arrayListOf<String>()
                for (m in menuList) {
                    icons.add(m.img)
                }
                var names = arrayListOf<String>()
                for (m in menuList) {
                    names.add(m.title)
                }
                // The adapter is replaced with a new one on every `initView` call, so the grid
                // always reflects the current `menuList`.
                this.adapter = DrawableTopAdapter(icons, names, this@MineFragment.context, 30.toFloat())
            }


            view.findViewById<TextView>(R.id.tvJifenName)?.apply {
                text = "" + user?.integral_name
            }
            view.findViewById<TextView>(R.id.tvJifen)?.apply {
                text = "" + user?.integral
            }
            view.findViewById<TextView>(R.id.tvMoney)?.apply {
                text = "" + user?.money
            }
            view.findViewById<TextView>(R.id.tvHongbao)?.apply {
                text = "" + user?.red_num
            }

            // The item click listener is set again on every call, replacing the old one, so it
            // always sees the `user` read at the start of this `initView` run.
            view.findViewById<MyGridView>(R.id.gvBottomMenu)?.apply {
                setOnItemClickListener(object : AdapterView.OnItemClickListener {
                    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {


                        if (menuList.size == 0 || menuList == null) return
                        // Dispatch is by the item's `type` string. A type not listed here does
                        // nothing, and "url" items open their own `data` with their own title.
                        val type = menuList[position].type
                        when (type) {
                            "integral-game" -> {
                                val url = urlPrefix + "IntegralGame/index"
                                val title = "积分游戏"
                                AppRoute.mineUrlJump(url, title)
                            }
                            "buyers" -> {
                                val url = urlPrefix + "User/buyers"
                                val title = "买家秀"
                                AppRoute.mineUrlJump(url, title)
                            }
                            "footprint" -> {
                                ARouter.getInstance().build("/meiquan/browseHistory").navigation()
                            }
                            "about" -> {
                                ARouter.getInstance().build("/meiquan/aboutUs").navigation()
                            }
                            "feedback" -> {
                                // Unlike the other web entries, feedback is built from
                                // `ServerApi.baseUrl` instead of `urlPrefix`.
                                val url = ServerApi.baseUrl + "User/feedback"
                                val title = "建议反馈"
                                AppRoute.mineUrlJump(url, title)
                            }
                            "classroom" -> {
                                val url = urlPrefix + "User/newPeopleHelp"
                                val title = "新人课堂"
                                AppRoute.mineUrlJump(url, title)
                            }
                            "cms" -> ARouter.getInstance().build("/meiquan/myShop").withString("type", "1").navigation()
                            "invit" -> ARouter.getInstance().build("/meiquan/myShop").withString("type", "2").navigation()
                            "order" -> {
                                val url = urlPrefix + "Order/index/type/0"
                                val title = "我的订单"
                                AppRoute.mineUrlJump(url, title)
                            }
                            "fav" -> {
                                ARouter.getInstance().build("/meiquan/collects").navigation()

                            }
                            "apply" -> {
                                val url = urlPrefix + "User/agentApply"
                                val title = "合伙人申请"
                                AppRoute.mineUrlJump(url, title)
                            }
                            "sign" -> {
                                val url = urlPrefix + "Sign/index"
                                val title = "签到"
                                AppRoute.mineUrlJump(url, title)
                            }
                            "agent" -> {
                                // The same menu type opens either the application page or the
                                // partner center, depending on `isAgent` of the user captured when
                                // the listener was set.
                                if (user?.isAgent == 0) {
                                    val url = urlPrefix + "User/agentApply"
                                    val title = "合伙人申请"
                                    AppRoute.mineUrlJump(url, title)
                                } else {
                                    val url = urlPrefix + "Agent/info"
                                    val title = "合伙人中心"
                                    AppRoute.mineUrlJump(url, title)
                                }

                            }
                            "exchange" -> {
                                val url = urlPrefix + "Exchange/index"
                                val title = "积分商城"
                                AppRoute.mineUrlJump(url, title)
                            }
                            "friends" -> {
                                ARouter.getInstance().build("/meiquan/myFans").navigation()
                            }
                            "service" -> {
                                val url = urlPrefix + "User/contactService"
                                val title = "专属客服"
                                AppRoute.mineUrlJump(url, title)
                            }
                            "url" -> {
                                val url = menuList[position].data
                                val title = menuList[position].title
                                AppRoute.mineUrlJump(url, title)
                            }
                        }


                    }

                })
            }
            view.findViewById<TextView>(R.id.tvSaveMoney)?.apply {
                // A null `province_money` is shown as "0" instead of being left blank.
                text = if (user?.province_money == null) "0" else user?.province_money
            }

            //如果是展示并且已经显示则不需要重新配置监听事件
            if (isInit)
                // Only the default call from `getNav` (`isInit` true) registers these fixed
                // targets with this fragment as the `RxView.Action1` handler. The
                // `initView(false)` calls skip this so listeners are not added again.
                RxView.setOnClickListeners(
                        this, view.findViewById<ImageView>(R.id.ivMsg),
                        view.findViewById<ImageView>(R.id.ivSetting),
                        view.findViewById<TextView>(R.id.tvIsAgent),
                        view.findViewById<LinearLayout>(R.id.llNotice),
                        view.findViewById<LinearLayout>(R.id.llJifen),
                        view.findViewById<LinearLayout>(R.id.llHongbao),
                        view.findViewById<LinearLayout>(R.id.llMoney),
                        view.findViewById<LinearLayout>(R.id.llWallet),
                        view.findViewById<LinearLayout>(R.id.llAll),
                        view.findViewById<LinearLayout>(R.id.llCoupon),
                        view.findViewById<LinearLayout>(R.id.llCollect),
                        view.findViewById<LinearLayout>(R.id.llFootprint),
                        view.findViewById<TextView>(R.id.tvCash),
                        view.findViewById<LinearLayout>(R.id.llMyearn),
                        view.findViewById<LinearLayout>(R.id.llMyFans),
                        view.findViewById<LinearLayout>(R.id.llInvitFriend),
                        view.findViewById<LinearLayout>(R.id.llOrder)
                )

        }
    }

    /**
     * Matches the clicked view's id against each registered view's id in turn; ids not listed fall
     * through silently.
     */
    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                view.findViewById<ImageView>(R.id.ivMsg).id -> {


                    //如果已经读取后信息，将本地保存的消息提示为已读
                    if (ServerApi.userInfo != null && !TextUtils.isEmpty(ServerApi.userInfo!!.read_num)) {
                        // Opening messages marks them read locally by setting `read_num` to "0" in
                        // the shared user, so `onResume` will keep the red dot hidden afterwards.
                        var userInfo = ServerApi.userInfo
                        userInfo?.read_num = "0"
                        ServerApi.userInfo = userInfo
                    }

                    // Cleared together with the red dot, so `onResume` does not show the dot again
                    // because of a broadcast that has already been seen.
                    ServerApi.haveNew = false
                    //隐藏小红点
                    if (view.findViewById<ImageView>(R.id.ivMsgRead).visibility == View.VISIBLE) {
                        view.findViewById<ImageView>(R.id.ivMsgRead).visibility = View.GONE
                    }
                    ARouter.getInstance().build("/meiquan/msgCenter").navigation()
                }
                view.findViewById<ImageView>(R.id.ivSetting).id ->
                    ARouter.getInstance().build("/meiquan/setting").navigation()
                // The grade label opens `grade_url` with an empty title, and only when that
                // address is non-null and non-empty.
                view.findViewById<TextView>(R.id.tvIsAgent).id -> if (ServerApi.userInfo?.grade_url != null && ServerApi.userInfo?.grade_url != "")
                    AppRoute.mineUrlJump(ServerApi.userInfo!!.grade_url, "")
                view.findViewById<LinearLayout>(R.id.llNotice).id -> {//公告
                    if (noticeModel != null) {
                        // The notice page address ends with the id of the stored notice, so this
                        // needs a successful notice fetch first.
                        val url = urlPrefix + "User/newHelpContent/type/2/id/" + noticeModel!!.id
                        val title = noticeModel!!.title
                        AppRoute.mineUrlJump(url, title)
                    }
                }
                view.findViewById<LinearLayout>(R.id.llJifen).id -> {//我的积分
                    val url = urlPrefix + "User/integralLog"
                    // The page title combines a fixed prefix with the user's `integral_name`, so
                    // it follows whatever name the server gives the points.
                    val title = "我的" + ServerApi.userInfo!!.integral_name + ""
                    AppRoute.mineUrlJump(url, title)
                }
                view.findViewById<LinearLayout>(R.id.llHongbao).id -> {//我的红包
                    val url = urlPrefix + "User/redLog"
                    val title = "红包记录"
                    AppRoute.mineUrlJump(url, title)
                }
                view.findViewById<LinearLayout>(R.id.llMoney).id -> {//我的金额
                    val url = urlPrefix + "User/moneyLog"
                    val title = "金额记录"
                    AppRoute.mineUrlJump(url, title)
                }
                view.findViewById<LinearLayout>(R.id.llWallet).id -> {//我的钱包
                    val url = urlPrefix + "User/wallet"
                    val title = "我的钱包"
                    AppRoute.mineUrlJump(url, title)
                }
                view.findViewById<TextView>(R.id.tvCash).id -> {//提现
                    ARouter.getInstance().build("/meiquan/reflect").navigation()
                }
                view.findViewById<LinearLayout>(R.id.llMyearn).id -> {//我的赚钱
                    ARouter.getInstance().build("/meiquan/myEarnings").navigation()
                }
                view.findViewById<LinearLayout>(R.id.llMyFans).id -> {//我的粉丝
                    ARouter.getInstance().build("/meiquan/myFans").navigation()
                }
                view.findViewById<LinearLayout>(R.id.llInvitFriend).id -> {//邀请好友
                    ARouter.getInstance().build("/meiquan/myShop").withString("type", "2").navigation()

                }
                view.findViewById<LinearLayout>(R.id.llOrder).id -> {//我的订单
                    ARouter.getInstance().build("/meiquan/orderDetail").navigation()

                }
                view.findViewById<LinearLayout>(R.id.llAll).id -> {//购物车
                    ARouter.getInstance().build("/meiquan/cart").withString("type", "all").navigation()

                }
                view.findViewById<LinearLayout>(R.id.llCoupon).id -> {//优惠券
                    ARouter.getInstance().build("/meiquan/coupon").navigation()
                }
                view.findViewById<LinearLayout>(R.id.llCollect).id -> {//我的收藏
                    ARouter.getInstance().build("/meiquan/collects").navigation()
                }
                view.findViewById<LinearLayout>(R.id.llFootprint).id -> {//我的足迹
                    ARouter.getInstance().build("/meiquan/browseHistory").navigation()
                }
            }
        }
    }

    /**
     * 页面恢复时刷新消息提示和用户信息
     */
    override fun onResume() {
        super.onResume()
        // Red dot rule: shown when `haveNew` is set. Otherwise it is hidden when `read_num` is "0"
        // and shown for any other non-empty value. With no user or an empty `read_num`, it is left
        // as it is.
        if (ServerApi.haveNew) {
            view.findViewById<ImageView>(R.id.ivMsgRead).visibility = View.VISIBLE
        } else {
            if (ServerApi.userInfo != null && !TextUtils.isEmpty(ServerApi.userInfo!!.read_num)) {
                if (ServerApi.userInfo!!.read_num == "0") {
                    view.findViewById<ImageView>(R.id.ivMsgRead).visibility = View.GONE

                } else {
                    view.findViewById<ImageView>(R.id.ivMsgRead).visibility = View.VISIBLE

                }
            }
        }
        // Redraws user data on every resume without registering the click targets again.
        if (ServerApi.userInfo != null)
            initView(false)
    }

    /**
     * Reacts only to an extra "flag" equal to "1" and only shows the dot. Hiding it is left to
     * `onClick` and `onResume`.
     */
    private val received = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getStringExtra("flag") == "1") {
                //小红点：有新消息
                if (view?.findViewById<ImageView>(R.id.ivMsgRead) != null) {
                    view.findViewById<ImageView>(R.id.ivMsgRead).visibility = View.VISIBLE
                }

            }
        }
    }

    /**
     * Unregisters the receiver that `onViewCreated` registered with the same
     * `LocalBroadcastManager`.
     */
    override fun onDestroy() {
        super.onDestroy()
        //解绑定广播
        LocalBroadcastManager.getInstance(context).unregisterReceiver(received)

    }

    /**
     * 头部广告进行轮播
     */
    private fun setBanner(adModelList: java.util.ArrayList<AdItemModel>) {
        // An empty list returns before anything happens, so the banner keeps whatever it showed
        // before.
        if (adModelList.size == 0) return
        if (imageList.size != 0) imageList.clear()
        for (i in 0 until adModelList.size) imageList.add(adModelList[i].img)

        view.findViewById<CustomBanner>(R.id.sdvAd)?.apply {
            //设置banner样式
            setBannerStyle(1)
            //设置图片集合
            setImages(imageList)
            setDelayTime(3000)
            //设置图片加载器
            setImageLoader(MineFragmentSetBannerClosure())
            //点击监听
            setOnBannerListener(object : OnBannerListener {
                override fun OnBannerClick(position: Int) {
                    // A tap opens the ad at the same index in the list that built `imageList`, so
                    // both follow one order.
                    AppRoute.adJump(this@MineFragment.activity, adModelList[position])
                }

            })
            // The banner is started only after its images, loader and listener are set, so it runs
            // with the full setup.
            start()
            this.setOffscreenPageLimit(1)
        }


    }
}
