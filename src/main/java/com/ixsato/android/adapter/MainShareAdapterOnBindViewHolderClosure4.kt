/*
 * Long-click handler for a share item. Only the holder's tvContent view reacts. It copies the
 * bean's title, and if the copy succeeds it records the title through
 * CommonDataManager.setLastClipString and shows a short toast.
 */
package com.ixsato.android.adapter

import android.view.View
import android.widget.Toast

import com.ixsato.android.bean.MainShareBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util

internal class MainShareAdapterOnBindViewHolderClosure4(private val adapter: MainShareAdapter, private val holder: MainShareAdapter.Holder, private val data: MainShareBean) : RxView.OnItemLongClickFace {
    override fun onItemLongClick(view: View) {
        // The match is made on the view object itself, so a long click on any other view falls
        // through and does nothing.
        when (view) {
            holder.tvContent -> Util.copyString(adapter.context, data.title) {
                if (it) {
                    CommonDataManager.setLastClipString(data.title)
                    Toast.makeText(adapter.context, "复制成功", Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
            }
        }
    }
}
