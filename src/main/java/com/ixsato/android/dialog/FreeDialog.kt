/*
 * Popup on a goods detail page showing the item's picture, its title and how many users got it
 * free, named after the last entry in freeData. The go button closes the dialog and hands
 * bean.goods to GoAlibcPresenter.requestData; close only dismisses.
 */
package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.bean.GoodStuffBean
import com.ixsato.android.presenter.GoAlibcPresenter
import com.ixsato.android.utils.ImageViewBind

/**
 * 好货免单弹框：打开好货详情时若已有人获免单则弹出，可直接去抢（淘宝下单）
 */
class FreeDialog(context: Context, private val bean: GoodStuffBean, private val alibcPresenter: GoAlibcPresenter) :
        Dialog(context, R.style.YpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_free)
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        // ROUND is the image option used for rounded goods pictures.
        ImageViewBind.setImage(context, findViewById<ImageView>(R.id.ivGoods), bean.goods.pic, imageOption = ImageViewBind.ROUND)
        findViewById<TextView>(R.id.tvTitle).text = bean.goods.title
        // The last entry of freeData gives the shown nickname; an empty list gives no name.
        val latest = bean.freeData.lastOrNull()?.nickname ?: ""
        // Three entries with the last named "A" give "A等3人已获免单"; an empty list gives "等0人已获免单".
        findViewById<TextView>(R.id.tvDesc).text = "${latest}等${bean.freeData.size}人已获免单"
        findViewById<TextView>(R.id.tvGo).setOnClickListener {
            dismiss()
            alibcPresenter.requestData(bean.goods)
        }
        findViewById<TextView>(R.id.tvClose).setOnClickListener { dismiss() }
    }
}
