/*
 * Backs a share screen for one product. init creates a picture adapter once and loads the
 * product's share images through ShareModel, caching the response in shareBean. The shared list of
 * SharedAdapterBean holds each image's selection state. choosePhoto and sharePic read and change
 * it to report the count and build the final URL list.
 */
package com.ixsato.android.presenter

import android.app.Activity
import android.content.Context

import com.alibaba.android.vlayout.VirtualLayoutManager
import com.ixsato.android.adapter.SharedPicAdapter
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.ShareBean
import com.ixsato.android.bean.SharedAdapterBean
import com.ixsato.android.contract.ShareContract
import com.ixsato.android.dialog.ShareDialog
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.ShareModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class SharePresenter : BasePresenter<ShareContract.ShareViewI>, ShareContract.SharePresenterI {
    private var mView: ShareContract.ShareViewI
    private var context: Context
    private var adapter: SharedPicAdapter? = null
    private var shareBean: ShareBean? = null
    private var goodsInfoBean: GoodsInfoBean? = null
    private val shareDialog: ShareDialog
    private var list: ArrayList<SharedAdapterBean> = ArrayList()
    var urlList = ArrayList<String>()

    constructor(
        mView: ShareContract.ShareViewI,
        context: Context,
        goodsInfoBean: GoodsInfoBean?,
        activity: Activity
    ) {
        this.mView = mView
        this.context = context
        this.goodsInfoBean = goodsInfoBean
        // The dialog is created here with a null second argument but is not used elsewhere in this
        // class.
        shareDialog = ShareDialog(context, null, activity)
    }

    fun init() {
        addAdapter()
        getPicData()

    }

    /**
     *设置分享图片适配器
     */
    private fun addAdapter() {
        if (adapter == null) {
            adapter = SharedPicAdapter(context, list, 0f, false)
            mView.addAdapter(VirtualLayoutManager(context), adapter!!)
        }
    }

    /**
     *获取分享图片数据
     */
    private fun getPicData() {
        // Without product info there is nothing to request, so an error message is shown instead.
        if (goodsInfoBean == null) {
            showError("商品数据获取失败，请重试")
            return
        }

        // A cached response skips the network call, so repeated loads reuse the first result.
        if (shareBean == null) {
            val model = ShareModel()
            model.getGoodsShare(goodsInfoBean!!.id.toString(), goodsInfoBean!!.goods_type)
                .compose(SimpleDataTransformer(bindToLifecycle<ShareBean>()))
                .subscribe(object : SimpleObserver<ShareBean>(this, compositeDisposable) {
                    override fun onNext(data: ShareBean) {
                        super.onNext(data)
                        shareBean = data
                        bindData(data)
                    }
                })
        } else {
            bindData(shareBean!!)
        }

    }

    fun bindData(data: ShareBean) {
        // The list is filled only while the adapter is missing or empty. This stops a second bind
        // from appending the same images again.
        if (adapter == null || adapter!!.getCount() <= 0) {
            val size = data.pic_list.size
            for (i in 0 until size) {
                var bean = SharedAdapterBean()
                bean.iconUrl = data.pic_list.get(i)
                list.add(bean)
            }
            adapter?.update(list)
            mView.bindData(data)
        }
    }


    /**
     *选择图片
     */

    fun choosePhoto(position: Int) {
        // Toggles one image, refreshes the adapter and recounts every selected item. For example,
        // two chosen images give choiceNumer(2).
        list.get(position).isChoosed = !list.get(position).isChoosed
        adapter?.update(list)
        var num = 0
        for (i in 0 until list.size) {
            if (list.get(i).isChoosed) {
                num = num + 1
            }
        }
        mView.choiceNumer(num)
    }


    /**
     * Collects the chosen image URLs, then appends picUrl if it is non-empty. An empty result
     * shows an error but is still returned, and the list is reused by clearing it on each call.
     */
    fun sharePic(picUrl: String): ArrayList<String> {
        urlList.clear()
        for (bean in list) {
            if (bean.isChoosed) {
                urlList.add(bean.iconUrl + "")
            }
        }
        if (picUrl.length > 0) {
            urlList.add(picUrl)
        }
        if (urlList.size == 0) {
            showError("请选择分享图片")
        }
        return urlList
    }
}
