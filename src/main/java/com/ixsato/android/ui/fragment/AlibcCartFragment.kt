/*
 * Shows a shopping-cart coupon summary that is either loaded right away or gated behind a login
 * panel, depending on AlibcUtils.isLogin(). initialize builds both presenters and starts a
 * spinning loading icon; createPresenter then binds them and starts the first cart request.
 * Results come back through requestDataSuccess, setAdapter and loadDataError, which switch between
 * the loading, header-text and no-data panels. The refresh and login clicks re-run the same
 * request. onResume replays any summary cached in CommonDataManager.alibcCartData.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.R
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.AlibcCartContract
import com.ixsato.android.presenter.AlibcCartPresenter
import com.ixsato.android.presenter.GoAlibcPresenter
import com.ixsato.android.utils.AlibcUtils
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseBarFragment
import kotlinx.android.synthetic.main.activity_alibc_cart.*

class AlibcCartFragment : BaseBarFragment(), AlibcCartContract.IAlibcCartView, RxView.Action1 {
    private lateinit var mPresenter: AlibcCartPresenter
    private lateinit var goAlibcPresenter: GoAlibcPresenter
    // Spins a full turn around the view's own centre (pivot 0.5, 0.5 relative to self). Duration,
    // repeat and interpolator are set each time before it starts.
    private val rotateAnimation = RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f)


    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGResource(R.drawable.bg_gradient_them, false)
        return layoutInflater.inflate(R.layout.activity_alibc_cart, null)
    }

    // Both presenters are lateinit and assigned in initialize only when activity is non-null, so
    // this relies on initialize having run with an attached activity. When logged out, no request
    // is made until the login click succeeds.
    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter, goAlibcPresenter)
        if (AlibcUtils.isLogin()) {
            mPresenter.getCartData(false)
        } else {
            if (llLogin != null && llLogin.visibility == View.GONE) {
                llLogin.visibility = View.VISIBLE
            }
        }
    }


    // Restarts the loading spin each time the fragment becomes visible. Hiding it does not stop
    // the animation here.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            rotateAnimation.duration = 1000
            rotateAnimation.repeatCount = Animation.INFINITE
            rotateAnimation.interpolator = LinearInterpolator()
            ivLoading?.startAnimation(rotateAnimation)
        }
    }

    override fun initialize() {
        if (activity != null) {
            mPresenter = AlibcCartPresenter(this, activity!!)
            goAlibcPresenter = GoAlibcPresenter(activity!!, false)
        }

        rotateAnimation.duration = 1000
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.interpolator = LinearInterpolator()
        ivLoading?.startAnimation(rotateAnimation)

        //设置布局View
        goodsRecycler?.showLoadView(false)
        goodsRecycler?.setUnRefresh()
        goodsRecycler?.setUnLoadMore()

        // Defaults to true only when there is no arguments bundle; a bundle without the key gives
        // getBoolean's default, false.
        val hasBackButton = arguments?.getBoolean("hasBackButton") ?: true

        if (hasBackButton) {
            ivBack?.visibility = View.VISIBLE
        } else {
            ivBack?.visibility = View.INVISIBLE
        }
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, ivQuestion, ivBack, llRefresh, tvLogin)
    }

    override fun onClick(v: View) {
        if (v == null) return
        when (v) {
            ivQuestion -> {
                AppRoute.jumpToUrl("http://www.app.example/article/detail?aid=78", "")
            }

            ivBack -> {
                activity?.finish()
            }

            // Shows the loading panel and hides the no-data panel before requesting again, this
            // time passing true instead of the false used on first load.
            llRefresh -> {
                if (llLoading != null && llLoading.visibility == View.GONE) {
                    llLoading.visibility = View.VISIBLE
                }
                if (llNoData != null && llNoData.visibility == View.VISIBLE) {
                    llNoData.visibility = View.GONE
                }
                mPresenter.getCartData(true)
            }

            tvLogin -> {
                // On success, loads the cart and hides the login panel. On failure, shows a fixed
                // error message and leaves the panel visible.
                goAlibcPresenter.loginAlibc { isSuccess, _: String? ->
                    if (isSuccess) {
                        mPresenter.getCartData(false)
                        if (llLogin.visibility == View.VISIBLE) {
                            llLogin.visibility = View.GONE
                        }
                    } else {
                        showError("登录授权失败， 请卸载手机淘宝从新安装，即可解决！")
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Replays the cached coupon count and amount, so the header matches CommonDataManager
        // every time the fragment resumes.
        if (CommonDataManager.alibcCartData != null) {
            requestDataSuccess(CommonDataManager.alibcCartData!!.coupon_num, CommonDataManager.alibcCartData!!.province_money)
        }
    }

    override fun requestDataSuccess(coupon_num: String, province_money: String) {
        if (llLoading != null && llLoading.visibility == View.VISIBLE) {
            llLoading.visibility = View.GONE
        }
        // Both values are inserted as-is between black text segments and coloured #ea2640. For
        // example, coupon_num "3" and province_money "12.5" highlight "3" and "12.5".
        val desc = "<font color='#000000'>发现</font><font color='#ea2640'>${coupon_num}张</font><font color='#000000'>优惠券，可为您省</font><font color='#ea2640'>${province_money}元</font>"
        tvTitle?.text = Util.formatHtml(desc)
    }

    override fun setAdapter(adapter: DelegateAdapter.Adapter<*>) {
        goodsRecycler?.addAdapter(adapter)
    }

    override fun loadDataError() {
        super.loadDataError()
        // Resets the header to zero coupons and zero amount and hides the loading panel before
        // showing the no-data panel.
        requestDataSuccess("0", "0")
        if (llNoData != null) {
            llNoData.visibility = View.VISIBLE
        }
    }

    override fun onEnter(data: Any?) {
        super.onEnter(data)
        val bundle = Bundle()
        // Replaces any existing arguments. Data that is not a Boolean, including null, becomes
        // false, so the back button ends up INVISIBLE.
        bundle.putBoolean("hasBackButton", data as? Boolean ?: false)
        arguments = bundle
    }

    companion object {
        fun newInstance(hasBackButton: Boolean): AlibcCartFragment {
            val fragment = AlibcCartFragment()
            val bundle = Bundle()
            bundle.putBoolean("hasBackButton", hasBackButton)
            fragment.arguments = bundle
            return fragment
        }
    }
}
