/*
 * Shows a paged list of system messages for a given type, with pull-to-refresh and load-more.
 * setContentView runs ARouter injection first, so type comes from the intent before any request
 * uses it. initView builds a linear list over dataList and, only for type 2, shows the first
 * collegeAd image as a banner. refresh(true) reloads page 1 and replaces the list, refresh(false)
 * appends the next page, and a failed load-more steps page back.
 */
package com.ixsato.android.activity

import android.graphics.drawable.AnimationDrawable
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.adapter.SysMessageListAdapter
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.SysMessageListModel
import com.ixsato.android.lib.AppRoute
import com.ixsato.android.utils.ImageViewBindings
import kotlinx.android.synthetic.main.activity_sys_message_list.*

import java.util.ArrayList

@Route(path = "/meiquan/sysMessageList")
class  SysMessageListActivity: BaseActivity() {

    // message type passed to the server; type 2 also shows the college banner
    @Autowired
    @JvmField
    var type: Int = 1

    internal lateinit var adapter: SysMessageListAdapter
    /**
     * Number of the page most recently requested; reset to 1 on every refresh.
     */
    private var page: Int = 1
    /**
     * Changed in place with clear and addAll rather than reassigned.
     */
    internal var dataList = ArrayList<SysMessageListModel>()

    override fun setContentView() {
        // Must run before the layout and requests so that type already holds the intent's value.
        ARouter.getInstance().inject(this)
        setContentView(R.layout.activity_sys_message_list)
    }

    override fun initView() {
        (loadImage.drawable as AnimationDrawable).start()
        val context = this
        val layoutManager = VirtualLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        val delegateAdapter = DelegateAdapter(layoutManager)
        val linearLayoutHelper = LinearLayoutHelper()
        linearLayoutHelper.setDividerHeight(20)
        adapter = SysMessageListAdapter(context, linearLayoutHelper, dataList, this)
        delegateAdapter.addAdapter(adapter)
        recyclerView.adapter = delegateAdapter

        // The banner appears only when ServerApi.ad is set, collegeAd is non-empty and type is 2;
        // otherwise ivCollege keeps the visibility given in the layout.
        if (ServerApi.ad != null) {
            if (ServerApi.ad!!.collegeAd.size > 0) {
                val collegeAd = ServerApi.ad!!.collegeAd
                if (type == 2 && collegeAd != null && collegeAd.size != 0) {
                    ivCollege.visibility = View.VISIBLE
                    ImageViewBindings.setImage(ivCollege, collegeAd[0].img, null, ImageViewBindings.FIT_CENTER)
                }
            }
        }
    }

    override fun initData() {
        refresh(true)
    }

    override fun setEvent() {
        back.setOnClickListener { finish() }
        refreshLayout.setOnRefreshListener { refresh(true) }
        refreshLayout.setOnLoadMoreListener({ refresh(false) })
        // Opens the same first collegeAd entry that the banner displays.
        ivCollege.setOnClickListener { AppRoute.adJump(this@SysMessageListActivity, ServerApi.ad!!.collegeAd[0]) }
    }

    /**
     * For example, with page at 3 a load-more requests page 4, and if that request fails page
     * drops back to 3, so the next load-more asks for page 4 again.
     */
    private fun refresh(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        } else {
            page++
        }
        ServerApi.get().getSysMessageList(page, type, object : CustomObserver<ArrayList<SysMessageListModel>>(this) {
            override fun onNext(data: ArrayList<SysMessageListModel>) {
                super.onNext(data)
                if (loadView.visibility == View.VISIBLE) {
                    loadView.visibility = View.GONE
                }
                if (null != refreshLayout) {
                    if (isRefresh) {
                        refreshLayout.finishRefresh()
                    } else {
                        refreshLayout.finishLoadMore(1000)
                    }
                }
                if (isRefresh) {
                    // Clearing only on refresh makes page 1 replace the old items, while later
                    // pages are appended.
                    dataList.clear()
                }
                dataList.addAll(data)
                // Passes the whole accumulated list together with the count of items received in
                // this response.
                adapter.updata(dataList, data.size)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if (loadView.visibility == View.VISIBLE) {
                    loadView.visibility = View.GONE
                }
                if (isRefresh) {
                    // A failed first-page request hides the list and shows the no-message view
                    // instead.
                    llNoMessage.visibility = View.VISIBLE
                    refreshLayout.visibility = View.GONE
                } else {
                    page--
                }
                if (null != refreshLayout) {
                    if (isRefresh) {
                        refreshLayout.finishRefresh()
                    } else {
                        refreshLayout.finishLoadMore(1000)
                    }
                }
            }
        })
    }
}
