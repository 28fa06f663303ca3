/*
 * Supplies tab titles to a MagicIndicator CommonNavigator, one GoodsDetailTitleBar per CatBean in
 * list order. Clicking a tab passes that tab's index to the view's onBarClick. getIndicator
 * returns null, so no indicator view is supplied under the tabs.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.view.View

import com.ixsato.android.bean.CatBean
import com.ixsato.android.contract.GoodsDetailContract
import com.ixsato.android.ui.customview.GoodsDetailTitleBar

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class GoodsDetailTabAdapter(
        private val catList: ArrayList<CatBean>,
        private var mView: GoodsDetailContract.ViewI
) : CommonNavigatorAdapter() {
    override fun getCount(): Int {
        return catList.size
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val cat = catList[index]
        val goodsDetailTitleBar = GoodsDetailTitleBar(context, cat)
        goodsDetailTitleBar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Reports the index captured when this title view was created, not a lookup of the
                // cat itself.
                mView.onBarClick(index)
            }
        })
        return goodsDetailTitleBar
    }

    override fun getIndicator(context: Context?): IPagerIndicator? {
        return null
    }
}
