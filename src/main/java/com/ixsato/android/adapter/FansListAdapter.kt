/*
 * Binds each row of a vlayout linear section to a fan's avatar, role icon, level icon, nickname
 * and a metric that depends on the current tab. The update method stores the tab and order modes,
 * then replaces or appends the data, so every row is shown in the same mode. Only tab 2 shows the
 * free-buy button, which opens that row's freeUrl.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.FansListBean
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util

class FansListAdapter(var context: Context, var tabType: Int = 1, var orderType: Int = 1) : BaseDelegateAdapter<FansListBean>(context) {

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mDatas[position]
        val ivHead = holder.getView<ImageView>(R.id.ivHead)
        val ivFansType = holder.getView<ImageView>(R.id.ivFansType)
        val ivUserLevel = holder.getView<ImageView>(R.id.ivUserLevel)
        val tvUser = holder.getView<TextView>(R.id.tvUser)
        val tvTypeTitle = holder.getView<TextView>(R.id.tvTypeTitle)
        val tvTypeDesc = holder.getView<TextView>(R.id.tvTypeDesc)
        val tvFreeBuy = holder.getView<TextView>(R.id.tvFreeBuy)
        ImageViewBind.setImage(context, ivHead, item.headimg, null, "circleCrop")
        // A role_name of "1" or "0" picks an icon, and any other value sets no image here.
        if (item.role_name == "1") {
            ivFansType?.setImageResource(R.mipmap.icon_fans_list_zhishu)
        } else if (item.role_name == "0") {
            ivFansType?.setImageResource(R.mipmap.icon_fans_list_fushu)
        }

        // is_ceo is checked before is_team, so a fan with is_ceo 1 and is_team 0 shows the CEO
        // icon.
        if (item.is_ceo == 1) {
            ivUserLevel.setImageResource(R.mipmap.icon_mine_ceo)
        } else if (item.is_team == 1) {
            ivUserLevel.setImageResource(R.mipmap.icon_mine_team)
        } else if (item.is_team == 0) {
            ivUserLevel.setImageResource(R.mipmap.icon_mine_vip)
        }

        tvUser?.text = "${item.nickname}"
        // A tabType outside 1 to 3 leaves the title, description and button as they were.
        when (tabType) {
            1 -> { //总返现
                if (orderType == 1) {
                    tvTypeTitle?.text = "总返现预估:"
                } else {
                    tvTypeTitle?.text = "近30天返现预估:"
                }
                // The yen sign is wrapped in small tags and parsed by Util.formatHtml, so a
                // val_num of 12.5 shows a smaller ¥ before 12.5.
                val descStr = "<small>\uffe5</small>${item.val_num}"
                tvTypeDesc?.text = Util.formatHtml(descStr)
                tvFreeBuy?.visibility = View.GONE
            }
            2 -> { //最近活跃
                tvTypeTitle?.text = "最近活跃:"
                tvTypeDesc?.text = "${item.val_num}"
                tvFreeBuy?.visibility = View.VISIBLE
            }
            3 -> {//近7日拉新
                tvTypeTitle?.text = "近7日拉新:"
                tvTypeDesc?.text = "${item.val_num}"
                tvFreeBuy?.visibility = View.GONE
            }
        }

        // The listener is set again on every bind and captures this position's item, so a click
        // opens that row's freeUrl.
        RxView.setOnClickListeners({
            when (it) {
                tvFreeBuy -> { //分享0元商品
                    AppRoute.jumpToUrl(item.freeUrl, "分享0元商品")
                }
            }
        }, tvFreeBuy)
    }

    /**
     * The modes are stored before the data changes, so any later bind uses the new tab. The
     * default type 0 matches no tab branch.
     */
    fun update(isRefresh: Boolean = true, list: ArrayList<FansListBean>, type: Int = 0, orderType: Int = 1) { //1:总返现 2:最近活跃 3:七定拉新
        tabType = type
        this.orderType = orderType
        if (isRefresh) {
            setDatas(list)
        } else {
            addDatas(list)
        }
    }

    override fun getLayoutId(): Int = R.layout.adapter_fans_list
}
