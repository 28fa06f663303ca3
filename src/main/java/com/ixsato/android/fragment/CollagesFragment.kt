/*
 * Shows a two-column grid of CollageDataModel items fetched page by page from
 * ServerApi.getGoodsPddList for the string passed in arguments under "cid". The first load runs
 * once, when setUserVisibleHint reports the fragment visible. Later pages come from the list's
 * load-more listener, and pull-to-refresh is switched off. refresh(true) restarts at page 1 and
 * replaces the shared list, while refresh(false) advances the page and appends. The adapter holds
 * the same list object and is told how many rows the last page added.
 */
package com.ixsato.android.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.adapter.DGoodAdapter
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.CollageDataModel
import com.ixsato.android.views.MyRecyclerView

class CollagesFragment : Fragment() {

    /**
     * Kept across onCreateView calls so the fragment hands back the same inflated layout, with its
     * adapter attached, when its view is created again.
     */
    private var rootView: View? = null
    /**
     * Guards the first load so it happens only the first time the fragment becomes visible.
     */
    private var isInit = false
    private var collageAdapter: DGoodAdapter? = null
    var page = 1
    var cid: String = ""
    /**
     * Shared with collageAdapter: refresh mutates it in place and passes it back through update.
     */
    private var list = arrayListOf<CollageDataModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        if (rootView == null)
            rootView = inflater!!.inflate(R.layout.collage_fragment, parent, false)
        return rootView
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser && !isInit) {
            // Requires arguments with a "cid" entry; cid must be set before refresh builds the
            // request.
            cid = arguments!!.getString("cid")
            //页面可见后 加载 调取接口的代码
            refresh(true)
            isInit = true
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // An empty list means nothing has been loaded yet, so the adapter is built; otherwise the
        // cached root view already has it and only the loading state is finished.
        if (list.size == 0)
            initView()
        else (this.view!!.findViewById<MyRecyclerView>(R.id.rvCollage)).loadFinish(true)

        setEvent()
    }

    fun initView() {

        if (context != null) {
            // Two columns with a gap of 8 between cells.
            val linearLayoutHelper = GridLayoutHelper(2)
            linearLayoutHelper.setGap(8)
            linearLayoutHelper.setAutoExpand(false)
            linearLayoutHelper.bgColor = resources.getColor(R.color.split)

            collageAdapter =
                DGoodAdapter(context!!, list, linearLayoutHelper)

            view!!.findViewById<MyRecyclerView?>(R.id.rvCollage)?.addAdapter(collageAdapter!!)
        }
    }


    fun setEvent() {
        // Disables pull-to-refresh, so the only reload from page 1 is the refresh(true) on first
        // visibility.
        view!!.findViewById<MyRecyclerView?>(R.id.rvCollage)?.noRefresh()
        view!!.findViewById<MyRecyclerView?>(R.id.rvCollage)?.setOnLoadMoreListener {
            refresh(false)
        }
    }

    /**
     * Example: the first load requests page 1, and two load-mores request pages 2 and 3; a later
     * refresh(true) goes back to page 1 and clears list once the reply arrives.
     */
    fun refresh(clear: Boolean) {
        if (clear) {
            page = 1
            // Safe calls are used because this can run from setUserVisibleHint before the view
            // exists.
            view?.findViewById<MyRecyclerView?>(R.id.rvCollage)?.resetLoadMore(clear)
        } else
            page++

        ServerApi.get().getGoodsPddList(
            page,
            cid,
            object : CustomObserver<ArrayList<CollageDataModel>>(context) {
                override fun onNext(data: ArrayList<CollageDataModel>) {
                    super.onNext(data)

                    view?.findViewById<MyRecyclerView?>(R.id.rvCollage)?.loadFinish(clear)

                    // Clearing only on success keeps the old rows on screen if a refresh fails.
                    if (clear)
                        list.clear()

                    list.addAll(data)

                    // Passes the whole list plus data.size, the number of rows this page added.
                    collageAdapter?.update(list, data.size)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view?.findViewById<MyRecyclerView?>(R.id.rvCollage)?.apply {
                        loadFinish(clear)
                        // Only a failed load-more calls resetLoadMore(false); a failed first page
                        // just finishes the loading state.
                        if (!clear)
                            resetLoadMore(false)
                    }
                }
            })
    }

}
