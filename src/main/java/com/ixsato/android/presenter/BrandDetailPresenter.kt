/*
 * Loads a brand's detail page by page and spreads it over three adapters that initAdapter adds to
 * the view in this order: a title header, a single highlighted item and a two-column goods grid.
 * request must follow initAdapter, because the adapters are reached through nullable fields and
 * calls on unset ones are skipped. The page counter p advances only on a successful reply and is
 * reset to 1 on refresh.
 */
package com.ixsato.android.presenter

import android.content.Context

import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.adapter.BrandDetailAdapter
import com.ixsato.android.adapter.BrandDetailTitleAdapter
import com.ixsato.android.adapter.GoodItemAdapter
import com.ixsato.android.bean.BrandPageBean
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.contract.BrandContract
import com.ixsato.android.http.HttpConfig
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.http.observer.SimplePageObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class BrandDetailPresenter(private val bid: Int, private val context: Context, private val mView: BrandContract.DetailView) : BasePresenter<BrandContract.DetailView>() {

    private var titleAdapter: BrandDetailTitleAdapter? = null
    private var brandAdapter: BrandDetailAdapter? = null
    private var adapter: GoodItemAdapter? = null

    private var p = 1
    private var dataList= ArrayList<GoodsInfoBean>()

    fun initAdapter() {
        if (titleAdapter == null) {
            titleAdapter = BrandDetailTitleAdapter(context)
            mView.addAdapter(titleAdapter!!)
        }
        if (brandAdapter == null) {
            brandAdapter = BrandDetailAdapter(context)
            mView.addAdapter(brandAdapter!!)
        }
        if (adapter == null) {
            val helper = GridLayoutHelper(2)
            helper.setGap(18)
            helper.setAutoExpand(false)
            helper.setPaddingLeft(18)
            helper.setPaddingRight(18)
            helper.setPaddingTop(18)
            helper.setBgColor(Util.getResColor(context,R.color.split))
            adapter = GoodItemAdapter(ArrayList<GoodsInfoBean>(), context, helper)
            mView.addAdapter(adapter!!)
        }
    }

    fun request(isRefresh: Boolean) {
        if (isRefresh) p = 1
        HttpConfig.getApiFace().getBrandDetail(p, bid)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimplePageObserver<BrandPageBean>(this@BrandDetailPresenter) {
                    override fun onNext(data: BrandPageBean) {
                        super.onNext(data)
                        p++
                        if (isRefresh) {
                            // dataList is empty before the first refresh, so the header is
                            // normally filled once; it is set again only if the previous refresh
                            // left the grid empty.
                            if (dataList.size == 0) {
                              titleAdapter?.setData(data.brand)
                            }
                            if (brandAdapter?.getItemCount() == 0 && data.list.size > 0) {
                               brandAdapter?.setData(data.list[0])
                            }
                            // the first item is shown by brandAdapter, not in the grid
                            dataList = data.list
                            // The assignment shares the reply's list rather than copying it, so
                            // removeAt changes data.list too. For example, a page of 10 leaves 9
                            // goods in the grid.
                            if(dataList.size > 0)dataList.removeAt(0)
                        } else {
                            // Later pages are appended whole, since only the first page's lead
                            // item goes to brandAdapter.
                            dataList.addAll(data.list)
                        }
                        adapter?.update(dataList)
                        mView.loadFinishData(isRefresh)
                    }

                    // loadFinishData is also called on error, so the view's refresh or load-more
                    // indicator is released on both paths.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView.loadFinishData(isRefresh)
                    }
                })
    }

}
