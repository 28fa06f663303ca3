/*
 * Loads the team tab configuration from TeamModel, caches its tabs, filter and sort in
 * CommonDataManager, and turns the tabs into a CommonNavigator title strip plus a TeamPagerAdapter
 * that the view installs. The navigator's adapter reads the list field each time it is asked, so
 * titles and count follow whatever getTabDataResult last stored. setWChart sends an account string
 * through SettingModel and stores the returned UserInfoBean. The one loading dialog is shared by
 * setWChart and the showLoading and dismissLoading overrides.
 */
package com.ixsato.android.presenter

import android.content.Context
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.View
import android.widget.Toast

import com.ixsato.android.R
import com.ixsato.android.adapter.TeamPagerAdapter
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.android.bean.TeamFansBean
import com.ixsato.android.bean.TeamInfoBean
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.TeamContract
import com.ixsato.android.dialog.LoadingDialog
import com.ixsato.android.dialog.TeamDialog
import com.ixsato.android.face.WChartDialogFace
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.SettingModel
import com.ixsato.android.model.TeamModel
import com.ixsato.android.ui.fragment.TeamItemFragment
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class TeamPresenter(
    private var mView: TeamContract.TeamViewI,
    private val context: Context?,
    private val fr: FragmentManager
) :
    BasePresenter<TeamContract.TeamViewI>(), TeamContract.TeamPresenterI {

    private val model: TeamModel = TeamModel()
    private var list: ArrayList<ScreenItemBean> = ArrayList()
    private lateinit var adapter: TeamPagerAdapter
    /**
     * Handed to every TeamPagerAdapter built here, so the adapter and this presenter hold the same
     * map instance.
     */
    private val pager: HashMap<Int, TeamItemFragment> = HashMap()

    /**
     * Built once from the possibly null context and reused for every show and dismiss below.
     */
    private val loadingDialog: LoadingDialog = LoadingDialog(context)
    private var sortDialog: TeamDialog? = null


    private val fansList: ArrayList<TeamFansBean> = ArrayList()
    private val numnList: ArrayList<Int> = ArrayList()

    /**
     * Tabs reach CommonDataManager.teamTabs only after this request succeeds, and
     * TeamSearchPresenter.getTabDataResult reads that field, so this must run first.
     */
    fun getTeamListConfig() {
        model.teamListConfig().compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<TeamInfoBean>(this, compositeDisposable) {
                override fun onNext(data: TeamInfoBean) {
                    super.onNext(data)
                    // All three parts are cached before the pager is built, so later readers see
                    // the same data the pager uses.
                    CommonDataManager.teamTabs = data.tabs
                    CommonDataManager.teamFilter = data.filter
                    CommonDataManager.teamSort = data.sort
                    getTabDataResult(data.tabs)
                }
            })
    }

    /**
     * Reports loading finished with true before anything else, then rebuilds the navigator and
     * adapter. With a null context only list is replaced and the view gets no pager.
     */
    fun getTabDataResult(data: ArrayList<ScreenItemBean>) {
        mView.loadFinishData(true)
        if (data.size < 0)
            return
        // Plain reference assignment, so when called from getTeamListConfig this list and
        // CommonDataManager.teamTabs are the same ArrayList.
        list = data
        if (context != null) {
            val commnavigation = getCommnavigation(context)
            commnavigation.adjustMode = true
            // Unlike TeamSearchPresenter, this adapter gets an empty keyword and the extra
            // argument 1.
            adapter = TeamPagerAdapter(fr, list, pager, "", 1)
            mView.initPager(commnavigation, adapter)
            // Passes the last tab index: five tabs give 4, an empty list gives -1.
            mView.litmitSize(list.size - 1)
        }
    }

    private fun getCommnavigation(context: Context): CommonNavigator {
        val commnavigation = CommonNavigator(context)
        commnavigation.adapter = object : CommonNavigatorAdapter() {
            // pos runs from 0 up to getCount() - 1, which is list.size - 1, so list[pos] indexes
            // the current list. With a null context the view is returned with no text, colors or
            // click listener.
            override fun getTitleView(context: Context?, pos: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                if (context != null) {
                    simplePagerTitleView.text = list[pos].title
                    simplePagerTitleView.normalColor = ContextCompat.getColor(context, R.color.text_1d)
                    simplePagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.them_f4114c)
                    simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F)
                    simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            // A click only reports the tab index to the view; changing the page is
                            // left to it.
                            mView.tableClick(pos)
                        }
                    })
                }
                return simplePagerTitleView
            }

            override fun getCount(): Int {
                return list.size
            }

            // Gives a line of height 3f in the accent color, in wrap-content mode; with a null
            // context there is no indicator.
            override fun getIndicator(context: Context?): IPagerIndicator? {
                if (context != null) {
                    val indicator = LinePagerIndicator(context)
                    indicator.setColors(ContextCompat.getColor(context, R.color.them_f4114c))
                    indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                    indicator.lineHeight = 3f
                    return indicator
                }
                return null
            }
        }
        return commnavigation
    }

    /**
     * Empty input shows a toast and sends no request. On success the result replaces
     * CommonDataManager.userInfo and face gets true. On error face gets false. The dialog is shown
     * and dismissed only while isRun is true.
     */
    fun setWChart(wxAccount: String, face: WChartDialogFace) {
        if (wxAccount.isEmpty()) {
            Toast.makeText(context, "请输入微信号", Toast.LENGTH_LONG).show()
            return
        }
        if (isRun)
            loadingDialog.show()
        SettingModel().setWXAccount(wxAccount)
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<UserInfoBean>(this, compositeDisposable) {
                override fun onNext(data: UserInfoBean) {
                    super.onNext(data)
                    CommonDataManager.userInfo = data
                    mView.showError("设置成功")
                    face.setWChartResult(true)
                    if (isRun)
                        loadingDialog.dismiss()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (isRun)
                        loadingDialog.dismiss()
                    face.setWChartResult(false)
                }
            })
    }


    /**
     * The isShowing check stops repeated calls from showing the dialog twice; nothing happens
     * while isRun is false.
     */
    override fun showLoading() {
        super.showLoading()
        if (isRun) {
            if (!loadingDialog.isShowing)
                loadingDialog.show()
        }
    }

    /**
     * Mirrors showLoading: dismisses only a showing dialog, and only while isRun is true.
     */
    override fun dismissLoading() {
        super.dismissLoading()
        if (isRun) {
            if (loadingDialog.isShowing)
                loadingDialog.dismiss()
        }
    }
}
