/*
 * Shows a single-column list of AliPayModel entries fetched page by page from
 * ServerApi.getMoneyLog for the "type" argument, with pull-to-refresh and load-more. Loading
 * starts in onViewCreated, so page 1 is fetched again every time the view is created;
 * setUserVisibleHint only sets isInit. refresh(true) restarts at page 1 and replaces the shared
 * list on success, while refresh(false) advances the page and appends. noData swaps between the
 * list and an empty-state layout: a successful reply shows the list, and a failed first-page load
 * calls noData(true).
 */
package com.ixsato.android.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.adapter.FineBalanceAdapter
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.AliPayModel
import com.ixsato.android.views.MyRecyclerView

class FineBalanceFragment : Fragment() {
    /**
     * Reused across view re-creation so the inflated layout keeps its adapter.
     */
    private var rootView: View? = null
    private var isInit = false
    private var balanceAdapter: FineBalanceAdapter? = null
    var page = 1
    var type = ""
    /**
     * The same object the adapter holds; refresh clears and refills it in place.
     */
    private var list = arrayListOf<AliPayModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        if (rootView == null)
            rootView = inflater!!.inflate(R.layout.fine_balance_fragment, parent, false)
        return rootView
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser && !isInit) {
            isInit = true
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A non-empty list means the cached root view already has its adapter, so only the loading
        // state is finished.
        if (list.size == 0)
            initView()
        else (this.view!!.findViewById<MyRecyclerView>(R.id.rvBalance)).loadFinish(true)

        // Requires a "type" argument; it must be read before refresh(true) builds the request.
        type = arguments!!.getString("type")!!
        // Runs on every view creation, so returning to the fragment reloads page 1.
        refresh(true)

        setEvent()

    }

    fun initView() {

        if (context != null) {
            balanceAdapter =
                FineBalanceAdapter(context!!, list, LinearLayoutHelper())

            view!!.findViewById<MyRecyclerView?>(R.id.rvBalance)?.addAdapter(balanceAdapter!!)
        }
    }


    fun setEvent() {
        // Pull-to-refresh reloads from page 1; load-more fetches the next page.
        view!!.findViewById<MyRecyclerView>(R.id.rvBalance).setOnRefreshListener {
            refresh(true)
        }
        view!!.findViewById<MyRecyclerView>(R.id.rvBalance).setOnLoadMoreListener {
            refresh(false)
        }
    }

    /**
     * Example: refresh(true) sets page 1, and two load-mores send pages 2 and 3; a pull-to-refresh
     * sends page 1 again and clears list once the reply arrives.
     */
    fun refresh(clear: Boolean) {
        if (clear) {
            page = 1
            view!!.findViewById<MyRecyclerView?>(R.id.rvBalance)?.resetLoadMore(true)
        } else
            page++

        ServerApi.get().getMoneyLog(
            type,
            page,
            object : CustomObserver<ArrayList<AliPayModel>>(context) {
                override fun onNext(data: ArrayList<AliPayModel>) {
                    super.onNext(data)

                    // Any successful reply, even an empty page, shows the list again.
                    noData(false)
                    view?.findViewById<MyRecyclerView?>(R.id.rvBalance)?.loadFinish(clear)

                    // The list is cleared on success only, so a failed refresh leaves the earlier
                    // rows in list.
                    if (clear)
                        list.clear()

                    list.addAll(data)

                    // update gets the full list and data.size, the number of rows just appended.
                    balanceAdapter?.update(list, data.size)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view?.findViewById<MyRecyclerView?>(R.id.rvBalance)?.apply {
                        loadFinish(clear)
                        // A failed first-page load calls noData(true); a failed load-more keeps
                        // the list and calls resetLoadMore(false).
                        if (clear) {
                            noData(true)
                        } else
                            resetLoadMore(false)
                    }
                }
            })
    }


    /**
     * Does nothing unless both llNoData and rvBalance are found in the current view; true shows
     * the placeholder and hides the list, and false does the reverse.
     */
    fun noData(noData: Boolean) {
        if (view?.findViewById<LinearLayout?>(R.id.llNoData) != null &&
            view?.findViewById<MyRecyclerView?>(R.id.rvBalance) != null
        ) {
            if (noData) {
                view!!.findViewById<LinearLayout>(R.id.llNoData).visibility = View.VISIBLE
                view!!.findViewById<MyRecyclerView>(R.id.rvBalance).visibility = View.GONE
            } else {
                view!!.findViewById<LinearLayout>(R.id.llNoData).visibility = View.GONE
                view!!.findViewById<MyRecyclerView>(R.id.rvBalance).visibility = View.VISIBLE
            }
        }
    }

}
