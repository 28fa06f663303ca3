/*
 * Backs the earnings screen. requestData fetches the user's earnings through a new MineModel and
 * passes them to the view. showDialog opens a single-button dialog whose button label is read from
 * a string resource when the presenter is built. changeClickbg restyles a row of four text tabs so
 * that the first one passed in appears selected.
 */
package com.ixsato.android.presenter

import android.content.Context
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.bean.EarningsBean
import com.ixsato.android.contract.EarnContract
import com.ixsato.android.dialog.SingleDialog
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.MineModel
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class EarnPresenter(
    private var mView: EarnContract.EarnViewI,
    private var context: Context?
) : BasePresenter<EarnContract.EarnViewI>(),
    EarnContract.EarnPresenterI {
    private lateinit var singleDialog: SingleDialog
    /**
     * Dereferences `context` at construction, so a null context throws here even though the
     * methods below check for null.
     */
    private val ok = context!!.resources.getString(R.string.know)
    fun requestData() {
        MineModel().getUserEarnings()
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object :
                SimpleObserver<EarningsBean>(this, compositeDisposable) {
                override fun onNext(data: EarningsBean) {
                    super.onNext(data)
                    mView.bindData(data)
                }
            })
    }

    fun showDialog(title: String, desc: String) {
        // Returns without showing anything when there is no context.
        context ?: return
        // A new dialog is built on every call, replacing the previous reference.
        singleDialog = SingleDialog(context!!, title, desc, ok)
        singleDialog.show()
    }

    /**
     * The caller must pass the selected tab as `t1`; the others are reset to theme-coloured text
     * on a transparent background.
     */
    fun changeClickbg(
        t1: TextView,
        t2: TextView,
        t3: TextView,
        t4: TextView,
        type: Int
    ) {
        context?.let {
            val text = Util.getResColor(it, R.color.them_ff2346)
            val transp = Util.getResColor(it, R.color.transparent)
            // Types 1 and 4 give the end tabs rounded left or right corners; for example, type 4
            // gives `t1` the right-rounded drawable, and type 2 gives it a plain fill in the theme
            // colour.
            when (type) {
                1 -> t1.background = Util.getResDrawable(it, R.drawable.corner_ff2346_left_bg_c15)
                4 -> t1.background = Util.getResDrawable(it, R.drawable.corner_ff2346_right_bg_c15)
                else -> t1.setBackgroundColor(text)
            }
            t1.setTextColor(Util.getResColor(it, R.color.white))
            t2.setTextColor(text)
            t3.setTextColor(text)
            t4.setTextColor(text)
            t2.setBackgroundColor(transp)
            t3.setBackgroundColor(transp)
            t4.setBackgroundColor(transp)
        }
    }

}
