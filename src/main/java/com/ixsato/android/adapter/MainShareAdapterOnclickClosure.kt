/*
 * Click dispatcher for one share item. It compares the clicked view's id with the ids of the
 * holder's views and performs the matching action: sharing, copying text, saving pictures, copying
 * through the presenter, or opening the goods page. Most actions go through the adapter's
 * presenter, context and type. The callback passed to Util.copyString receives a success flag. The
 * callback records the copied title only when that flag is true.
 */
package com.ixsato.android.adapter

import android.view.View
import android.widget.Toast

import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.MainShareBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.SaveBitmapToFile
import com.ixsato.android.utils.Util

internal class MainShareAdapterOnclickClosure(private val adapter: MainShareAdapter, private val holder: MainShareAdapter.Holder, private val data: MainShareBean) : RxView.Action1 {
    override fun onClick(p0: View) {
        // Views that have no matching branch are ignored.
        when(p0.id) {
            holder.llShare.id -> {
                adapter.mPresenter.shareClick(data.sid)
                // The share branch also copies the title, with false as the extra argument. It
                // shows no toast, unlike the copy branch below.
                Util.copyString(adapter.context, data.title, false) {
                    if (it) {
                        CommonDataManager.setLastClipString(data.title)
                    }
                }
                // Only adapter type 1 with exactly one goods item opens the share-type dialog.
                // Every other case, such as type 1 with two goods or any other type, calls the
                // presenter's share.
                if (adapter.type == 1) {
                    if (data.goods.size == 1) {
                        val bean = data.goods[0] as GoodsInfoBean
                        bean.shareTitle = data.title
                        // If the post has its own images, the goods bean's img_list is replaced
                        // with data.tempList and that list is shared. For example, a post with 3
                        // entries in img_list shares tempList. With none, the goods' pic_list is
                        // shared instead.
                        var imgList: ArrayList<String> = if (data.img_list.size > 0) {
                            bean.img_list = data.tempList
                            bean.img_list
                        } else {
                            bean.pic_list
                        }
                        adapter.mPresenter.showShareTypeDialog(imgList, bean)
                    } else {
                        adapter.mPresenter.share(data, adapter.type)
                    }
                } else {
                    adapter.mPresenter.share(data, adapter.type)
                }
            }
            // Both copy views share this behaviour: copy the title, then record it and show a
            // toast when the copy succeeds.
            holder.tvCollegeCopy.id, holder.llCopyWriting.id -> Util.copyString(adapter.context, data.title) {
                if (it) {
                    CommonDataManager.setLastClipString(data.title)
                    Toast.makeText(adapter.context, "复制成功", Toast.LENGTH_SHORT).show()
                }
            }
            holder.tvGoodsCopy.id -> adapter.mPresenter.copyComment(data.sid)
            holder.llSavePic.id -> {
                // The picture list comes from the adapter. An empty list shows a toast instead of
                // starting a download.
                val picList = adapter.getPicList(data)
                if (picList.size > 0) {
                    SaveBitmapToFile(adapter.context).downBitmap(picList)
                } else {
                    Toast.makeText(adapter.context, "此内容暂无图片", Toast.LENGTH_SHORT).show()
                }
            }
            holder.llCopyTkl.id -> adapter.mPresenter.copyTkl(data.sid)
            holder.rlBuy.id -> {
                // Only a post with exactly one goods item reacts. State 0 opens the goods route,
                // and any other state shows a sold-out toast. Posts with zero goods or several
                // goods do nothing.
                if (data.goods.size == 1) {
                    if ((data.goods[0] as GoodsInfoBean).state == 0) {
                        AppRoute.goodsJump(data.goods[0] as GoodsInfoBean)
                    } else {
                        Toast.makeText(adapter.context, "此商品已抢光,请选择其他心仪商品!", Toast.LENGTH_SHORT).show()
                    }
                }
            }
         }
    }
}
