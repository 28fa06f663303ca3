/*
 * Binds one college category as a row that holds a horizontal RecyclerView of its school entries,
 * rendered by BusinessCollegeListItemAdapter. The constructor's type is forwarded to every item
 * adapter, which uses it to choose card sizes. Each bind creates a fresh layout manager and item
 * adapter for that row and feeds it the category's school list. The unlock flag, description and
 * title go along as well, so item clicks use the same gate as the "more" link here.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.CollegeTypeBean
import com.ixsato.android.bean.enums.AdapterItemType
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

class BusinessCollegeListAdapter(mContext: Context, private var type:Int) : BaseDelegateAdapter<CollegeTypeBean>(mContext) {

    private var context: Context = mContext

    private var manager: LinearLayoutManager?=LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL, false)
    /**
     * Holds only the item adapter from the most recent bind; rows bound earlier keep theirs
     * through their own RecyclerView.
     */
    private var adapter : BusinessCollegeListItemAdapter?=null

    override fun onCreateLayoutHelper(): LayoutHelper {
        var linearLayoutHelper = LinearLayoutHelper()
        linearLayoutHelper.setMarginTop(DisplayUtils.dp2px(context,8f))
        return linearLayoutHelper
    }

    override fun getLayoutId(): Int {
        return R.layout.adapter_bc_list
    }

    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.BusinessCollegeListAdapter.ordinal
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tv_title = holder!!.getView<TextView>(R.id.tv_title)
        val tv_growth = holder.getView<TextView>(R.id.tvGrowth)
        val moreLayout = holder.getView<LinearLayout>(R.id.moreLayout)
        val recycler_view = holder.getView<RecyclerView>(R.id.recycler_view)
        val collegeItem = mDatas?.get(position)
        tv_title.text = collegeItem!!.class_title
        // An empty description hides the growth line completely. Otherwise the line is shown
        // again, which matters for a recycled holder that was hidden earlier, and the text is
        // passed through Util.formatHtml first.
        if (collegeItem!!.unlock_desc.length == 0){
            tv_growth.visibility=View.GONE
        }else{
            tv_growth.visibility=View.VISIBLE
            tv_growth.text = Util.formatHtml(collegeItem!!.unlock_desc)
        }

        // A new manager is needed for each bind because a RecyclerView LayoutManager can be
        // attached to only one RecyclerView at a time.
        manager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL, false)
        recycler_view.layoutManager = manager
        // Builds a new item adapter on every bind so that its constructor-fixed unlock state,
        // description and title match this row's category.
        adapter = BusinessCollegeListItemAdapter(context,type,collegeItem!!.unlock,collegeItem!!.unlock_desc,collegeItem!!.class_title)
        recycler_view.adapter = adapter
        adapter?.setDatas(collegeItem!!.school)



        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(view: View) {
                when (view) {
                    moreLayout -> {
                        // This is the same gate used by the item cards: a non-empty unlock_desc
                        // with unlock not equal to 1 blocks navigation and shows the toast.
                        if (collegeItem!!.unlock_desc.length != 0&&collegeItem!!.unlock!=1) {
                            Toast.makeText(context, "未满足条件，请先满足条件", Toast.LENGTH_LONG).show()
                            return
                        }
                        ARouter.getInstance().build("/youxuanvip/CollegeListActivity").withString("mTitle", collegeItem!!.class_title).withString("classId", collegeItem!!.class_id.toString()).withInt("layoutType", collegeItem!!.layout_type).navigation()
                    }
                }
            }
        }, moreLayout)


    }
}
