/*
 * Supplies the shared lifecycle for the framework's fragments: a cached root view, one-time setup,
 * presenter wiring, a connectivity receiver and a hook that detects returns. On the first
 * onViewCreated it calls initialize(), setEvent() and createPresenter(), in that order, and then
 * attaches this view to multiPresenter; later view recreations skip all of this. Connectivity
 * changes arrive through onNetWorkChange and trigger initRequestData() only after setup has run.
 * onDestroy detaches and destroys the presenter and unregisters the receiver.
 */
package com.obrivia.mvp.framelibrary.ui.fragment

import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.bumptech.glide.Glide
import com.obrivia.mvp.framelibrary.contract.Contract
import com.obrivia.mvp.framelibrary.face.IBaseFragment
import com.obrivia.mvp.framelibrary.face.NetChangeFace
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.utils.NetWorkChangReceiver

/**
 * <p>描述：Fragment基类</p>
 */
abstract class BaseFragment : Fragment(), IBaseFragment, Contract.View, NetChangeFace {
    private var rootView: View? = null
    /**
     * Holds whatever was last passed to onEnter; it stays null until then.
     */
    var mDataIn: Any? = null
    private var mFirstResume = true
    open var multiPresenter: MultiPresenter = MultiPresenter()
    private var netWorkChangeReceiver: NetWorkChangReceiver? = null
    var showNoNetLayout = false


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null)
            rootView = getLayoutView()
        return rootView!!
    }

    /**
     * Stays true until the first onViewCreated completes setup; it gates both the one-time setup
     * and the network-driven reloads.
     */
    private var isInit = true
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
        // This runs on every view creation but registers only once, because initNetReceiver
        // returns early when a receiver already exists.
        initNetReceiver()
        if (isInit) {
            initialize()
            setEvent()
            isInit = false
            // The presenter is created and attached after initialize() and setEvent(), so code in
            // those two cannot rely on an attached presenter.
            createPresenter(multiPresenter)
            multiPresenter.attachView(this)
        }
    }

    override fun showLoading() {

    }

    override fun dismissLoading() {
    }

    override fun noMoreData() {

    }

    override fun loadFinishData(isRefresh: Boolean) {

    }

    override fun loadDataError() {
    }

    override fun showError(msg: String?, showError: Boolean) {
        if (showError)
            toast(msg)
    }

    open fun toast(string: String?) {
        if (string != null && context != null)
            Toast.makeText(context, string, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (context != null)
            Glide.get(context!!).clearMemory()
    }

    override fun processBackPressed(): Boolean {
        return false
    }

    override fun onEnter(data: Any?) {
        mDataIn = data
    }

    override fun onBack() {
    }

    override fun onBackWithData(data: Any?) {
    }

    override fun onResume() {
        super.onResume()
        // The first onResume is the initial display; every later one, for example after the
        // fragment resumes from a pause, calls onBack().
        if (!mFirstResume) onBack()
        if (mFirstResume) mFirstResume = false
    }

    override fun onDestroy() {
        super.onDestroy()
        multiPresenter.detachView()
        multiPresenter.destroy()
        if (netWorkChangeReceiver != null && context != null) {
            context?.unregisterReceiver(netWorkChangeReceiver)
        }
    }

    private fun initNetReceiver() {
        if (netWorkChangeReceiver != null) {
            return
        }
        netWorkChangeReceiver = NetWorkChangReceiver(this)
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // The receiver is registered on the fragment's context, so it stays registered until
        // onDestroy rather than onDestroyView.
        context?.registerReceiver(netWorkChangeReceiver, filter)
    }

    override fun onNetWorkChange(isConnectivity: Boolean) {
        // A connect event that arrives before setup has finished is ignored; after that, each
        // reported connection triggers initRequestData().
        if (isConnectivity && !isInit) {
            initRequestData()
        }
    }

    /**
     * 第一次网络连接或者网络恢复的时候，初始化加载数据
     */
    open fun initRequestData() {}

    /**
     * 获取布局文件
     */
    abstract fun getLayoutView(): View

    /**
     * 本Fragment的根View（onCreateView之后才有；视图销毁后仍是缓存的根View）
     */
    fun requireView(): View =
        view ?: rootView ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")

    /**
     * 初始化与软件逻辑相关
     */
    abstract fun initialize()

    /**
     * 设置一些事件
     */
    open fun setEvent() {}

    /**
     * 创建presenter
     */
    abstract fun createPresenter(presenter: MultiPresenter)
}
