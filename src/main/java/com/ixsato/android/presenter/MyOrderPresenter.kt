/*
 * Loads the order-status tabs and builds the tab strip and page adapter for the view. getTabData
 * shows a loading dialog and requests the tabs. On success, initAdapter builds a MagicIndicator
 * navigator and a MyOrderPagerAdapter from the same list and passes both to the view.
 * refreshItemData later sends an updated order to one page's fragment, so it has no effect until
 * getTabData has succeeded.
 */
package com.ixsato.android.presenter

import android.content.Context
import android.support.v4.app.FragmentManager

import com.ixsato.android.adapter.MyOrderCommonAdapter
import com.ixsato.android.adapter.MyOrderPagerAdapter
import com.ixsato.android.bean.ClassifyBean
import com.ixsato.android.bean.OrderBean
import com.ixsato.android.contract.MyOrderContract
import com.ixsato.android.dialog.LoadingDialog
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.OrderModel
import com.ixsato.android.ui.fragment.MyOrderItemFragment
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class MyOrderPresenter : BasePresenter<MyOrderContract.IMyOrderView>, MyOrderContract.IMyOrderPresenter {

    private var context: Context
    private var mView: MyOrderContract.IMyOrderView
    /**
     * Stays null until the first successful tab load; refreshItemData skips its work while it is
     * null.
     */
    private var myOrderPagerAdapter: MyOrderPagerAdapter? = null

    private val model = OrderModel()
    private val fr: FragmentManager
    /**
     * Created once in the constructor and reused by every request, so show and dismiss are guarded
     * by isShowing.
     */
    private val loadingDialog: LoadingDialog


    constructor(context: Context, mView: MyOrderContract.IMyOrderView, fr: FragmentManager) : super() {
        this.context = context
        this.mView = mView
        this.fr = fr
        this.loadingDialog = LoadingDialog(this.context)
    }

    /**
     * The tabs and the pages come from the same list, so tab index n matches page index n; a tab
     * click passes that index to the view.
     */
    private fun initAdapter(dataList: ArrayList<ClassifyBean>) {
        // init indicator
        val adapter = MyOrderCommonAdapter(
                dataList
        ) { pos ->
            mView.tableClick(pos)
        }
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = adapter
        commonNavigator.isAdjustMode = true

        // init viewPager
        this.myOrderPagerAdapter = MyOrderPagerAdapter(fr, dataList)

        // The non-null assertion relies on the assignment made just above.
        mView.initPage(commonNavigator, myOrderPagerAdapter!!)
    }

    fun getTabData() {
        // The guard avoids a second show call if getTabData runs again while the dialog is still
        // up.
        if (!loadingDialog.isShowing) {
            loadingDialog.show()
        }
        model.getOrderStatus(0)
                .compose(SimpleDataTransformer<ArrayList<ClassifyBean>>(bindToLifecycle()))
                .subscribe(object : SimpleObserver<ArrayList<ClassifyBean>>(this) {
                    override fun onNext(data: ArrayList<ClassifyBean>) {
                        super.onNext(data)
                        // The page adapter is rebuilt on every successful load, which replaces any
                        // adapter that refreshItemData used before.
                        initAdapter(data)
                        if (loadingDialog.isShowing) {
                            loadingDialog.dismiss()
                        }
                    }

                    // The dialog is dismissed on both success and error, so a failed request does
                    // not leave it on screen.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (loadingDialog.isShowing) {
                            loadingDialog.dismiss()
                        }
                    }
                })
    }

    /**
     * position must be a valid page index in the current adapter; the fragment receives orderBean
     * through onBackWithData.
     */
    fun refreshItemData(position: Int, orderBean: OrderBean) {
        val item: MyOrderItemFragment? = myOrderPagerAdapter?.getItem(position)
        item?.onBackWithData(orderBean)
    }
}
