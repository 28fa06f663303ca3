/*
 * Runs the search screen: the entry bundle supplies a starting keyword and goods type, and these
 * fill the input box, seed the autocomplete list and pick the starting tab of the result pager. A
 * top ad banner is also shown. Edits to the input drive the presenter's autocomplete and swap the
 * delete icon and the cancel/search label. The editor action or the label button hands the text to
 * the presenter's jumpToDetail. The presenter is built in initialize, which must run before
 * createPresenter binds it. It calls back into the SearchContract view methods here to build tabs,
 * show or hide suggestions and set text, while a soft-keyboard watcher toggles the bottom bar.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.adapter.SearchTabPagerAdapter
import com.ixsato.android.bean.TabBean
import com.ixsato.android.bean.enums.GoodsType
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.SearchContract
import com.ixsato.android.presenter.SearchPresenter
import com.ixsato.android.ui.activity.SearchActivity
import com.ixsato.android.ui.customview.SoftKeyboardStateWatcher
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.KeyBoardUtils
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment
import com.youth.banner.loader.ImageLoader
import kotlinx.android.synthetic.main.fragment_search.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class SearchFragment: BaseFragment(), SearchContract.SearchViewI, TextWatcher,
    RxView.Action1, ViewPager.OnPageChangeListener, TextView.OnEditorActionListener, SoftKeyboardStateWatcher.SoftKeyboardStateListener {

    /**
     * Null until initialize creates it; createPresenter throws if it is still null at that point.
     */
    private var mPresenter: SearchPresenter? = null
    /**
     * Starting keyword from the entry bundle; createPresenter and every onResume write it back
     * into the input.
     */
    private var keyWord = ""
    /**
     * Latest input text, refreshed by afterTextChanged; isShowAuto reads it to decide whether
     * suggestions may appear.
     */
    private var inPutWord = ""
    /**
     * Goods type code for the starting tab, defaulting to TB; initPager selects the tab whose data
     * matches it.
     */
    private var type = GoodsType.TB.type

    override fun onEnter(data: Any?) {
        super.onEnter(data)
        if (data != null) {
            data as Bundle
            // A missing key yields an empty keyword, so the input starts blank.
            keyWord = data.getString("keyword", "")
            type = data.getInt("tabs", GoodsType.TB.type)
        }
    }

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        return layoutInflater.inflate(R.layout.fragment_search,null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        // Depends on initialize having already created mPresenter.
        presenter.bind(mPresenter ?: throw NullPointerException())
        edInput?.setText(keyWord)
        edInput?.requestFocusFromTouch()
        // Puts the cursor after the prefilled keyword.
        edInput?.setSelection(keyWord.length)
        activity?: return
    }

    override fun initRequestData() {
        super.initRequestData()
        mPresenter?.getTabData()
        // The watcher reports keyboard open and close on llSearchContent back to this fragment.
        SoftKeyboardStateWatcher(llSearchContent, context).addSoftKeyboardStateListener(this)
    }

    override fun initialize() {
        // The host must be a SearchActivity, or the cast throws.
        mPresenter = SearchPresenter(this,context,childFragmentManager,activity as SearchActivity)
        autoList?.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        autoList?.adapter = mPresenter?.getAutoAdapter(keyWord)
        // 设置动画
        val forAnim = loadImage?.drawable as AnimationDrawable
        // Starts the loading animation; finishLoadAnimation stops it.
        forAnim.start()
        initBanner()
    }

    private fun initBanner() {
        val imagesPath: MutableList<Any> = mutableListOf()
        val searchTopAd = CommonDataManager.adBean?.searchTopAd
        // A missing or empty ad list hides the banner entirely.
        if (searchTopAd != null && searchTopAd.size != 0) {
            searchTopAd.forEach {
                // imagesPath keeps the same order as searchTopAd, so the banner index passed to
                // the click listener selects the matching ad.
                imagesPath.add(it.img)
            }
            banner.setOnBannerListener {
                val item = searchTopAd[it]
                AppRoute.adJump(item)
            }

            banner.setBannerStyle(1)
                .setImages(imagesPath)
                .setIndicatorGravity(6)
                .setDelayTime(3000)
                .setOffscreenPageLimit(1)
                .setImageLoader(object : ImageLoader() {
                    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                        imageView ?: return
                        // Loads only into an empty ImageView, so a view that already holds an
                        // image is not reloaded.
                        if (imageView.drawable == null) {
                            if (path != null) {
                                ImageViewBind.setImage(context, imageView, path as String, imageOption = "fitCenter")
                            }
                        }
                    }
                })
                .start()
        } else {
            banner.visibility = View.GONE
        }
    }

    override fun setEvent() {
        super.setEvent()
        edInput?.addTextChangedListener(this)
        edInput?.setOnEditorActionListener(this)
        // The four views report clicks through RxView.Action1 to onClick.
        RxView.setOnClickListeners(this, tvCancel, llDelete, tvSearchCouponCourse, tvBottomOk)
        searchPager?.addOnPageChangeListener(this)
    }

    override fun onClick(v: View) {
        if (v == null) return
        when (v) {
            tvCancel -> {
                // afterTextChanged sets this label to 取消 when the input is empty and to 搜索
                // otherwise, so the button leaves the screen on empty input and searches
                // otherwise.
                if (tvCancel.text.toString() == "取消") {
                    (activity as? SearchActivity)?.onBackPressed()
                } else {
                    if (mPresenter != null) {
                        mPresenter?.jumpToDetail(edInput?.text.toString())
                    }
                }
            }

            llDelete -> {
                // Clearing the text fires afterTextChanged with empty input, which hides the
                // delete icon and the suggestions.
                edInput.setText("")
            }
            tvSearchCouponCourse -> {
                AppRoute.jumpToUrl("https://app.shop-guide.example/SuperSearch/explain", "查找优惠券教程")
            }
            tvBottomOk -> {
                // Throws if the fragment has no activity.
                KeyBoardUtils.closeKeyboard(activity?: throw  NullPointerException())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        edInput?.setText(keyWord)
        // Moves the cursor to the end only when there is a keyword.
        if(!TextUtils.isEmpty(keyWord)) edInput?.setSelection(keyWord.length)
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        val key = edInput?.text.toString()
        // Empty input shows a toast instead of searching; every editor action is consumed by
        // returning true.
        if (!TextUtils.isEmpty(key)) {
            if (mPresenter != null) {
                mPresenter?.jumpToDetail(key)
            }
        } else {
            toast("请输入搜索关键词")
        }
        return true
    }

    override fun onSoftKeyboardClosed() {
        edInput?.clearFocus()
        // After the keyboard closes, the bar is hidden when suggestions are gone, and also when
        // both suggestions and bar are visible.
        if (autoList?.visibility == View.GONE) {
            llBottom?.visibility = View.GONE
        }
        if (autoList?.visibility == View.VISIBLE && llBottom?.visibility == View.VISIBLE) {
            llBottom?.visibility = View.GONE
        }
    }

    override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
        // The bottom bar appears with the keyboard only when the suggestion list is hidden.
        if (autoList?.visibility == View.GONE) {
            llBottom?.visibility = View.VISIBLE
        }
    }

    override fun setText(str: String) {
        edInput?.setText(str)
        // The cursor is moved only while suggestions are hidden.
        if (autoList?.visibility == View.GONE) {
            edInput?.setSelection(str.length)
        }
    }

    override fun afterTextChanged(s: Editable?) {
        inPutWord = s.toString()
        if (!TextUtils.isEmpty(inPutWord)) {
            llDelete?.visibility = View.VISIBLE
            tvCancel?.text = "搜索"
            if (mPresenter != null) {
                // Each non-empty edit requests fresh suggestions from the presenter.
                mPresenter?.searchAuto(inPutWord)
            }
        } else {
            llDelete?.visibility = View.GONE
            tvCancel?.text = "取消"
            // Emptying the input restores the main content in place of suggestions.
            isShowAuto(false)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
        // The pager callbacks are forwarded so the tab indicator tracks swipes.
        tabBar?.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        tabBar?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        tabBar?.onPageSelected(position)
        // The presenter is also told which tab is now current.
        mPresenter?.setTabs(position)
    }

    override fun initPager(commonAdapter: CommonNavigator, adapter: SearchTabPagerAdapter,tabList: ArrayList<TabBean>) {
        // A single tab hides the tab bar.
        if (tabList.size == 1) {
            tabBar?.visibility = View.GONE
        } else {
            tabBar?.visibility = View.VISIBLE
        }
        tabBar?.navigator = commonAdapter
        searchPager?.adapter = adapter
        for (i in 0 until tabList.size) {
            // Each tab's data is parsed as an int, and the first match wins. For example, type 2
            // with tab data "1","2" selects index 1. If no tab matches, the pager stays on its
            // default item.
            if (type == tabList[i].data.toInt()) {
                searchPager?.currentItem = i
                tabBar?.onPageSelected(i)
                break
            }
        }

    }

    override fun tableClick(position: Int) {
        // Jumps without a smooth scroll animation.
        searchPager?.setCurrentItem(position, false)
    }

    override fun autoUpClick(str: String) {
        edInput?.setText(str)
        edInput?.setSelection(str.length)
    }

    override fun isShowAuto(isShow: Boolean) {
        if (isShow) {
            // Even when asked to show suggestions, empty input keeps the content view instead.
            if (!TextUtils.isEmpty(inPutWord)) {
                autoList?.visibility = View.VISIBLE
                llContent?.visibility = View.GONE
            } else {
                autoList?.visibility = View.GONE
                llContent?.visibility = View.VISIBLE
            }
        } else {
            autoList?.visibility = View.GONE
            llContent?.visibility = View.VISIBLE
        }
    }

    fun finishLoadAnimation() {
        // The animation is stopped only when the loading view is visible, but the view is always
        // hidden.
        if(loadView != null && loadView.visibility == View.VISIBLE) {
            val forAnim = loadImage.drawable as AnimationDrawable
            forAnim.stop()
        }
        loadView?.visibility = View.GONE
    }
}
