/*
 * Runs the goods search results screen and its search suggestions. ARouter fills keyword, shop and
 * autoWordUrl. initData then asks the server for the tab types, stores them in barList and builds
 * the pager. PageAdapter creates one SearchGoodsItemFragment per tab and caches it in pages. Later
 * changes to keyword, sort order or filters give every cached page new arguments and call
 * refresh(true). Typing sends autoWordUrl plus the box text to the server, and the results show in
 * rvAuto in place of llContent; isAuto stops that lookup while a chosen suggestion is written into
 * the box.
 */
package com.ixsato.android.activity

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.ixsato.android.R
import com.ixsato.android.adapter.AutoWordAdapter
import com.ixsato.android.dialog.SearchFirstGuideDialog
import com.ixsato.android.face.GoodsSearchFace
import com.ixsato.android.face.OnItemClickListener
import com.ixsato.android.fragment.SearchGoodsItemFragment
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.HttpConfig
import com.ixsato.android.http.RxHttpReponseCompat
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.AutoWordUrlModel
import com.ixsato.android.model.ScreenItemModel
import com.ixsato.android.model.SearchTabModel
import com.ixsato.android.utils.KeyBoardUtils
import com.ixsato.android.utils.RxView

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.search_goods_list_activity.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 搜索商品列表
 */
@Route(path = "/meiquan/goodsSearch")
class SearchGoodsListActivity : BaseActivity(), RxView.Action1, TextView.OnEditorActionListener,
    GoodsSearchFace, TextWatcher, OnItemClickListener {

    /**
     * ARouter injects this in setContentView; initData copies it into the input box and into
     * ServerApi's keyword.
     */
    @Autowired
    @JvmField
    var keyword: String? = ""
    /**
     * Passed to getSearchTabType, with null sent as an empty string.
     */
    @Autowired
    @JvmField
    var shop: String? = null
    /**
     * Position of the selected page; onPageSelected updates it and initPager reselects it.
     */
    private var currentIndex = 0
    /**
     * Tabs from the server. Its indices are the keys of pages, and each item's data becomes that
     * page's "shop" argument.
     */
    var barList = ArrayList<ScreenItemModel>()
    /**
     * Fragments by page position, filled lazily by PageAdapter.getItem. Refreshes only reach pages
     * already in this map.
     */
    private var pages = HashMap<Int, SearchGoodsItemFragment>()
    /**
     * Column count of the current page, read back from its fragment. A count of 1 shows the lists
     * icon; any other count shows listd.
     */
    private var spanCount = 1
    /**
     * Sort key sent to pages as "order"; sortOrderChange replaces it.
     */
    private var order: String = "1"
    /**
     * JSON of the chosen filters, sent to pages as "screen"; it stays empty until screenChange
     * runs.
     */
    private var screen: String = ""

    private lateinit var firSearchDialog: SearchFirstGuideDialog

    /**
     * Prefix of the suggestion request; getAutoData appends the typed text to it. initData fetches
     * it when it is empty.
     */
    @Autowired
    @JvmField
    var autoWordUrl: String? = null

    /**
     * Suggestion strings shown by auroAdapter; setAutoData refills this list in place.
     */
    private var autoList = ArrayList<String>()
    private lateinit var auroAdapter: AutoWordAdapter

    /**
     * Nothing here sets this to false, so the guide dialog depends only on
     * ServerApi.firstOpenSearch.
     */
    private var isRun = true

    override fun setContentView() {
        // Injection runs before the layout and before initData, so the routed fields are already
        // set when they are read.
        ARouter.getInstance().inject(this)
        setContentView(R.layout.search_goods_list_activity)
    }

    override fun initView() {

        // The loading animation keeps running until the tab types arrive and loadView is hidden.
        val loadImage = findViewById<ImageView>(R.id.loadImage)
        val animDrawable = loadImage.drawable as AnimationDrawable
        animDrawable.start()

        // Both panels report back through GoodsSearchFace, via sortOrderChange and screenChange.
        sortOrderLayout.face = this
        screenDialog.face = this

        manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvAuto.layoutManager = manager
        auroAdapter = AutoWordAdapter(this, autoList, this)
        rvAuto.adapter = auroAdapter
        // The shared flag is cleared before the dialog is shown, so later openings skip the guide.
        if (isRun && ServerApi.firstOpenSearch) {
            ServerApi.firstOpenSearch = false
            firSearchDialog = SearchFirstGuideDialog(this)
            firSearchDialog.show()
        }

    }


    override fun initData() {

        // Without a routed URL it is fetched here; until it arrives, typing requests no
        // suggestions.
        if (TextUtils.isEmpty(autoWordUrl)) {
            getAutoUrl()
        }

        if (keyword != null) {
            ServerApi.get().setKeyWord(keyword!!)
        }
        inputBox.setText(keyword)
        // Puts the cursor after the keyword.
        inputBox.setSelection(keyword!!.length)

        // Pages can only be built once the tab list returns: onNext hides the loader, stores the
        // tabs, passes the sort options on and then builds the pager.
        ServerApi.get().getSearchTabType(shop ?: "",
            object : CustomObserver<SearchTabModel>(this) {
                override fun onNext(data: SearchTabModel) {
                    super.onNext(data)
                    loadView.visibility = View.GONE
                    barList = data.shop
                    sortOrderLayout.notifyData(data.order)
                    initPager()
                }
            })
    }


    private lateinit var manager: LinearLayoutManager


    /**
     * Stores the new sort key and resets the arrow icon. It closes the sort panel and the overlay,
     * then reloads every cached page.
     */
    override fun sortOrderChange(title: String, order: String) {
        this.order = order
        tvSortOrder.text = title
        ivSortOrder.setImageResource(R.mipmap.xl)
        if (sortOrderLayout.visibility == View.VISIBLE) {
            sortOrderLayout.visibility = View.GONE
        }
        if (llScreenLayout.visibility == View.VISIBLE) {
            llScreenLayout.visibility = View.GONE
        }
        refreshListData()
    }

    /**
     * Closes the filter panel and the overlay if they are open, then serialises the choices with
     * fastjson and reloads the pages. For example, a map holding k→v becomes {"k":"v"}.
     */
    override fun screenChange(screenChoose: HashMap<String, String>) {
        if (screenDialog != null) {
            if (screenDialog.visibility == View.VISIBLE) {
                screenDialog.visibility = View.GONE
                llScreenLayout.visibility = View.GONE
            }
        }
        this.screen = JSON.toJSONString(screenChoose)
        refreshListData()
    }

    /**
     * The tab navigator and the pager share positions; the listener forwards the pager's scroll
     * events to tabbar so the indicator follows swipes.
     */
    private fun initPager() {

        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = TabAdapter(this)
        if (tabbar != null) {
            tabbar.navigator = commonNavigator
        }
        val tabAdapter = PageAdapter(supportFragmentManager)

        if (pager != null) {
            pager.adapter = tabAdapter
            // Keeps the other pages alive. For example, 4 tabs give a limit of 3, so each fragment
            // stays in pages and receives refreshes.
            pager.offscreenPageLimit = barList.size - 1

            pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    tabbar.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageSelected(position: Int) {
                    currentIndex = position
                    tabbar.onPageSelected(position)
                    // Reads the new page's own column count so the toggle icon matches that page;
                    // a page missing from the map counts as 1.
                    spanCount = pages[position]?.spanCount ?: 1
                    if (spanCount == 1) {
                        ivChangeHelper.setImageResource(R.mipmap.lists)
                    } else {
                        ivChangeHelper.setImageResource(R.mipmap.listd)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                    tabbar.onPageScrollStateChanged(state)
                }

            })
        }

        // Restores the remembered page without animation.
        tabbar.onPageSelected(currentIndex)
        pager.setCurrentItem(currentIndex, false)
    }


    /**
     * Each page gets its own copy of the shared bundle plus its tab's shop value, and
     * refresh(true) reloads it with those arguments.
     */
    private fun refreshListData() {

        val bundle = Bundle()
        bundle.putString("keyword", keyword)
        bundle.putString("screen", screen)
        bundle.putString("order", order)

        for (key in pages.keys) {
            val args = Bundle(bundle)
            args.putString("shop", barList[key].data)
            pages[key]?.arguments = args
            pages[key]?.refresh(true)
        }
    }

    override fun setEvent() {
        // RxView sends clicks on these views to onClick.
        RxView.setOnClickListeners(
            this, back, ivClear,
            ivChangeHelper, llSortOrder, llScreenLayout, llScreen,inputBox
        )

        inputBox.setOnEditorActionListener(this)
        inputBox.addTextChangedListener(this)
    }

    override fun onClick(view: View) {
        when (view) {
            back -> finish()
            // Tapping the box shows suggestions again if it holds text; otherwise the results stay
            // shown.
            inputBox->{
                if(inputBox.text.toString().isNotEmpty()){
                    getAutoData()
                }else {
                    show(false)
                }
            }
            ivClear -> {
                // Clearing the box fires afterTextChanged with empty text, which hides the
                // suggestions.
                inputBox.setText("")
            }
            ivChangeHelper -> {
                // The icon shows the layout the page will switch to: a 1-column page gets listd
                // and a 2-column page gets lists. Any other count returns without changing the
                // layout.
                spanCount = pages[currentIndex]?.spanCount ?: 1
                when (spanCount) {
                    1 -> ivChangeHelper.setImageResource(R.mipmap.listd)
                    2 -> ivChangeHelper.setImageResource(R.mipmap.lists)
                    else -> return
                }
                pages[pager.currentItem]?.changeLayout()
            }
            // The overlay works as a dismiss area: touching it closes both panels and the overlay
            // itself.
            llScreenLayout -> {
                if (sortOrderLayout.visibility == View.VISIBLE) {
                    sortOrderLayout.visibility = View.GONE
                }
                if (screenDialog.visibility == View.VISIBLE) {
                    screenDialog.visibility = View.GONE
                }
                if (llScreenLayout.visibility == View.VISIBLE) {
                    llScreenLayout.visibility = View.GONE
                }
                ivSortOrder.setImageResource(R.mipmap.xl)
            }
            // Toggles the sort panel together with the overlay. If the filter panel was open, it
            // is closed and the sort panel forced open, so only one panel shows at a time.
            llSortOrder -> {
                if (sortOrderLayout.visibility == View.VISIBLE) {
                    sortOrderLayout.visibility = View.GONE
                    llScreenLayout.visibility = View.GONE
                    ivSortOrder.setImageResource(R.mipmap.xl)
                } else {
                    sortOrderLayout.visibility = View.VISIBLE
                    llScreenLayout.visibility = View.VISIBLE
                    ivSortOrder.setImageResource(R.mipmap.sl)
                }
                if (screenDialog.visibility == View.VISIBLE) {
                    screenDialog.visibility = View.GONE
                    sortOrderLayout.visibility = View.VISIBLE
                    llScreenLayout.visibility = View.VISIBLE
                    ivSortOrder.setImageResource(R.mipmap.sl)
                }
            }
            // Toggles the filter panel together with the overlay. If the sort panel was open, it
            // is closed and the filter panel forced open.
            llScreen -> {

                if (screenDialog.visibility == View.VISIBLE) {
                    screenDialog.visibility = View.GONE
                    llScreenLayout.visibility = View.GONE
                    ivSortOrder.setImageResource(R.mipmap.xl)
                } else {
                    screenDialog.visibility = View.VISIBLE
                    llScreenLayout.visibility = View.VISIBLE
                }

                if (sortOrderLayout.visibility == View.VISIBLE) {
                    sortOrderLayout.visibility = View.GONE
                    screenDialog.visibility = View.VISIBLE
                    llScreenLayout.visibility = View.VISIBLE
                    ivSortOrder.setImageResource(R.mipmap.xl)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Search action from the keyboard. It takes the box text as the keyword, gives each cached
     * page fresh arguments, refreshes it, and hides the suggestions and the keyboard. Returning
     * true consumes the action.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        keyword = inputBox.text.toString()
        for (key in pages.keys) {
            val fragment = pages[key]
            val bundle = Bundle()
            bundle.putString("shop", barList[key].data)
            bundle.putString("keyword", keyword)
            bundle.putString("screen", screen)
            bundle.putString("order", order)
            fragment?.arguments = bundle
            fragment?.refresh(true)
        }
        show(false)
        KeyBoardUtils.closeKeyboard(this)
        return true
    }


    /**
     * getCount follows barList, and getItem reads barList by position.
     */
    inner class PageAdapter(fr: FragmentManager) : FragmentPagerAdapter(fr) {

        override fun getCount(): Int {
            return barList.size
        }

        override fun getItem(position: Int): SearchGoodsItemFragment {
            // A fragment is created once per position and cached; later refreshes replace its
            // arguments. New fragments start without screen or order.
            if (!pages.containsKey(position)) {
                val fragment = SearchGoodsItemFragment()
                val bundle = Bundle()
                bundle.putString("shop", barList[position].data)
                bundle.putString("keyword", keyword)
                fragment.arguments = bundle
                pages[position] = fragment
            }
            return pages[position]!!
        }

    }

    /**
     * True only while clickItem writes into the box, so afterTextChanged skips fetching
     * suggestions for the chosen word.
     */
    private var isAuto = false

    override fun afterTextChanged(s: Editable?) {

        if (isAuto) {

        } else {
            if(inputBox.text.toString().isNotEmpty()){
                getAutoData()
            }else{
                show(false)
            }
        }

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }


    /**
     * 搜索联想词
     */

    private fun show(isShow: Boolean) {
        // True swaps the results for the suggestion list; false swaps them back.
        if (isShow) {
            llContent.visibility = View.GONE
            rvAuto.visibility = View.VISIBLE
        } else {
            llContent.visibility = View.VISIBLE
            rvAuto.visibility = View.GONE
        }
    }

    private fun getAutoUrl() {
        ServerApi.get().getAutoWordUrl(object : CustomObserver<AutoWordUrlModel>(this) {
            override fun onNext(data: AutoWordUrlModel) {
                super.onNext(data)
                // The placeholder is removed so the typed text can be appended later. For example,
                // a URL ending in "q={keyword}" becomes "q=", and typing "tea" then requests
                // "q=tea".
                autoWordUrl = data.url.replace("{keyword}", "")
            }
        })
    }


    private fun getAutoData() {
        // No request is made without a URL or with an empty box.
        if (!TextUtils.isEmpty(autoWordUrl)) {
            if (!TextUtils.isEmpty(inputBox.text.toString())) {
                getAuto("$autoWordUrl${inputBox.text}")
            }
        }
    }


    private fun getAuto(url: String) {
        HttpConfig.getApiFace().getAuto(url)
            .compose(RxHttpReponseCompat.compatSearch())
            .subscribe(object : CustomObserver<java.util.ArrayList<java.util.ArrayList<String>>>(this) {
                override fun onNext(data: java.util.ArrayList<java.util.ArrayList<String>>) {
                    super.onNext(data)
                    // An empty response leaves the current list and its visibility unchanged.
                    if (data.size == 0) {
                        return
                    }
                    setAutoData(data)
                }
            })
    }

    private fun setAutoData(data: java.util.ArrayList<java.util.ArrayList<String>>) {
        // Each inner list adds its first element. For example, [["tea","3"],["teapot","1"]] shows
        // tea and teapot.
        show(true)
        if (autoList.size != 0) {
            autoList.clear()
        }
        for (strings in data) {
            autoList.add(strings[0])
        }
        auroAdapter.update(autoList)
    }


    /**
     * Writes the chosen word into the box without a new suggestion request, hides the suggestions
     * and reloads every cached page with it as the keyword.
     */
    override fun clickItem(position: Int, str: String) {
       isAuto = true

        inputBox.setText(str)
        inputBox.setSelection(str.length)
        show(false)
        keyword = str
        refreshListData()
        isAuto = false
        KeyBoardUtils.closeKeyboard(this)
    }

}
