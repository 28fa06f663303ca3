/*
 * A base Activity that runs a fixed setup order in onCreate: layout, initialize, setEvent,
 * createPresenter, attaching the view, then registering a connectivity receiver. The receiver
 * calls onNetWorkChange, which runs initRequestData whenever a broadcast reports a connection
 * after setup. CONNECTIVITY_ACTION is sticky, so registering usually delivers the current state at
 * once. onDestroy detaches and destroys the presenter and unregisters the receiver. The loading
 * and paging callbacks do nothing unless overridden.
 */
package com.obrivia.mvp.framelibrary.ui.activity

import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Toast

import com.obrivia.mvp.framelibrary.contract.Contract
import com.obrivia.mvp.framelibrary.face.NetChangeFace
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.utils.NetWorkChangReceiver

/**
 * <p>描述：Activity基类</p>
 */
abstract class XActivity : AppCompatActivity(), Contract.View, NetChangeFace {
    open var multiPresenter: MultiPresenter = MultiPresenter()
    private var netWorkChangeReceiver: NetWorkChangReceiver? = null
    /**
     * Stays true until the setup steps finish, so connectivity callbacks can't trigger loading on
     * a half-built Activity.
     */
    private var isInit = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initialize()
        setEvent()
        // The subclass fills multiPresenter here, before attachView runs on it.
        createPresenter(multiPresenter)
        multiPresenter.attachView(this)
        isInit = false
        // Registered last, after isInit is false, so the immediate broadcast on registering can
        // start the first load.
        initNetReceiver()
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

    /**
     * A null msg shows nothing, because toast skips null.
     */
    override fun showError(msg: String?, showError: Boolean) {
        if (showError)
            toast(msg)
    }

    open fun toast(string: String?) {
        if (string != null)
            Toast.makeText(this, string, Toast.LENGTH_SHORT).show()
    }

    /**
     * The receiver is unregistered only if onCreate got as far as registering it.
     */
    override fun onDestroy() {
        super.onDestroy()
        multiPresenter.detachView()
        multiPresenter.destroy()
        if (netWorkChangeReceiver != null) {
            unregisterReceiver(netWorkChangeReceiver)
        }
    }

    private fun initNetReceiver() {
        netWorkChangeReceiver = NetWorkChangReceiver(this)
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(netWorkChangeReceiver, filter)
    }

    override fun onNetWorkChange(isConnectivity: Boolean) {
        // Every broadcast that reports a connection calls initRequestData again, so it should
        // tolerate repeat calls.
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
    abstract fun getLayoutId(): Int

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
