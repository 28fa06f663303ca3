/*
 * Shows a cart page in a ProgressBarWebView, with a login bar above it that can be hidden. onEnter
 * reads the page type, title, URL and login flag from a Bundle. initialize sets the title, applies
 * the login flag and builds the CartPresenter. createPresenter then binds that presenter and hands
 * it the web view, so it depends on initialize having run first. The presenter reports back
 * through showCart, hideCart, showOrder, loadFinishData and loginFail, and these switch the login
 * bar or show a toast.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.contract.CartContract
import com.ixsato.android.presenter.CartPresenter
import com.ixsato.android.ui.customview.ProgressBarWebView
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment

class CartFragment : BaseTitleBarFragment(), RxView.Action1, CartContract.CartViewI {

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)

        return LayoutInflater.from(context).inflate(R.layout.fragment_cart, null)
    }

    /**
     * Stays null until initialize creates it; createPresenter dereferences it with !!.
     */
    private var mPresent: CartPresenter? = null

    private var type = ""
    private var mTitle = ""
    private var url = ""
    private var login = true

    override fun onEnter(data: Any?) {
        super.onEnter(data)

        // data must be a Bundle that carries these keys; any other type fails the cast.
        type = (data as Bundle).getString("type")
        mTitle = (data as Bundle).getString("title")
        url = (data as Bundle).getString("url")
        // Bundle.getBoolean returns false for a missing key, so a caller that omits "login" gets
        // the login bar hidden in initialize.
        login = (data as Bundle).getBoolean("login")

    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun createPresenter(presenter: MultiPresenter) {
        // Binding first ties the presenter to the framework; initData then gets the same web view
        // that login later reuses.
        presenter.bind(mPresent!!)
        mPresent?.initData(view!!.findViewById<ProgressBarWebView>(R.id.pbProgesss))
    }


    override fun initialize() {
        setTitle(mTitle)

        if (!login) {
            view?.findViewById<LinearLayout>(R.id.llLogin)?.visibility = View.GONE
        }
        // The presenter receives this view, the page type, the host activity and the URL read in
        // onEnter.
        mPresent = CartPresenter(this, type, activity as Activity, url)
    }

    override fun setEvent() {
        super.setEvent()

        RxView.setOnClickListeners(this, view!!.findViewById<TextView>(R.id.tvLogin))
    }

    override fun onClick(view: View) {
        // Matches the click by comparing the clicked view's id with the id of tvLogin.
        if (view.id == this.view!!.findViewById<TextView>(R.id.tvLogin).id) {
            mPresent?.login(this.view!!.findViewById<ProgressBarWebView>(R.id.pbProgesss))
        }
    }

    override fun showCart() {
        view?.findViewById<LinearLayout>(R.id.llLogin)?.visibility = View.GONE
    }

    override fun hideCart() {
        // Of the three presenter callbacks, only this one shows the login bar; showCart and
        // showOrder hide it.
        view?.findViewById<LinearLayout>(R.id.llLogin)?.visibility = View.VISIBLE

    }

    override fun showOrder() {
        view?.findViewById<LinearLayout>(R.id.llLogin)?.visibility = View.GONE
    }

    override fun loadFinishData(isRefresh: Boolean) {
        toast("登录成功")
    }

    override fun loginFail(fail: String) {
        toast("登录失败：$fail")

    }


}
