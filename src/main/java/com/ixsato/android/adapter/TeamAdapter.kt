/*
 * Renders team members as rows in a vlayout DelegateAdapter. Each row shows avatar, level badge,
 * nickname with an optional remark, registration time, daily and monthly amounts and counts, and a
 * progress bar. onBindViewHolder fills each row from the data list. Taps on the row body, the
 * remark button or the invite-detail area go to the TeamFace callback with the member's uid. The
 * caller supplies the layout helper, and update swaps in a new list and rebinds every row.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.TeamListBean
import com.ixsato.android.bean.enums.AdapterItemType
import com.ixsato.android.face.TeamFace
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.TimeUtils
import com.ixsato.android.utils.Util

@SuppressLint("SetTextI18n")
class TeamAdapter(private var context: Context, private var data: ArrayList<TeamListBean>, private var mHelp: LayoutHelper, private var face: TeamFace, private var noInvite: Int = 0) : DelegateAdapter.Adapter<TeamAdapter.TeamHolder>() {

    private lateinit var holder: TeamAdapter.TeamHolder
    /**
     * Collects each holder as it is created, so its size is the number of row views inflated so
     * far, not the item count.
     */
    private var listHolder = ArrayList<TeamHolder>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamHolder {
        // attachToRoot is false so the view gets layout params from parent while the RecyclerView
        // attaches it itself.
        var view = LayoutInflater.from(context).inflate(R.layout.item_team_adapter, parent, false)
        holder = TeamHolder(view)
        listHolder.add(holder)
        return holder
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Returns the helper given at construction, so the caller decides how these rows are laid out
     * inside the DelegateAdapter.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelp
    }

    /**
     * Every row shares one view type taken from the AdapterItemType enum, which keeps these views
     * apart from those of other adapters in the same DelegateAdapter, such as TeamScreenAdapter.
     */
    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.TeamAdapter.ordinal
    }

    override fun onBindViewHolder(holder: TeamHolder, position: Int) {
        var userInfoBean = data.get(position);
        // Visibility is set in both branches because recycled holders keep the previous row's
        // state.
        if (noInvite == 0) {
            holder.llInviteDetail.visibility = View.VISIBLE;
        } else {
            holder.llInviteDetail.visibility = View.GONE;
        }
        // A non-empty remake is appended to the nickname, e.g. nickname Ann and remake Boss give
        // "Ann(Boss)", and the remark button gets its edit label and icon. Otherwise the plain
        // nickname is shown with the fill-in label and icon.
        if (!TextUtils.isEmpty(userInfoBean.remake)) {
            holder.tvNick.text = userInfoBean.nickname + "(" + userInfoBean.remake + ")"
            holder.tvReviseRemark.text = "修改备注";
            holder.tvReviseRemark.background = Util.getResDrawable(context, R.mipmap.icon_team_revise_remark);
        } else {
            holder.tvNick.text = userInfoBean.nickname;
            holder.tvReviseRemark.text = "填写备注";
            holder.tvReviseRemark.background = Util.getResDrawable(context, R.mipmap.icon_team_write_remark);
        }
        holder.tvTime.text = TimeUtils.getYMDHMS(userInfoBean.reg_time)
        // Amounts are prefixed with the yuan sign, and counts are joined to an empty string to
        // turn the numbers into text.
        holder.tvTodayYugu.text = "￥" + userInfoBean.daymoney;
        holder.tvMonthYugu.text = "￥" + userInfoBean.yuemoney;
        holder.tvTodayInvite.text = "" + userInfoBean.daynum;
        holder.tvMonthInvite.text = "" + userInfoBean.yuenum;
        // ProgressBar clamps values outside its range, so an out-of-range zjprocess shows as empty
        // or full.
        holder.pbProgress.progress = userInfoBean.zjprocess;
        ImageViewBind.setImage(context, holder.ivAvatar, userInfoBean.headimg, null, "circleCrop");
        // is_ceo takes priority over is_team. An is_team value other than 1 or 0 sets no badge
        // image here.
        if (userInfoBean.is_ceo == 1) {
            holder.ivLevel.setImageResource(R.mipmap.icon_mine_ceo);
        } else if (userInfoBean.is_team == 1) {
            holder.ivLevel.setImageResource(R.mipmap.icon_mine_team);
        } else if (userInfoBean.is_team == 0) {
            holder.ivLevel.setImageResource(R.mipmap.icon_mine_vip);
        }
        // The listener is built on every bind and captures this row's userInfoBean and position,
        // so each tap reports the member bound at that moment. The remark button passes the
        // position so the caller can refer back to the row, the row body passes the whole bean,
        // and invite details pass only the uid.
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(vId: View) {
                when (vId.id) {
                    R.id.tvReviseRemark -> {
                        face.showReviseRemark(userInfoBean.uid, position);
                    }
                    R.id.llContent -> {
                        face.getUserOrder(userInfoBean.uid, userInfoBean);
                    }
                    R.id.llInviteDetail -> {
                        face.getInviteDetail(userInfoBean.uid);
                    }

                }
            }
        }, holder.llContent, holder.llInviteDetail, holder.tvReviseRemark)
    }

    /**
     * Keeps the given list itself rather than a copy and redraws all rows, since no per-item
     * change information is available.
     */
    fun update(data: ArrayList<TeamListBean>) {
        this.data = data
        notifyDataSetChanged()
    }


    /**
     * Looks up each child view of item_team_adapter once, when the row is inflated, so binding
     * only assigns values. Being inner, each holder keeps a reference to its adapter.
     */
    inner class TeamHolder : RecyclerView.ViewHolder {

        val llContent: LinearLayout;
        val ivAvatar: ImageView;
        val ivLevel: ImageView;
        val tvNick: TextView;
        val tvTime: TextView;
        val tvReviseRemark: TextView;
        val llTodayYugu: LinearLayout;
        val tvTodayYugu: TextView;
        val llMonthYugu: LinearLayout;
        val tvMonthYugu: TextView;
        val llTodayInvite: LinearLayout;
        val tvTodayInvite: TextView;
        val llMonthInvite: LinearLayout;
        val tvMonthInvite: TextView;
        val llPoint: LinearLayout;
        val ivPoint: ImageView;
        val pbProgress: ProgressBar;
        val llInviteDetail: LinearLayout;


        constructor(itemView: View) : super(itemView) {
            llContent = itemView.findViewById(R.id.llContent);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            ivLevel = itemView.findViewById(R.id.ivLevel);
            tvNick = itemView.findViewById(R.id.tvNick);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvReviseRemark = itemView.findViewById(R.id.tvReviseRemark);
            llTodayYugu = itemView.findViewById(R.id.llTodayYugu);
            tvTodayYugu = itemView.findViewById(R.id.tvTodayYugu);
            llMonthYugu = itemView.findViewById(R.id.llMonthYugu);
            tvMonthYugu = itemView.findViewById(R.id.tvMonthYugu);
            llTodayInvite = itemView.findViewById(R.id.llTodayInvite);
            tvTodayInvite = itemView.findViewById(R.id.tvTodayInvite);
            llMonthInvite = itemView.findViewById(R.id.llMonthInvite);
            tvMonthInvite = itemView.findViewById(R.id.tvMonthInvite);
            llPoint = itemView.findViewById(R.id.llPoint);
            ivPoint = itemView.findViewById(R.id.ivPoint);
            pbProgress = itemView.findViewById(R.id.pbProgress);
            llInviteDetail = itemView.findViewById(R.id.llInviteDetail);
        }

    }
}
