/*
 * Shows a goods item's pictures as a selectable list, all selected at first, and opens a save
 * dialog for the selected ones. The init block calls addAdapter before bindData so the adapter
 * exists when the pictures are pushed. choosePhoto toggles one picture, showPicDialog gathers the
 * chosen URLs for the dialog, and detachView clears isRun and closes the dialog.
 */
package com.ixsato.android.presenter

import android.content.Context

import com.ixsato.android.adapter.SharedPicAdapter
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.SharedAdapterBean
import com.ixsato.android.contract.WChatContract
import com.ixsato.android.dialog.SavePicDialog
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

import java.io.File

class WChatPresenter(private var context: Context?, private var goodsInfoBean: GoodsInfoBean, private var mView: WChatContract.WChatViewI) : BasePresenter<WChatContract.WChatViewI>(), WChatContract.WChatPresenterI {



    private var adapter: SharedPicAdapter? = null

    /**
     * One SharedAdapterBean per picture URL, shared by reference with the adapter.
     */
    private var list = ArrayList<SharedAdapterBean>()

    private var saveDialog: SavePicDialog? = null

    private var picList = ArrayList<String>()

    init {
        addAdapter()
        bindData()
    }

    private fun addAdapter() {
        if (adapter == null) {
            adapter = SharedPicAdapter(context!!, list, 100F)
            mView.addAdapter(adapter!!)
        }
    }

    private fun bindData() {
        // Uses img_list when it has entries and falls back to pic_list only when img_list is
        // empty.
        picList = if (goodsInfoBean.img_list.size > 0) goodsInfoBean.img_list else {
            goodsInfoBean.pic_list
        }

        if (picList.size > 0) {
            for (i in 0 until picList.size) {
                val bean = SharedAdapterBean()
                bean.iconUrl = picList[i]
                bean.isChoosed = true

                list.add(bean)
            }
        }

        adapter?.update(list)
    }

    fun showPicDialog() {
        val picWhiteList = ArrayList<String>()

        for (i in 0 until list.size) {
            if (list[i].isChoosed) {
                picWhiteList.add(list[i].iconUrl!!)
            }
        }

        // The dialog is built once with the first selection; later calls pass the new selection
        // through update after show.
        if (saveDialog == null) {
            saveDialog = SavePicDialog(context!!, picWhiteList) { file: ArrayList<File> ->
                mView.savePic(file)
            }
        }

        // After detachView sets isRun to false, this shows neither the dialog nor the error
        // message.
        if (isRun) {
            if (picWhiteList.size > 0) {
                saveDialog?.show()
                saveDialog?.update(picWhiteList)
            } else {
                mView.showError("至少选择一张图片")
            }
        }
    }

    override fun detachView() {
        super.detachView()
        isRun = false

        if (saveDialog != null && saveDialog!!.isShowing) {
            saveDialog?.dismiss()
        }
    }

    fun choosePhoto(position: Int) {
        // position must be a valid index into list.
        list[position].isChoosed = !list[position].isChoosed

        adapter?.update(list)
    }
}
