/*
 * Home screen fragment with a category tab bar linked to a ViewPager, a title bar whose background
 * can come from ad data, and buttons for search, messages, cart and a category popup. An
 * IndexPresenter, built in initialize, supplies the tab navigator, the pager adapter and the
 * popup, and reaches back through the IndexContract callbacks (pushMsg, initPage, onBarClick,
 * onPopOnClick). The pager is wired in onResume only when it has no adapter yet and
 * CommonDataManager.catList is set, and its page events are forwarded to tabBar so the indicator
 * follows swipes. Shared state (unread flag, user info, category list, ad data, status bar height)
 * is read from and written to CommonDataManager.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.ixsato.android.R
import com.ixsato.android.bean.enums.GoodsType
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.IndexContract
import com.ixsato.android.presenter.IndexPresenter
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment

import kotlinx.android.synthetic.main.fragment_index.*

class IndexFragment: BaseFragment(), IndexContract.IndexViewI, RxView.Action1, ViewPager.OnPageChangeListener {

    // Stays null until initialize creates it, so createPresenter's non-null assertion relies on
    // initialize having run first.
    private var mPresenter: IndexPresenter? = null
    // Updated on every page selection.
    private var lastPosition = 0

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        return layoutInflater.inflate(R.layout.fragment_index, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
    }

    companion object {
        fun newInstance(): IndexFragment {
            return IndexFragment()
        }
    }

    override fun initRequestData() {
        super.initRequestData()
        // The safe call means no tab data is requested if the presenter has not been created yet.
        mPresenter?.getTabData()
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, llSearch, flMsg, ivCart, ivClassify)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.llSearch -> {
                AppRoute.jumpToSearch("", GoodsType.TB.type)
            }
            R.id.flMsg -> {
                // Opening messages clears the global new-message flag and hides the dot before
                // navigating, so the dot does not reappear on return.
                CommonDataManager.setHaveNew(false)
                if (ivMsgNoRead.visibility == View.VISIBLE) {
                    ivMsgNoRead.visibility = View.GONE
                }
                AppRoute.jumpMsg()
                if (CommonDataManager.userInfo != null) {
                    // The read count is zeroed, and the self-assignment sends the changed object
                    // back through the userInfo setter.
                    CommonDataManager.userInfo!!.read_num = 0
                    CommonDataManager.userInfo = CommonDataManager.userInfo
                }
            }
            R.id.ivCart -> {
                // 购物车
                ARouter.getInstance().build("/youxuanvip/AlibcCartActivity").navigation()
            }
            R.id.ivClassify -> {
                mPresenter?.showPopWindow()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mPresenter?.initHaveMsg()
        loadBg()
        // The adapter check stops the pager from being rebuilt on every resume; if catList is
        // still null, the pager stays empty until a later resume or initPage call.
        if (indexPager?.adapter == null) {
            if (CommonDataManager.catList != null) {
                initPage()
            }
        }
    }

    // The dot shows when haveNew is true, otherwise only when readNum is non-zero: for example,
    // haveNew=false with readNum=3 shows it, and readNum=0 hides it.
    override fun pushMsg(haveNew: Boolean, readNum: Int) {
        if (ivMsgNoRead != null) {
            if (haveNew) {
                ivMsgNoRead.visibility = View.VISIBLE
            } else {
                if (readNum == 0) {
                    ivMsgNoRead?.visibility = View.GONE
                } else {
                    ivMsgNoRead?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * 滚动到指定的位置
     */
    override fun onBarClick(index: Int) {
        // Passing false jumps straight to the page without the smooth-scroll animation.
        indexPager?.setCurrentItem(index, false)
    }

    override fun initialize() {
        val layoutParams = llTitle.layoutParams as RelativeLayout.LayoutParams
        // Pushes the title bar down by the stored status bar height so it sits below the status
        // bar.
        layoutParams.setMargins(0, CommonDataManager.barHeight, 0, 0)
        mPresenter = IndexPresenter(context, this, llTitle)
    }

    /**
     * 设置标题导航指示
     */
    override fun initPage() {
        if (tabBar != null) {
            tabBar.navigator = mPresenter?.getCommNavigator(context)
        }
        if (indexPager != null) {
            indexPager.adapter = mPresenter?.getPagerAdapter(childFragmentManager)
        }
        indexPager?.addOnPageChangeListener(this)
        // Starts on the first tab each time the pager is wired.
        indexPager?.currentItem = 0
    }

    override fun onPageScrollStateChanged(state: Int) {
        tabBar?.onPageScrollStateChanged(state)
    }

    // Forwarding all three pager events keeps the tab indicator in step with the swipe.
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        tabBar?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        tabBar?.onPageSelected(position)
        lastPosition = position
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.unreceivedBrocast()
        context?.let {
            // Frees Glide's in-memory image cache once this screen is destroyed.
            Glide.get(it).clearMemory()
        }
    }

    // A popup choice moves both the tab indicator and the pager to the same position.
    override fun onPopOnClick(position: Int) {
        tabBar?.onPageSelected(position)
        indexPager?.currentItem = position
    }

    // Holds the first successfully loaded title background, so later resumes reuse it without
    // another Glide request.
    private var bgDrawable: Drawable? = null

    // Returns without change when there is no context, no titleBg view, no ad data or an empty
    // topAdBg; otherwise it shows the cached drawable as a bitmap, or loads the URL with fitCenter
    // and caches the result.
    private fun loadBg() {
        if (context == null) {
            return
        }
        if (titleBg == null) {
            return
        }
        CommonDataManager.adBean?.let {
            if (TextUtils.isEmpty(it.topAdBg)) {
                return
            }
            bgDrawable?.let {
                val mBitmap = Util.drawable2Bitmap(it)
                titleBg.setImageBitmap(mBitmap)
                return
            }
            val options = RequestOptions().fitCenter()
            Glide.with(context!!)
                    .asDrawable()
                    .load(it.topAdBg)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>?,
                                isFirstResource: Boolean
                        ): Boolean {
                            // Returning false lets Glide carry on with its default failure
                            // handling for the target.
                            return false
                        }

                        override fun onResourceReady(
                                resource: Drawable?,
                                model: Any?,
                                target: Target<Drawable>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                        ): Boolean {
                            bgDrawable = resource
                            // Returning false lets Glide still place the drawable into titleBg
                            // itself; the listener only keeps a reference.
                            return false
                        }
                    })
                    .apply(options)
                    .into(titleBg)
        }
    }
}
