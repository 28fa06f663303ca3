/*
 * Fetches the ranking titles and builds a title strip plus a fragment pager for the view. getData
 * requests the titles only while tabData is empty. On success it stores the list and calls
 * getTitleDataResult, which creates a CommonNavigator with one RankingTitleBar per title. It also
 * creates a FragmentPagerAdapter that makes one RankingFragment per title. The strip reads the
 * list passed in, while the pager reads the tabData field. Both refer to the same list because
 * tabData is assigned before the builder runs.
 */
package com.ixsato.android.presenter

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.ixsato.android.bean.RankingTitleBean
import com.ixsato.android.contract.RankingContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.RankingModel
import com.ixsato.android.ui.customview.RankingTitleBar
import com.ixsato.android.ui.fragment.RankingFragment
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class NRankingPresenter(context: Context?, private val mView: RankingContract.NRankingViewI,private var fr: FragmentManager)
    : BasePresenter<RankingContract.NRankingViewI>() {


    /**
     * An empty list means the titles are not loaded yet. Once a non-empty list arrives, later
     * getData calls do nothing. If the list comes back empty, the next call requests it again.
     */
    private var tabData: ArrayList<RankingTitleBean> = ArrayList()
    /**
     * May be null; it is passed as is to CommonNavigator and to each RankingTitleBar.
     */
    private val mContext = context
    private var model = RankingModel()

    fun getData() {
        if (tabData.size == 0) {
            model.getTitle()
                    .compose(SimpleDataTransformer<ArrayList<RankingTitleBean>>(bindToLifecycle()))
                    .subscribe(object : SimpleObserver<ArrayList<RankingTitleBean>>(this) {
                        override fun onNext(data: ArrayList<RankingTitleBean>) {
                            super.onNext(data)
                            // This must be assigned before getTitleDataResult runs, because the
                            // pager adapter's getItem and getCount read this field, not the
                            // parameter.
                            tabData = data
                            getTitleDataResult(data)
                            // This is reached only on success. With no onError override here, a
                            // failed request never calls loadFinishData from this presenter.
                            mView.loadFinishData(true)
                        }
                    })
        }
    }


    private fun getTitleDataResult(titleList: ArrayList<RankingTitleBean>) {

        val commonNavigator = CommonNavigator(mContext)
        commonNavigator.isAdjustMode = true//自适应完全填充
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // Returning null gives the strip no indicator, so only the title views are drawn.
            override fun getIndicator(p0: Context?): IPagerIndicator? {
                return null
            }

            override fun getCount(): Int {
                return titleList.size
            }

            override fun getTitleView(p0: Context?, pos: Int): IPagerTitleView {
                // The title at index pos is built from titleList[pos], and clicking it reports
                // that same pos, which matches the pager page built from tabData[pos].
                val rankingTitleBar = RankingTitleBar(mContext, titleList[pos])
                rankingTitleBar.setOnClickListener {
                    mView.titleClick(pos)
                }
                return rankingTitleBar
            }
        }

        val adapter: FragmentPagerAdapter = object : FragmentPagerAdapter(fr) {
            // The pager calls this when it needs the page at position. Each page is a new
            // RankingFragment made from the matching title's fields.
            override fun getItem(position: Int): Fragment {
                val bean: RankingTitleBean = tabData[position]
                return RankingFragment.newInstance(bean.cat, bean.t_title, bean.t_desc, bean.showcat)
            }

            override fun getCount(): Int {
                return tabData.size
            }
        }
        mView.initPage(commonNavigator, adapter)
    }
}
