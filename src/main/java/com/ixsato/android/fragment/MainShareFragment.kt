/*
 * Shows a paged list of goods shares from ServerApi.getGoodsShare in a MyRecyclerView, with two
 * clickable bars that switch the request's type between 0 and 1. The root view is inflated once
 * and cached, so dataList, page and the adapter outlive a rebuilt view hierarchy. onViewCreated
 * builds the adapter and loads page 1 only on first use, then wires pull-to-refresh (reload page
 * 1) and load-more (next page). Each response either replaces or extends dataList and hands the
 * whole list to the adapter. onResume shows or hides the agent bar from the logged-in user's info
 * and registers the tab clicks that reload with a new type.
 */
package com.ixsato.android.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.adapter.MainShareAdapter
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.GoodsInfoModel
import com.ixsato.android.utils.FileSizeUtil
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.SaveBitmapToFile
import com.ixsato.android.views.MyRecyclerView

import java.io.File

class MainShareFragment : Fragment(), RxView.Action1 {
    internal lateinit var adapter: MainShareAdapter
    private var rootView: View? = null
    /**
     * Sent as the type argument of getGoodsShare; onClick sets 0 for llTuijian and 1 for llSucai,
     * and a caller may preset it before the first load because it is public.
     */
    var type: Int = 0
    /**
     * One-based page index: refresh(true) resets it to 1 and refresh(false) increments it before
     * the request, so after page 3 a load-more asks for page 4.
     */
    private var page: Int = 1
    internal var dataList: ArrayList<GoodsInfoModel> = ArrayList()
    /**
     * Together with the empty-list check, ensures initView runs only on the first onViewCreated,
     * so the adapter is built once.
     */
    private var isInit = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns the same cached view instance on every call.
        if (rootView == null) {
            rootView = inflater!!.inflate(R.layout.main_share_fragment, container, false)
        }
        return rootView!!
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // First creation builds the adapter and loads page 1; on a later recreation with data
        // already held, only the loading indicator is finished.
        if (dataList.size == 0 && isInit) {
            isInit =   false
            initView()
            refresh(true)
        } else {
            this.view!!.findViewById<MyRecyclerView>(R.id.myRecyclerView).loadFinish(true)
        }
        // Listeners are bound on every onViewCreated call, not only the first.
        setEvent()
    }

    /**
     * @info 初始化View
     */
    private fun initView() {
        adapter = MainShareAdapter(dataList, context, LinearLayoutHelper().apply { setDividerHeight(2) })
        view!!.findViewById<MyRecyclerView>(R.id.myRecyclerView).addAdapter(adapter)
    }

    /**
     * @info 设置事件 ,如上拉加载更多,下来刷新
     */
    private fun setEvent() {
        view!!.findViewById<MyRecyclerView>(R.id.myRecyclerView).setOnRefreshListener { refresh(true) }
        view!!.findViewById<MyRecyclerView>(R.id.myRecyclerView).setOnLoadMoreListener { refresh(false) }
    }


    /**
     * @info 刷新加载数据
     */
    private fun refresh(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        } else {
            page++
        }
        ServerApi.get().getGoodsShare(page, type, object : CustomObserver<ArrayList<GoodsInfoModel>>(context) {
            override fun onNext(data: ArrayList<GoodsInfoModel>) {
                super.onNext(data)
                // The response can arrive after the view is gone, so the list is looked up
                // null-safely.
                if (view?.findViewById<MyRecyclerView>(R.id.myRecyclerView) != null) {
                    view!!.findViewById<MyRecyclerView>(R.id.myRecyclerView).loadFinish(isRefresh)
                }
                if (isRefresh) {
                    // A refresh empties the list and scrolls to the top before the new page is
                    // added, so the reloaded list starts at its first item.
                    dataList.clear()
                    scrollToHeader()
                }
                dataList.addAll(data)
                // The adapter always receives the full accumulated list, not just the new page.
                adapter.update(dataList)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if (view!!.findViewById<MyRecyclerView>(R.id.myRecyclerView) != null) {
                    view!!.findViewById<MyRecyclerView>(R.id.myRecyclerView).loadFinish(isRefresh)
                }
                // Only a failed load-more with data already shown marks the list as unable to load
                // more; a failed refresh just stops the indicator.
                if (dataList.size != 0) {
                    if (!isRefresh && view!!.findViewById<MyRecyclerView>(R.id.myRecyclerView) != null) {
                        view!!.findViewById<MyRecyclerView>(R.id.myRecyclerView).setUnLoadMore(true)
                    }
                }
            }
        })
    }

    /**
     * @info 监听刷新是否需要显示切换
     */
    override fun onResume() {
        super.onResume()
        // The agent bar is hidden when isAgent is 0 and shown for any other value; tab clicks are
        // registered only when user info exists.
        if (ServerApi.getUserInfo() != null) {
            val meInfo = ServerApi.getUserInfo()!!
            if (meInfo.isAgent == 0) {
                view!!.findViewById<LinearLayout>(R.id.llAgentBar).visibility = View.GONE
            } else {
                view!!.findViewById<LinearLayout>(R.id.llAgentBar).visibility = View.VISIBLE
            }
            RxView.setOnClickListeners(this, view!!.findViewById<LinearLayout>(R.id.llTuijian), view!!.findViewById<LinearLayout>(R.id.llSucai))
        }
        // Clears files under the share folder beside SaveBitmapToFile.path on every resume.
        FileSizeUtil.deleteShareFile(File(SaveBitmapToFile.path + "/share"))
    }

    /**
     * @info 设置不同 推荐还是素材 对应显示UI
     */
    override fun onClick(view: View) {
        // The chosen tab gets colorAccent and a visible underline; the other turns black and its
        // underline is INVISIBLE, so it keeps its layout space.
        val oringinColor = resources.getColor(R.color.colorAccent)
        val noColor = resources.getColor(R.color.black)

        // The clicked view is matched by comparing its id with the ids of the two bars in this
        // fragment's view.
        when (view.id) {
            this.view!!.findViewById<LinearLayout>(R.id.llTuijian).id -> {
                this.view!!.findViewById<TextView>(R.id.tvTuijian).setTextColor(oringinColor)
                this.view!!.findViewById<View>(R.id.tuijianView).visibility = View.VISIBLE
                this.view!!.findViewById<TextView>(R.id.tvSucai).setTextColor(noColor)
                this.view!!.findViewById<View>(R.id.sucaiView).visibility = View.INVISIBLE
                type = 0
            }
            this.view!!.findViewById<LinearLayout>(R.id.llSucai).id -> {
                this.view!!.findViewById<TextView>(R.id.tvSucai).setTextColor(oringinColor)
                this.view!!.findViewById<View>(R.id.sucaiView).visibility = View.VISIBLE
                this.view!!.findViewById<TextView>(R.id.tvTuijian).setTextColor(noColor)
                this.view!!.findViewById<View>(R.id.tuijianView).visibility = View.INVISIBLE
                type = 1
            }
        }
        // Runs for either tab, even the one already selected, reloading page 1 with the new type.
        this.view!!.findViewById<MyRecyclerView>(R.id.myRecyclerView).showLoadView()
        refresh(true)
    }


    /**
     * 滚动到指定位置
     */
    private fun scrollToHeader(position: Int = 0) {
        // Scrolls only while the view exists; the position defaults to 0, the list head.
        if (view?.findViewById<MyRecyclerView>(R.id.myRecyclerView) != null) {
            view!!.findViewById<MyRecyclerView>(R.id.myRecyclerView).scrollToPositon(position)
        }
    }

}
