/*
 * Loads a picture list for one theme type from MineModel into a three-column vlayout grid, and
 * asks for a share string when a picture is clicked. initView sets up the adapter and starts the
 * first load, but only once. refresh records whether the next result replaces or extends the list,
 * and getListData applies that choice to the list the adapter shares. The loading dialog is used
 * only around the share request.
 */
package com.ixsato.android.presenter

import android.content.Context

import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.ixsato.android.adapter.ThemeAdapter
import com.ixsato.android.bean.PicBean
import com.ixsato.android.contract.ThemeContract
import com.ixsato.android.dialog.LoadingDialog
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.MineModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class ThemeItemPresenter(private var mView: ThemeContract.ThemeItemViewI, private val context: Context?,private val type:Int) :
    BasePresenter<ThemeContract.ThemeItemViewI>(), ThemeContract.ThemeItemPresenterI {

    private val model: MineModel = MineModel()
    /**
     * Cleared by the first initView that finds the list empty, so setup runs at most once per
     * instance.
     */
    private var isInit = true
    /**
     * Assigned only in initManager when context is non-null. getListData uses it, so it must be
     * set before a load completes.
     */
    private lateinit var adapter: ThemeAdapter
    private val list: ArrayList<PicBean> = ArrayList()


    private var loadingDialog: LoadingDialog = LoadingDialog(context)
    private var isRefresh = true
    fun initView() {
        if (isInit) {
            // isInit is cleared before loading, so a second initView during the first request adds
            // no second adapter.
            if (list.size == 0) {
                isInit = false
                initManager()
                refresh(true)
            }
        }
    }

    private fun initManager() {
        if (context != null) {
            // Three columns with a gap of 26, padding of 30 left and right and 18 top and bottom,
            // in the helper's units.
            val gridLayoutHelper = GridLayoutHelper(3)
            gridLayoutHelper.setGap(26)
            gridLayoutHelper.setAutoExpand(false)   // 设置是否自动扩展填充剩余空间
            gridLayoutHelper.setPaddingLeft(30)
            gridLayoutHelper.setPaddingRight(30)
            gridLayoutHelper.setPaddingTop(18)
            gridLayoutHelper.setPaddingBottom(18)
            // The adapter gets the same list instance that getListData clears and fills.
            adapter = ThemeAdapter(context, list, gridLayoutHelper, this)
            mView.addAdapter(adapter)
        }
    }



    /**
     * The flag is stored in a field because getListData runs later, in the observer, and
     * overlapping calls share that one field.
     */
    fun refresh(isRefresh: Boolean) {
        this.isRefresh = isRefresh
        model.themePicList(type).compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object :
                SimpleObserver<ArrayList<PicBean>>(
                    this,
                    compositeDisposable
                ) {
                override fun onNext(data: ArrayList<PicBean>) {
                    super.onNext(data)
                    getListData(data)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView.loadDataError()
                }
            })
    }

    fun getListData(data: ArrayList<PicBean>) {
        mView.loadFinishData(isRefresh)

        // Example: with 9 items shown, refresh(false) returning 9 gives 18, while refresh(true)
        // returning 9 gives 9.
        if (isRefresh)
            list.clear()
        list.addAll(data)
        adapter.update(list)
    }

    /**
     * Forwards a failed load to the view, the same way refresh's onError does.
     */
    override fun loadErrorData() {
        super.loadErrorData()
        mView.loadDataError()
    }

    /**
     * The dialog is dismissed on both the success and error paths. An empty response opens no
     * share dialog.
     */
    override fun clickItem(picId: Int) {
        loadingDialog.show()
        model.invitepic(picId, "sharetheme")
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object :SimpleObserver<String>(this, compositeDisposable){
                override fun onNext(data: String) {
                    super.onNext(data)
                    loadingDialog.dismiss()
                    if (data.isNotEmpty())
                        mView.shareDialog(data)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    loadingDialog.dismiss()
                }
            })

    }

}
