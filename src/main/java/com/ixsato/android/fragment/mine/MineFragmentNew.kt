/*
 * Builds the user's profile screen. It inflates the layout once and reuses it, then starts an
 * asynchronous notice request that shows or hides the notice row. Meanwhile it fills the header,
 * balances and a grid menu from the shared `ServerApi.user` and `ServerApi.ad` state. `isAgent`
 * decides which ad entry, which pair of menu arrays and which partner page are used. Every tap
 * goes through one `onClick` that matches the tapped view's id and opens either a web page via
 * `AppRoute.mineUrlJump` or a native screen by `ARouter` path. `onResume` refreshes only the
 * avatar and nickname.
 */
package com.ixsato.android.fragment.mine

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.adapter.DrawableTopAdapter
import com.ixsato.android.lib.AppRoute
import com.ixsato.android.lib.ServerApi
import com.ixsato.android.lib.SourcesManeger
import com.ixsato.android.model.SysNoticeModel
import com.ixsato.android.view.MyGridView
import com.facebook.drawee.view.SimpleDraweeView
import com.yiwent.viewlib.ShiftyTextview

class MineFragmentNew : Fragment(), View.OnClickListener {
    /**
     * Throws if called before `onCreateView` returns or after the view is destroyed, so every
     * lookup below must run while the view exists.
     */
    private fun requireView(): View = view!! // support 28's Fragment has no requireView()
    /**
     * Held across view destruction, so a later `onCreateView` returns the same hierarchy, with its
     * listeners and texts, instead of inflating again.
     */
    private var rootView: View? = null
    /**
     * Assigned only when a notice arrives; the notice click handler reads its id and title.
     */
    private lateinit var noticeModel: SysNoticeModel
    /**
     * Base prepended to each relative page path passed to `mineUrlJump`.
     */
    private val urlPrefix = "https://mall.example/"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates only on the first call; with `attachToRoot` false the container supplies layout
        // params only, and the returned view is added by the fragment machinery.
        if (rootView == null) {
            rootView = inflater!!.inflate(R.layout.mine_fragment_new, container, false)
        }
        return rootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The response arrives later; the lambda ignores its numeric and text arguments and uses
        // only the model.
        ServerApi.get().getNoticeData { data: SysNoticeModel?, _: Int, _: String ->
            if (getView() == null) return@getNoticeData
            if (data != null) {
                requireView().findViewById<LinearLayout>(R.id.llNotice).visibility = View.VISIBLE
                requireView().findViewById<ShiftyTextview>(R.id.stNotice).text = data.title
                // Kept so the notice row tap can build the detail path, e.g. id 7 gives the path
                // ending in `/id/7`.
                noticeModel = data
            } else {
                // Hides the row only when the lookup finds it in the current layout.
                if(requireView().findViewById<LinearLayout>(R.id.llNotice) != null){
                    requireView().findViewById<LinearLayout>(R.id.llNotice).visibility = View.GONE
                }
            }
        }
        // Runs without waiting for the notice request, so the rest of the screen fills while it is
        // pending.
        initView()
    }


    @SuppressLint("SetTextI18n")
    private fun initView() {

        // With no user, nothing is filled and no listeners are attached, so every control on the
        // screen does nothing when tapped.
        if (ServerApi.user != null) {
            //头像和昵称设置
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_userHeader).setImageURI(ServerApi.user!!.headimgurl)
            requireView().findViewById<TextView>(R.id.tvNikeName).text = ServerApi.user!!.nickname
            requireView().findViewById<TextView>(R.id.tvUid).text = "id：" + ServerApi.user!!.wx_uid

            // Only 0 takes this branch, using ad entry 0 and the first icon/name arrays; any other
            // value, e.g. 2, takes the else branch with entry 1 and the arrays ending in 1.
            if (ServerApi.user!!.isAgent == 0) {
                requireView().findViewById<TextView>(R.id.tvIsAgent).text = "申请合伙人"
                requireView().findViewById<SimpleDraweeView>(R.id.sdvAd).setImageURI(ServerApi.ad!!.usersAgent[0].img)

                // Each array is copied into a new `ArrayList` for the adapter; the grid positions
                // handled below follow the order of these arrays.
                requireView().findViewById<MyGridView>(R.id.gvBottomMenu).adapter = DrawableTopAdapter(requireContext(), SourcesManeger().bottomMenuIcons.toCollection(ArrayList()), SourcesManeger().bottomMenuNames.toCollection(ArrayList()))
            } else {
                requireView().findViewById<TextView>(R.id.tvIsAgent).text = "合伙人中心"
                requireView().findViewById<SimpleDraweeView>(R.id.sdvAd).setImageURI(ServerApi.ad!!.usersAgent[1].img)
                requireView().findViewById<MyGridView>(R.id.gvBottomMenu).adapter = DrawableTopAdapter(requireContext(), SourcesManeger().bottomMenuIcons1.toCollection(ArrayList()), SourcesManeger().bottomMenuNames1.toCollection(ArrayList()))
            }


            // String templates turn the numeric fields into text; a null field would be shown as
            // the word null.
            requireView().findViewById<TextView>(R.id.tvJifenName).text = "${ServerApi.user!!.integral_name}"
            requireView().findViewById<TextView>(R.id.tvJifen).text = "${ServerApi.user!!.integral}"
            requireView().findViewById<TextView>(R.id.tvMoney).text = "${ServerApi.user!!.money}"
            requireView().findViewById<TextView>(R.id.tvHongbao).text = "${ServerApi.user!!.red_num}"

            //底部菜单项点击
            requireView().findViewById<MyGridView>(R.id.gvBottomMenu).setOnItemClickListener { _, _, i, _ ->
                when (i) {
                    // Positions are fixed indexes into the grid, so reordering the name arrays
                    // changes which page each item opens; positions above 11 fall through and do
                    // nothing.
                    0 -> {
                        //签到
                        AppRoute.mineUrlJump(urlPrefix + "Sign/index", "签到")
                    }
                    1 -> {
                        //足迹
                        AppRoute.mineUrlJump(urlPrefix + "User/footprint", "我的足迹")
                    }
                    2 -> {
                        //收藏夹
                        AppRoute.mineUrlJump(urlPrefix + "User/fav", "我的收藏")
                    }
                    3 -> {
                        //合伙人
                        if (ServerApi.user!!.isAgent == 0) {
                            AppRoute.mineUrlJump(urlPrefix + "User/agentApply", "合伙人申请")
                        } else {
                            AppRoute.mineUrlJump(urlPrefix + "Agent/info", "合伙人中心")
                        }
                    }
                    4 -> {
                        //我的订单
                        AppRoute.mineUrlJump(urlPrefix + "Order/index?type=0", "我的订单")
                    }
                    5 -> {
                        //积分商城
                        AppRoute.mineUrlJump(urlPrefix + "Exchange/index", "积分商城")
                    }
                    6 -> {
                        //积分游戏
                        AppRoute.mineUrlJump(urlPrefix + "IntegralGame/index", "积分游戏")
                    }
                    7 -> {
                        //买家秀
                        AppRoute.mineUrlJump(urlPrefix + "User/buyers", "买家秀")
                    }
                    8 -> {
                        //邀请好友
                        AppRoute.mineUrlJump(urlPrefix + "User/inviteFriends", "邀请好友")
                    }
                    9 -> {
                        //专属客服
                        AppRoute.mineUrlJump(urlPrefix + "User/contactService", "专属客服")
                    }
                    10 -> {
                        //建议反馈
                        AppRoute.mineUrlJump(urlPrefix + "User/feedback", "建议反馈")
                    }
                    11 -> {
                        //新人课堂
                        AppRoute.mineUrlJump(urlPrefix + "User/newPeopleHelp", "新人课堂")
                    }

                }
            }

            //顶部右侧按钮

            requireView().findViewById<ImageView>(R.id.ivContactService).setOnClickListener (this)
            // All these views share this fragment as their listener; `onClick` tells them apart by
            // view id.
            requireView().findViewById<ImageView>(R.id.ivSetting).setOnClickListener(this)


            //申请合伙人
            requireView().findViewById<TextView>(R.id.tvIsAgent).setOnClickListener(this)

            //公告
            requireView().findViewById<LinearLayout>(R.id.llNotice).setOnClickListener (this)


            //积分
            requireView().findViewById<LinearLayout>(R.id.llJifen).setOnClickListener (this)
            //红包
            requireView().findViewById<LinearLayout>(R.id.llHongbao).setOnClickListener(this)

            //余额
            requireView().findViewById<LinearLayout>(R.id.llMoney).setOnClickListener(this)
            requireView().findViewById<LinearLayout>(R.id.llTiXian).setOnClickListener(this)
            requireView().findViewById<LinearLayout>(R.id.llWallet).setOnClickListener(this)

            //我的订单
            requireView().findViewById<LinearLayout>(R.id.llObligation).setOnClickListener(this)
            requireView().findViewById<LinearLayout>(R.id.llWaitReceiving).setOnClickListener(this)
            requireView().findViewById<LinearLayout>(R.id.llWaitEvaluate).setOnClickListener(this)
            requireView().findViewById<LinearLayout>(R.id.llDeliver).setOnClickListener(this)
            requireView().findViewById<LinearLayout>(R.id.llAll).setOnClickListener(this)

            // The ad image's target is chosen in `onClick` by the same index rule as the image
            // shown above.
            requireView().findViewById<SimpleDraweeView>(R.id.sdvAd).setOnClickListener(this)
        }


    }

    //按钮点击事件
    override fun onClick(v: View?) {
        // A null view yields a null id, which matches no branch.
        val id = v?.id
        when (id) {

            // Branch values are evaluated in order, each by a fresh lookup in the current view;
            // the first whose id equals the tapped view's id runs.
            requireView().findViewById<ImageView>(R.id.ivContactService).id -> {
                //专属客服
                AppRoute.mineUrlJump(urlPrefix + "User/contactService", "专属客服")
            }
            // Opens a native screen by its route path rather than a web page.
            requireView().findViewById<ImageView>(R.id.ivSetting).id -> {
                //设置
                ARouter.getInstance().build("/meiquan/setting").navigation()

            }
            // Same choice as grid item 3: the apply page when `isAgent` is 0, the partner centre
            // otherwise.
            requireView().findViewById<TextView>(R.id.tvIsAgent).id -> {
                //合伙人中心
                if (ServerApi.user!!.isAgent == 0) {
                    AppRoute.mineUrlJump(urlPrefix + "User/agentApply", "合伙人申请")
                } else {
                    AppRoute.mineUrlJump(urlPrefix + "Agent/info", "合伙人中心")
                }
            }
            // Builds the detail path and page title from the notice stored by the request
            // callback.
            requireView().findViewById<LinearLayout>(R.id.llNotice).id -> {
                //平台公告
                AppRoute.mineUrlJump(urlPrefix + "User/newHelpContent/type/2/id/" + noticeModel.id, noticeModel.title)
            }
            // The page title is "我的" followed by the user's own name for points.
            requireView().findViewById<LinearLayout>(R.id.llJifen).id -> {
                //我的积分
                AppRoute.mineUrlJump(urlPrefix + "User/integralLog", "我的" + ServerApi.user!!.integral_name)
            }
            requireView().findViewById<LinearLayout>(R.id.llHongbao).id -> {
                //红包记录
                AppRoute.mineUrlJump(urlPrefix + "User/redLog", "红包记录")
            }
            requireView().findViewById<LinearLayout>(R.id.llMoney).id -> {
                //金额记录
                AppRoute.mineUrlJump(urlPrefix + "User/moneyLog", "金额记录")
            }
            // Appends `ServerApi.uid` to the path, so the page receives the current user id.
            requireView().findViewById<LinearLayout>(R.id.llTiXian).id -> {
                //提现
                AppRoute.mineUrlJump(urlPrefix + "User/withdrawals/uid/" + ServerApi.uid, "提现")
            }
            requireView().findViewById<LinearLayout>(R.id.llWallet).id -> {
                //我的钱包
                AppRoute.mineUrlJump(urlPrefix + "User/wallet", "我的钱包")
            }
            //待支付
            requireView().findViewById<LinearLayout>(R.id.llObligation).id -> {
                // Order taps all open the same native route; the `type` extra (obligation,
                // waitReceiving, waitEvaluate, deliver or all) selects which orders it shows.
                ARouter.getInstance().build("/meiquan/mineOrder").withString("type", "obligation").navigation()
            }
            requireView().findViewById<LinearLayout>(R.id.llWaitReceiving).id -> {
                ARouter.getInstance().build("/meiquan/mineOrder").withString("type", "waitReceiving").navigation()

            }
            requireView().findViewById<LinearLayout>(R.id.llWaitEvaluate).id -> {
                ARouter.getInstance().build("/meiquan/mineOrder").withString("type", "waitEvaluate").navigation()
            }
            requireView().findViewById<LinearLayout>(R.id.llDeliver).id -> {
                ARouter.getInstance().build("/meiquan/mineOrder").withString("type", "deliver").navigation()
            }
            requireView().findViewById<LinearLayout>(R.id.llAll).id -> {
                ARouter.getInstance().build("/meiquan/mineOrder").withString("type", "all").navigation()
            }
            requireView().findViewById<SimpleDraweeView>(R.id.sdvAd).id -> {
                // Uses the same index as `initView`, so the tap opens the URL and title of the
                // banner that is displayed.
                if (ServerApi.user!!.isAgent == 0) {
                    AppRoute.mineUrlJump(ServerApi.ad!!.usersAgent[0].url, ServerApi.ad!!.usersAgent[0].title)
                } else {
                    AppRoute.mineUrlJump(ServerApi.ad!!.usersAgent[1].url, ServerApi.ad!!.usersAgent[1].title)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Refreshes only avatar and nickname each time the fragment resumes, so changes made on
        // other screens show up; balances and menus keep the values set in `initView`.
        if (ServerApi.user != null) {
            //头像和昵称设置
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_userHeader).setImageURI(ServerApi.user!!.headimgurl)

            requireView().findViewById<TextView>(R.id.tvNikeName).text = ServerApi.user!!.nickname
        }
    }
}
