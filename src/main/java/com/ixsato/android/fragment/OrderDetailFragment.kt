/*
 * Shows a paged list of agent orders inside an OrderDetailActivity. It loads pages from ServerApi
 * using filters read from the host activity and an order state picked by the "type" argument or by
 * two buttons. onAttach stores the host, onCreateView inflates the layout once and reuses it, and
 * onViewCreated attaches the adapter, sets the state, loads page one and registers listeners.
 * refresh serves both pull-to-refresh and load-more: it resets or advances the page, and the
 * result either replaces or extends the shared list the adapter shows.
 */
package com.ixsato.android.fragment

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.activity.OrderDetailActivity
import com.ixsato.android.adapter.NoClickViewAdapter
import com.ixsato.android.adapter.OrderDetailAdapter
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.OrderModel
import com.ixsato.android.utils.RxView
import com.ixsato.android.views.MyRecyclerView

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.textColor

class OrderDetailFragment : Fragment(), RxView.Action1 {
    /**
     * Throws if called before onCreateView returns or after the view is destroyed, which is why
     * the network callbacks check view first.
     */
    private fun requireView(): View = view!! // support 28's Fragment has no requireView()
    lateinit private var detailActivity: OrderDetailActivity
    private var isInit = false
    var type = ""
    internal var orderAdapter: OrderDetailAdapter? = null
    internal var list = ArrayList<OrderModel>()
    /**
     * Sent to the server as the order state: "1" or "3" from the type argument, "1" or "2" from
     * the buttons, otherwise it stays "0".
     */
    private var orderState = "0"
    private var channelType = ""
    private var teamType = ""
    private var times = ""
    private var rootView: View? = null
    private var tradeid = ""
    /**
     * One-based page index. A failed load-more undoes its increment, so after a failed request for
     * page 3 the next load-more asks for page 3 again.
     */
    private var page = 1

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Throws ClassCastException if the fragment is attached to any other activity.
        detailActivity = activity as OrderDetailActivity
    }

    private var noClickAdapter: NoClickViewAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root view is kept across view recreation, so the RecyclerView and its adapter
        // survive with it.
        if (rootView == null) {
            rootView = inflater!!.inflate(R.layout.order_detail_fragment, parent, false)
        }
        isInit = true
        return rootView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isInit) {

        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A non-empty list means the kept view already has the adapter, so adding it again would
        // attach a second one; only the loading state is finished.
        if (list.size == 0) {
            initView()
        } else {
            requireView().findViewById<MyRecyclerView>(R.id.rvOrder)?.loadFinish(true)
        }
        Log.v("---------tag--", "---onViewCreated-----")
        // The "type" argument must be present. It is read before changeOrderState, and that runs
        // before refresh so the first request carries the right state.
        type = this.arguments!!.getString("type")!!
        changeOrderState()
        refresh(true)
        setEvent()
    }

    private fun changeOrderState() {
        // "effective" gives state "1" and shows llFirmOrder, and "lossseEffective" gives "3" and
        // hides it. Any other type hides it and keeps the current state, initially "0".
        when (type) {
            "effective" -> {
                orderState = "1"
                requireView().findViewById<LinearLayout>(R.id.llFirmOrder).visibility = View.VISIBLE
            }
            "lossseEffective" -> {
                orderState = "3"
                requireView().findViewById<LinearLayout>(R.id.llFirmOrder).visibility = View.GONE
            }
            else -> {
                requireView().findViewById<LinearLayout>(R.id.llFirmOrder).visibility = View.GONE
            }
        }
    }

    fun initView() {
        context?.let {
            orderAdapter = OrderDetailAdapter(it, list, LinearLayoutHelper())
            // If context is null nothing is attached and orderAdapter stays null, so later update
            // calls are skipped by the safe call.
            requireView().findViewById<MyRecyclerView>(R.id.rvOrder)?.addAdapter(orderAdapter as DelegateAdapter.Adapter<RecyclerView.ViewHolder>)
        }
    }

    fun setEvent() {
        requireView().findViewById<MyRecyclerView>(R.id.rvOrder)?.setOnRefreshListener {
            refresh(true)
        }
        requireView().findViewById<MyRecyclerView>(R.id.rvOrder)?.setOnLoadMoreListener {
            refresh(false)
        }
        // Clicks on both buttons are routed to this fragment's onClick.
        RxView.setOnClickListeners(this, requireView().findViewById(R.id.tvPayment), requireView().findViewById(R.id.tvBalance))

    }

    override fun onClick(view: View) {
        when (view.id) {
            requireView().findViewById<TextView>(R.id.tvPayment).id -> {
                // Payment selects state "1" and balance selects "2". Either one shows llFirmOrder,
                // highlights itself, greys the other and reloads from page one.
                orderState = "1"
                requireView().findViewById<LinearLayout>(R.id.llFirmOrder).visibility = View.VISIBLE
                changeBackground(requireView().findViewById(R.id.tvPayment), requireView().findViewById(R.id.tvBalance))
                screenRefresh()
            }
            requireView().findViewById<TextView>(R.id.tvBalance).id -> {
                orderState = "2"
                requireView().findViewById<LinearLayout>(R.id.llFirmOrder).visibility = View.VISIBLE
                changeBackground(requireView().findViewById(R.id.tvBalance), requireView().findViewById(R.id.tvPayment))
                screenRefresh()
            }
        }
    }

    /**
     * t1 gets the red selected style and t2 the grey unselected style.
     */
    private fun changeBackground(t1: TextView, t2: TextView) {
        t1.backgroundDrawable = context!!.resources.getDrawable(R.drawable.circle_red_2d2c_bg)
        t1.textColor = context!!.resources.getColor(R.color.red_2d2c)

        t2.backgroundDrawable = context!!.resources.getDrawable(R.drawable.circle_gray_eb_bg)
        t2.textColor = context!!.resources.getColor(R.color.text_4f)
    }


    fun screenRefresh() {
        if (requireView().findViewById<MyRecyclerView>(R.id.rvOrder) != null) {
            requireView().findViewById<MyRecyclerView>(R.id.rvOrder).reloadData()
            refresh(true)
        }
    }

    fun refresh(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
            requireView().findViewById<MyRecyclerView>(R.id.rvOrder)?.resetLoadMore(isRefresh)
            // Filters are re-read from the activity only on refresh. Load-more reuses the last
            // captured values, so every page of one listing uses the same query.
            channelType = detailActivity.channelType
            teamType = detailActivity.teamType
            times = detailActivity.time
        } else
            page++
        ServerApi.get().getAgentOrder(channelType, teamType, orderState, tradeid, times, page,
                object : CustomObserver<ArrayList<OrderModel>>(context) {
                    override fun onNext(data: ArrayList<OrderModel>) {
                        super.onNext(data)
                        // The response can arrive after the view is destroyed, and requireView
                        // would then throw.
                        if (view == null) return
                        noData(false)
                        requireView().findViewById<MyRecyclerView>(R.id.rvOrder)?.loadFinish(isRefresh)
                        if (isRefresh) {
                            // A refresh replaces the rows and a load-more appends them. With 20
                            // rows and 10 new ones, list holds 30 and update receives the list and
                            // 10.
                            list.clear()
                        }
                        list.addAll(data)
                        orderAdapter?.update(list, data.size)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // The page rollback happens before the view check, so the counter stays
                        // correct even when the view is gone.
                        if (!isRefresh) page--
                        if (view == null) return
                        requireView().findViewById<MyRecyclerView>(R.id.rvOrder)?.let {
                            requireView().findViewById<MyRecyclerView>(R.id.rvOrder).loadFinish(isRefresh)
                            if (isRefresh) {
                                // A failed refresh swaps in the no-data panel, while a failed
                                // load-more keeps the loaded rows and resets load-more.
                                noData(true)
                            } else {
                                requireView().findViewById<MyRecyclerView>(R.id.rvOrder)?.resetLoadMore(isRefresh)
                            }
                        }
                    }
                })
    }

    fun noData(noData: Boolean) {
        // Nothing changes unless both views exist in the layout.
        if (requireView().findViewById<LinearLayout>(R.id.llNoData) != null && requireView().findViewById<MyRecyclerView>(R.id.rvOrder) != null) {
            if (noData) {
                requireView().findViewById<LinearLayout>(R.id.llNoData).visibility = View.VISIBLE
                requireView().findViewById<MyRecyclerView>(R.id.rvOrder).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.llNoData).visibility = View.GONE
                requireView().findViewById<MyRecyclerView>(R.id.rvOrder).visibility = View.VISIBLE
            }
        }
    }

}
