/*
 * Shows one tab's goods in a two-column grid, loading them page by page from ServerApi by the cid
 * argument. The first time the fragment becomes visible it reads cid and loads page 1, and the
 * list's load-more callback asks for the next page. Results accumulate in list, which the adapter
 * holds.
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

import kotlinx.android.synthetic.main.jd_item_fragment.*

class JdItemFragment : Fragment() {

    // Page number of the last request: reset to 1 on refresh and raised by one on each load-more.
    var page = 1
    var cid: String = ""
    private var list  = ArrayList<CollageDataModel>()


    private var rootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if(rootView == null){
            rootView = inflater!!.inflate(R.layout.jd_item_fragment, container, false);
        }
        return rootView;
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(isVisibleToUser && !isInit){
            // The fragment's arguments must be set before it is first shown, since they are read
            // with a non-null assertion.
            cid = arguments!!.getString("cid")
            refresh(true)
            isInit = true;
        }
    }

    private var isInit: Boolean = false
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty list means no adapter has been added yet; otherwise the existing one is kept
        // and only the loading state is ended.
        if(list.size == 0){
            initView()
        }else{
            rvJidong.loadFinish(true)
        }
        setEvent()
    }

    fun initView() {
        if(context == null)
            return
        // Two columns with an 8 gap; the adapter gets the same list instance, so later changes to
        // list reach it through update.
        val helper = GridLayoutHelper(2)
        helper.setGap(8)
        helper.setAutoExpand(false);
        helper.setBgColor(resources.getColor(R.color.split))
        collageAdapter = DGoodAdapter(context!!, list, helper)
        rvJidong?.addAdapter(collageAdapter!!)
    }

    fun setEvent() {
        rvJidong?.noRefresh()
        rvJidong?.setOnLoadMoreListener { refresh(false) }
    }

    // From page 3, a load-more asks for page 4, and a refresh asks for page 1 and resets
    // load-more.
    fun refresh(isRefresh: Boolean) {
        if(isRefresh){
           page = 1
            rvJidong?.resetLoadMore(isRefresh)
        }else{
           page++
        }

        ServerApi.get().getGoodsJdList(cid, page, object : CustomObserver<ArrayList<CollageDataModel>>(context){
            override fun onNext(data: ArrayList<CollageDataModel>) {
                super.onNext(data)

                rvJidong?.loadFinish(isRefresh)
                // A refresh replaces the contents and a load-more appends. update gets the whole
                // list plus the number of new items.
                if(isRefresh){
                    list.clear()
                }
                list.addAll(data)
                collageAdapter?.update(list,data.size);

            }

            override fun onError(e: Throwable) {
                super.onError(e)
                rvJidong?.loadFinish(isRefresh)
                // After a failed load-more, load-more is reset so the user can try again.
                if(!isRefresh){
                    rvJidong?.resetLoadMore(false)
                }
            }
        })
    }


    private var collageAdapter: DGoodAdapter? = null
}
