/*
 * Lets the user choose between sharing a goods item's pictures and opening the goods share page.
 * Picture sharing closes this sheet and hands picList to a ShareDialog made with no share data, so
 * that dialog offers image channels. Create share closes the sheet and routes to the share page
 * for goodsInfoBean. update must be called with the pictures and goods before those taps do
 * anything useful.
 */
package com.ixsato.android.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import android.widget.Toast
import com.ixsato.android.R
import com.ixsato.android.adapter.SharePathAdapter
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.utils.AppRoute

/**
 * 单个商品的发圈素材：选择多图分享，或去创建分享（商品分享页）
 * @param isShare 从发圈进入，文案已复制，提示分享时粘贴
 */
class ShareTypeDialog(
    context: Context,
    private val activity: Activity?,
    private var goodsInfoBean: GoodsInfoBean? = null,
    private val isShare: Boolean = false
) : Dialog(context, R.style.YpDialog) {

    private var picList = ArrayList<String>()
    /**
     * This is created once with null data and click=false, so every show(picList) lists the four
     * image channels.
     */
    private val shareDialog = ShareDialog(context, null, activity)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_share)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        findViewById<TextView>(R.id.tvTitle).text = "选择分享方式"
        // The pasted-text hint is made visible only when opened from the post flow.
        if (isShare) {
            findViewById<TextView>(R.id.tvDesc).apply {
                visibility = View.VISIBLE
                text = "文案已复制，分享时长按粘贴即可"
            }
        }
        // The order must match the position check below: 0 is multi-picture and 1 is create share.
        val names = arrayOf("多图分享", "创建分享")
        findViewById<GridView>(R.id.gvShare).apply {
            numColumns = names.size
            adapter = SharePathAdapter(context, arrayOf(R.drawable.icon_share_pics, R.drawable.icon_share_poster), names)
            setOnItemClickListener { _, _, position, _ ->
                if (position == 0) sharePics() else createShare()
            }
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
    }

    /**
     * 更新要分享的图片和商品
     */
    fun update(picList: ArrayList<String>, goodsInfoBean: GoodsInfoBean) {
        // No view is refreshed here; the new values are only read on the next tap.
        this.picList = picList
        this.goodsInfoBean = goodsInfoBean
    }

    private fun sharePics() {
        // With no pictures, this sheet stays open after the toast.
        if (picList.isEmpty()) {
            Toast.makeText(context, "此内容暂无图片", Toast.LENGTH_SHORT).show()
            return
        }
        dismiss()
        shareDialog.show(picList)
    }

    private fun createShare() {
        dismiss()
        // When no goods have been set, the tap only closes the sheet.
        goodsInfoBean?.let { AppRoute.jumpToShare(it) }
    }
}
