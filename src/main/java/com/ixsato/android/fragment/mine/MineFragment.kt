/*
 * Shows the signed-in user's profile screen. When the view is created, it asks ServerApi for a
 * notice and fills two icon grids whose item positions map to paths under urlPrefix. If
 * ServerApi.user is set, it also shows the avatar, nickname and points and wires the row click
 * handlers. Grid and row taps go through AppRoute.mineUrlJump with a path and a label. The notice
 * row opens NoticeDialog with the text stored by the notice callback, and the settings icon
 * navigates through ARouter. onResume refreshes the avatar and nickname.
 */
package com.ixsato.android.fragment.mine

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.adapter.DrawableTopAdapter
import com.ixsato.android.dialog.NoticeDialog
import com.ixsato.android.lib.AppRoute
import com.ixsato.android.lib.ServerApi
import com.ixsato.android.lib.SourcesManeger
import com.ixsato.android.lib.Util
import com.ixsato.android.model.SysNoticeModel
import com.ixsato.android.view.LineGridView
import com.facebook.drawee.view.SimpleDraweeView
import com.yiwent.viewlib.ShiftyTextview

//我的
class MineFragment : Fragment() ,View.OnClickListener {
    /**
     * Throws if called before onCreateView has produced a view or after the view is destroyed, so
     * every caller below must run while the view exists.
     */
    private fun requireView(): View = view!! // support 28's Fragment has no requireView()
    /**
     * Holds the inflated layout so a later onCreateView returns the same view instead of inflating
     * again.
     */
    private var rootView: View? = null
    /**
     * Base of every page opened from this screen; each target is this prefix plus a relative path
     * such as Order/index?type=1.
     */
    private val urlPrefix="https://app.mall.example/"
    /**
     * Written by the notice callback and read when the notice row is tapped; it stays at its
     * initial value until a notice arrives.
     */
    private var noticeContent=""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflates only once per fragment instance, so state set on these views survives later
        // onCreateView calls.
        if (rootView == null) {
            rootView = inflater!!.inflate(R.layout.mine_fragment, container, false)
        }
        return rootView!!
    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // activity is null while the fragment is detached and this hint can arrive then, so the
        // status bar change runs only when both conditions hold.
        if (isVisibleToUser && activity != null) {
            val window = activity!!.window
            Util.setStatusMode(window, false)
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The notice request is asynchronous. Its callback re-reads the fragment's view and
        // returns early if it is gone, because the response can arrive after the view is
        // destroyed.
        super.onViewCreated(view, savedInstanceState)
        //获取公告数据
        ServerApi.get().getNoticeData { data: SysNoticeModel?, _: Int, _: String ->
            val v = this@MineFragment.view ?: return@getNoticeData
            //显示公告数据
            if(data!=null){
                // A non-null notice shows the bar, puts the title in the scrolling text and keeps
                // the body for the dialog.
                v.findViewById<LinearLayout>(R.id.llNotice).visibility=View.VISIBLE
                val textview=v.findViewById<ShiftyTextview>(R.id.stNotice)
                textview.text=data.title
                noticeContent=data.content
            }else{
                // No notice hides the whole bar, so its click handler cannot be reached.
                v.findViewById<LinearLayout>(R.id.llNotice).visibility=View.GONE
            }

        }

        // Icons and names come from separate arrays, each from a new SourcesManeger, and their
        // order must match the position branches below.
        requireView().findViewById<GridView>(R.id.gv_orders).adapter= DrawableTopAdapter(requireContext(), SourcesManeger().mineOrderIcons.toCollection(ArrayList()),SourcesManeger().mineOrderNames.toCollection(ArrayList()))
        // Positions 0 to 4 open order pages. For example, position 2 opens urlPrefix plus
        // Order/index?type=2, while position 4 (all orders) uses type=0. Any other position does
        // nothing.
        requireView().findViewById<GridView>(R.id.gv_orders).onItemClickListener= AdapterView.OnItemClickListener { _, _, position, _ ->
            when(position){
                0->{
                    AppRoute.mineUrlJump(urlPrefix+"Order/orderSubmit","提交订单")
                }
                1->{
                    AppRoute.mineUrlJump(urlPrefix+"Order/index?type=1","待审订单")
                }
                2->{
                    AppRoute.mineUrlJump(urlPrefix+"Order/index?type=2","已审订单")
                }
                3->{
                    AppRoute.mineUrlJump(urlPrefix+"Order/index?type=3","退款订单")
                }
                4->{
                    AppRoute.mineUrlJump(urlPrefix+"Order/index?type=0","全部订单")
                }
            }
        }

        // Built the same way as the order grid, but from the bottom icon and name arrays.
        requireView().findViewById<LineGridView>(R.id.gv_menu).adapter= DrawableTopAdapter(requireContext(), SourcesManeger().bottomIcons.toCollection(ArrayList()),SourcesManeger().bottomNames.toCollection(ArrayList()))
        // Positions 0 to 9 each open one page. Position 3 and position 4 reach the same paths as
        // the invite-friends and wallet rows; higher positions are ignored.
        requireView().findViewById<LineGridView>(R.id.gv_menu).onItemClickListener= AdapterView.OnItemClickListener { _, _, position, _ ->
            when(position){
                0->{
                    AppRoute.mineUrlJump(urlPrefix+"Sign/index","签到")
                }
                1->{
                    AppRoute.mineUrlJump(urlPrefix+"Exchange/index","积分商城")
                }
                2->{
                    AppRoute.mineUrlJump(urlPrefix+"IntegralGame/index","积分游戏")
                }
                3->{
                    AppRoute.mineUrlJump(urlPrefix+"User/inviteFriends","邀请好友")
                }
                4->{
                    AppRoute.mineUrlJump(urlPrefix+"User/wallet","我的钱包")
                }
                5->{
                    AppRoute.mineUrlJump(urlPrefix+"User/feedback","建议反馈")
                }
                6->{
                    AppRoute.mineUrlJump(urlPrefix+"User/agentApply","合伙人申请")
                }
                7->{
                    AppRoute.mineUrlJump(urlPrefix+"User/buyers","买家秀")
                }
                8->{
                    AppRoute.mineUrlJump(urlPrefix+"User/contactService","专属客服")
                }
                9->{
                    AppRoute.mineUrlJump(urlPrefix+"User/newPeopleHelp","新人课堂")
                }
            }
        }
        // Runs after both grids are set up, so the grids work even when no user is signed in.
        setView()
    }
    @SuppressLint("SetTextI18n")
    private fun setView(){
        // Without a user, the header keeps its layout defaults and no row gets a click listener,
        // so tapping those rows does nothing.
        if(ServerApi.user!=null){
           requireView().findViewById<SimpleDraweeView>(R.id.sdv_userHeader).setImageURI(ServerApi.user!!.headimgurl)
            requireView().findViewById<TextView>(R.id.tvNikeName).text=ServerApi.user!!.nickname
            // Joins the points name and amount. For example, integral_name X and integral 120 give
            // 我的X:120.
            requireView().findViewById<TextView>(R.id.tvYuanbao).text="我的${ServerApi.user!!.integral_name}:${ServerApi.user!!.integral}"

            requireView().findViewById<LinearLayout>(R.id.llFav).setOnClickListener(this)
            requireView().findViewById<LinearLayout>(R.id.llFootprint).setOnClickListener(this)
            requireView().findViewById<LinearLayout>(R.id.llWallet).setOnClickListener(this)
            requireView().findViewById<LinearLayout>(R.id.llInviteFriends).setOnClickListener(this)
            requireView().findViewById<LinearLayout>(R.id.llFriends).setOnClickListener(this)
            requireView().findViewById<LinearLayout>(R.id.llAgentInfo).setOnClickListener(this)
            requireView().findViewById<LinearLayout>(R.id.llAgentOrder).setOnClickListener(this)
            requireView().findViewById<LinearLayout>(R.id.llNotice).setOnClickListener(this)
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_setting).setOnClickListener(this)

            // isAgent equal to 0 hides the partner section; any other value shows it.
            if(ServerApi.user!!.isAgent==0){
                requireView().findViewById<LinearLayout>(R.id.llAgent).visibility=View.GONE
            }else{
                requireView().findViewById<LinearLayout>(R.id.llAgent).visibility=View.VISIBLE
            }

        }
    }

    override fun onClick(view: View?) {
        val id = view?.id

        // Each branch compares against the id of the view found in the layout, which is that R.id
        // value. Matching is therefore by resource id, and a null view gives a null id that
        // matches no branch.
        when(id){
            requireView().findViewById<LinearLayout>(R.id.llFav).id->{
                //我的收藏
                AppRoute.mineUrlJump(urlPrefix+"User/fav","我的收藏")
            }
            requireView().findViewById<LinearLayout>(R.id.llFootprint).id->{
                //我的足迹
                AppRoute.mineUrlJump(urlPrefix+"User/footprint","我的足迹")
            }
            requireView().findViewById<LinearLayout>(R.id.llWallet).id->{
                //我的钱包
                AppRoute.mineUrlJump(urlPrefix+"User/wallet","我的钱包")
            }
            requireView().findViewById<LinearLayout>(R.id.llInviteFriends).id->{
                //邀请好友
                AppRoute.mineUrlJump(urlPrefix+"User/inviteFriends","邀请好友")
            }
            requireView().findViewById<LinearLayout>(R.id.llFriends).id->{
                //我的好友
                AppRoute.mineUrlJump(urlPrefix+"User/friends","我的好友")
            }
            requireView().findViewById<LinearLayout>(R.id.llAgentInfo).id->{
                //合伙人中心
                AppRoute.mineUrlJump(urlPrefix+"Agent/info","合伙人中心")
            }
            requireView().findViewById<LinearLayout>(R.id.llAgentOrder).id->{
                //合伙人订单
                AppRoute.mineUrlJump(urlPrefix+"Agent/order","合伙人订单")
            }
            requireView().findViewById<LinearLayout>(R.id.llNotice).id->{
                //公告弹窗
                val noticeDialog= NoticeDialog(context,noticeContent)
                noticeDialog.show()
            }
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_setting).id->{
                //设置
                ARouter.getInstance().build("/meiquan/setting").navigation()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Only the avatar and nickname are refreshed here; the points line keeps the value set in
        // setView.
        if(ServerApi.user!=null){
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_userHeader).setImageURI(ServerApi.user!!.headimgurl)
            requireView().findViewById<TextView>(R.id.tvNikeName).text=ServerApi.user!!.nickname
        }
    }
}
