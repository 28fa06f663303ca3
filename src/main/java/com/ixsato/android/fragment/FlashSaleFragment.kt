/*
 * Shows a list of flash-sale items for one time slot, fetched from the server and shown in a
 * RecyclerView through a vlayout DelegateAdapter. The inflated root view is cached, so the same
 * view is reused when the fragment's view is created again. onViewCreated sets up the layout
 * manager and adapter only while the list is empty. It then reads the "tabModel" argument and
 * requests the data. Each successful response rebuilds the single child adapter, and either
 * outcome hides the loading view.
 */
package com.ixsato.android.fragment

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.adapter.FlashSalesAdapter
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.FlashSaleModel
import com.ixsato.android.model.FlashTabModel

/**
 * @Describe : 闪购页面
 */
class FlashSaleFragment : Fragment() {

    /**
     * Created again on every successful response. It is given the same flashList instance, not a
     * copy.
     */
    private lateinit var flashAdapter: FlashSalesAdapter
    /**
     * Kept across view recreation, so later onCreateView calls skip inflation and return the same
     * tree.
     */
    private var rootView: View? = null
    /**
     * Shared with flashAdapter, so clearing and refilling it changes what the adapter holds.
     */
    private var flashList = arrayListOf<FlashSaleModel>()
    var flashsaleTimes = 0
    var time = 0L
    var status = 0
    lateinit var tabModel: FlashTabModel
    private var isInit = false
    private lateinit var delegateAdapter: DelegateAdapter

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater!!.inflate(R.layout.sale_fragment, parent, false)
        }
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
        // delegateAdapter is lateinit and only set here, so refresh's success callback depends on
        // this having run once in this instance. With data already loaded, the cached RecyclerView
        // keeps its adapter and only the loader is hidden.
        if (flashList.size == 0) {
            initView()
        } else {
            if (getView()!!.findViewById<LinearLayout>(R.id.loadView).visibility == View.VISIBLE) {
                getView()!!.findViewById<LinearLayout>(R.id.loadView).visibility = View.GONE
            }
        }
        // Runs on every view creation, so the data is fetched again even when the list already has
        // items.
        refresh()
        setEvent()
    }

    fun initView() {
        val imageView = getView()!!.findViewById<ImageView>(R.id.loadImage)
        (imageView.drawable as AnimationDrawable).start()

        val manager = VirtualLayoutManager(context!!)
        getView()!!.findViewById<RecyclerView>(R.id.flashRv).layoutManager =
            manager
        delegateAdapter = DelegateAdapter(manager, false)
        getView()!!.findViewById<RecyclerView>(R.id.flashRv).adapter = delegateAdapter
    }

    fun refresh() {
        // Must come first so the request and the adapter use this tab's flashsaleTimes and status.
        receivedBundle()
        ServerApi.get().getFlashSale(
            flashsaleTimes.toString(),
            object : CustomObserver<ArrayList<FlashSaleModel>>(context) {
                override fun onNext(data: ArrayList<FlashSaleModel>) {
                    super.onNext(data)
                    // The response can arrive after the view is gone, so the view is looked up
                    // null-safely.
                    val loadView = getView()?.findViewById<LinearLayout>(R.id.loadView)
                    if (loadView != null) {
                        val loadView1 = getView()!!.findViewById<LinearLayout>(R.id.loadView)
                        if (loadView1.visibility == View.VISIBLE) {
                            getView()!!.findViewById<LinearLayout>(R.id.loadView).visibility =
                                View.GONE
                        }
                    }
                    // Skipped when the fragment is detached, so no adapter is built without a
                    // context.
                    if (context != null) {
                        flashAdapter = FlashSalesAdapter(
                            context!!,
                            status,
                            flashList, LinearLayoutHelper()
                        )
                        // Clearing the delegate first leaves exactly one FlashSalesAdapter
                        // attached. The list is emptied and refilled before update, so it holds
                        // only this response's items.
                        flashList.clear()
                        delegateAdapter.clear()
                        delegateAdapter.addAdapter(flashAdapter)
                        flashList.addAll(data)
                        flashAdapter.update(flashList)
                    }

                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (getView()?.findViewById<LinearLayout>(R.id.loadView) != null) {
                        val loadView = getView()!!.findViewById<LinearLayout>(R.id.loadView)
                        if (loadView.visibility == View.VISIBLE) {
                            getView()!!.findViewById<LinearLayout>(R.id.loadView).visibility =
                                View.GONE
                        }
                    }
                }

            })
    }

    private fun receivedBundle() {
        // Throws if arguments are missing or have no "tabModel". For example, a tab with
        // flashsale_times 10 sends "10" to getFlashSale.
        tabModel = arguments!!.getSerializable("tabModel") as FlashTabModel
        if (tabModel != null) {
            flashsaleTimes = tabModel.flashsale_times
            status = tabModel.status
        }
    }

    fun setEvent() {

    }
}
