package com.ixsato.android.presenter

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.app.FragmentManager
import android.support.v4.content.LocalBroadcastManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.ixsato.android.R
import com.ixsato.android.adapter.DrawableTopAdapter
import com.ixsato.android.adapter.IndexPagerAdapter
import com.ixsato.android.adapter.IndexTabAdapter
import com.ixsato.android.bean.CatBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.IndexContract
import com.ixsato.android.dialog.BasePopWindow
import com.ixsato.android.model.IndexModel
import com.ixsato.android.ui.customview.MyGridView
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter
import com.ixsato.android.http.transformer.SimpleDataTransformer

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class IndexPresenter(
    private var context: Context?, private var mView: IndexContract.IndexViewI,
    private var llTitle: LinearLayout
) : BasePresenter<IndexContract.IndexViewI>(), IndexContract.IndexPresenterI,
    AdapterView.OnItemClickListener {

    private var mode = IndexModel()
    private var catList = arrayListOf<CatBean>()

    /**
     * Only flag "1" is handled. A missing showMsgStatus extra counts as true, and the count sent
     * is always 0.
     */
    private val received = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            var flag = intent.getStringExtra("flag")
            if (flag == "1") { //推送消息
                if (intent.getBooleanExtra("showMsgStatus", true)) {
                    mView.pushMsg(true, 0)
                } else {
                    mView.pushMsg(false, 0)
                }
            }
        }
    }

    /**
     * Registers only when context is non-null. unreceivedBrocast must be called later, or
     * LocalBroadcastManager keeps a reference to this receiver and, through it, this presenter.
     */
    init {
        val filter = IntentFilter("com.ixsato.android.pullReceive")
        context?.let {
            LocalBroadcastManager.getInstance(it).registerReceiver(received, filter)
        }
    }

    /**
     * 获取分类列表
     */
    fun getTabData() {
        // The categories are fetched only while the list is empty. Once loaded, later calls do
        // nothing, but an empty server reply lets the next call fetch again.
        if (catList.size == 0) {
            mode.getCatData()
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<ArrayList<CatBean>>(this, compositeDisposable) {
                    override fun onNext(data: ArrayList<CatBean>) {
                        super.onNext(data)
                        // CommonDataManager receives this same list object. initPage runs only
                        // after both are set.
                        catList = data
                        CommonDataManager.catList = catList
                        mView.initPage()
                    }
                })
        }
    }

    /**
     * Built from whatever catList holds at call time. Calling this before getTabData delivers
     * gives the adapter the old empty list.
     */
    fun getPagerAdapter(fr: FragmentManager): IndexPagerAdapter {
        return IndexPagerAdapter(fr, catList)
    }

    fun getCommNavigator(context: Context?): CommonNavigator {
        val commonNavigatorAdapter = IndexTabAdapter(catList, mView)
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = commonNavigatorAdapter
        return commonNavigator
    }

    /**
     * 初始化消息数
     */
    fun initHaveMsg() {
        // read_num is used only when a user is logged in. Otherwise the count is 0.
        CommonDataManager.userInfo?.let {
            mView.pushMsg(CommonDataManager.getHaveNew(), CommonDataManager.userInfo!!.read_num)
        } ?: run {
            mView.pushMsg(CommonDataManager.getHaveNew(), 0)
        }
    }

    /**
     * 注销广播
     */
    fun unreceivedBrocast() {
        context?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(received)
        }
    }

    /**
     * onItemClick uses this, so it must not fire before showPopWindow has run at least once.
     */
    private lateinit var popupWindow: PopupWindow
    /**
     * 显示popWindow
     */
    @SuppressLint("InflateParams")
    fun showPopWindow() {
        var view = LayoutInflater.from(context).inflate(R.layout.classify_popupmenu, null)
        // Throws if context is null.
        popupWindow = BasePopWindow(context!!)
        popupWindow.contentView = view
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.height = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.setBackgroundDrawable(Util.getResDrawable(context, R.color.trans80))
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.showAsDropDown(llTitle)

        val ivClose = view.findViewById<ImageView>(R.id.ivClose)
        val myGridView = view.findViewById<MyGridView>(R.id.myGridView)

        // Both lists follow catList order, so a grid position is also a catList index.
        var picList = catList.map { it.dir_img } as ArrayList<String>
        var nameList = catList.map { it.title } as ArrayList<String>

        myGridView.adapter = DrawableTopAdapter(
            context, picList, nameList, isUrlImg = true,
            imgHeight = 40f
        )
        myGridView.onItemClickListener = this

        RxView.setOnClickListeners(RxView.Action1 { popupWindow.dismiss() }, ivClose)
        // Tapping anywhere on the content view dismisses the popup, not only the close button.
        RxView.setOnClickListeners(RxView.Action1 { popupWindow.dismiss() }, view)
    }

    /**
     * The position is forwarded unchanged and indexes the catList order used to build the grid.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        popupWindow.dismiss()
        mView.onPopOnClick(position)
    }
}
