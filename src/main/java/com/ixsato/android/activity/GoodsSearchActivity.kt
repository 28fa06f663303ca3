/*
 * Searches goods by a keyword or title, shows the results page by page in a two-column grid, and
 * lets the user change the sort order and pick filter options. initData chooses the search term
 * and an optional shop filter. refresh then requests one page through ServerApi, using the current
 * order, page number p and the screen JSON string, and hands the response to
 * GoodsSearchActivityRefreshClosure. getSearchType loads the filter groups once, and setScreenData
 * flattens them into choiceList. Each choice tap rebuilds screen and reloads from page one.
 * loadCai replaces the grid with a no-data header plus another goods list and may open a dialog
 * whose confirm button reruns the search for a single shop.
 */
package com.ixsato.android.activity

import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.adapter.ChoiceAdapter
import com.ixsato.android.adapter.GoodItemAdapter
import com.ixsato.android.adapter.GoodsKeyWordAdapter
import com.ixsato.android.adapter.NoClickViewAdapter
import com.ixsato.android.dialog.CommonDialog
import com.ixsato.android.face.ChoiceClickFace
import com.ixsato.android.face.DialogClickFace
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.ChoiceModel
import com.ixsato.android.model.GoodsInfoModel
import com.ixsato.android.model.ScreenModel
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.RxView.setOnClickListeners
import kotlinx.android.synthetic.main.activity_goods_search.*

import kotlin.jvm.JvmField

class GoodsSearchActivity : BaseActivity(), RxView.Action1, ChoiceClickFace, DialogClickFace {
    /**
     * Confirm in the no-data dialog replaces any active filters with a fixed shop filter and
     * reloads from page one.
     */
    override fun clickOk() {
        screen = "{\"shop\":\"pdd\"}"
        refresh(true)
    }

    /**
     * Cancel leaves the search state as it is.
     */
    override fun clickCancel() {
    }

    override fun setContentView() {
        // Inject fills the @Autowired fields title, keyword and shop from the route extras, so it
        // must run before anything reads them.
        ARouter.getInstance().inject(this)
        setContentView(R.layout.activity_goods_search)
    }


    private lateinit var manager: GridLayoutManager
    @JvmField
    @Autowired
    var title: String? = ""
    @JvmField
    @Autowired
    var keyword: String? = ""
    @JvmField
    @Autowired
    var shop: String? = ""
    private lateinit var lastTv: TextView
    /**
     * Current page number: set back to 1 by a refresh and raised by one for each load-more.
     */
    var p = 1
    /**
     * Sort codes sent to the server, indexed by tab position: tv1 uses index 0, tv3 uses 2 and tv4
     * uses 3, while index 1 is never chosen here.
     */
    private val orderList = arrayOf("1", "7", "2", "6")
    private var order = orderList[0]
    /**
     * orderChange ignores sort-tab taps while this is false.
     */
    internal var hasData = false
    internal lateinit var adapter: GoodItemAdapter
    var goodsData = ArrayList<GoodsInfoModel>()
    private var keyWordAdapter: GoodsKeyWordAdapter? = null
    private val keywords = ArrayList<String>()
    private lateinit var commDialog: CommonDialog
    /**
     * Cleared in onDestroy so that showNoDataDialog does not show its dialog once the activity is
     * destroyed.
     */
    internal var isRun = true

    override fun initView() {

        val layoutHelper = GridLayoutHelper(2)
        layoutHelper.setGap(8)
        layoutHelper.setAutoExpand(false)
        layoutHelper.setBgColor(resources.getColor(R.color.split))
        adapter = GoodItemAdapter(goodsData, this, layoutHelper)

        recyclerView.addAdapter(adapter)

        // The filter panel rvScreen has its own plain two-column GridLayoutManager, separate from
        // the goods list.
        manager = GridLayoutManager(this, 2)
        rvScreen.layoutManager = manager
    }

    override fun initData() {
        // The keyword takes precedence over the title as the term given to ServerApi, and nothing
        // is set when both are null; the title bar shows title, falling back to keyword when title
        // is null.
        if (keyword != null)
            ServerApi.get().setKeyWord(keyword!!)
        else if (title != null)
            ServerApi.get().setKeyWord(title!!)
        tvTitle.text = if (title == null) keyword else title

        // A non-empty shop argument starts the search with a shop filter, in the same JSON form
        // that getChocieInfo builds.
        if (!TextUtils.isEmpty(shop)) {
            screen = "{\"shop\":\"$shop\"}"
        }
        // The first page is requested before the filter data arrives; setScreenData reads
        // choiceAdapter, so the adapter has to be assigned before the getSearchType response is
        // delivered.
        refresh(true)
        // tv1 starts as the selected sort tab, matching order = orderList[0].
        lastTv = tv1
        getSearchType()
        choiceAdapter = ChoiceAdapter(this, choiceList, this)
        rvScreen.adapter = choiceAdapter

    }

    override fun setEvent() {
        setOnClickListeners(this, back, ivSearch, tv1, ll4, tv3, tv4, llScreens, tvReset)

        // Pull-to-refresh restarts at page 1, and load-more asks for the next page.
        recyclerView.setOnRefreshListener { refresh(true) }
        recyclerView.setOnLoadMoreListener { refresh(false) }

    }

    override fun onClick(view: View) {
        when (view.id) {

            back.id -> finish()
            ivSearch.id -> ARouter.getInstance().build("/meiquan/search").navigation()
            tv1.id -> {
                orderChange(tv1, 0)
            }
            ll4.id -> {
                // The filter panel opens only after at least one filter group has arrived.
                if (llScreens.visibility == View.GONE && screenList != null && screenList.size != 0)
                    llScreens.visibility = View.VISIBLE
            }
            tv3.id -> {
                orderChange(tv3, 2)
            }
            tv4.id -> {
                orderChange(tv4, 3)
            }
            llScreens.id -> {
                if (llScreens.visibility == View.VISIBLE)
                    llScreens.visibility = View.GONE
            }
            tvReset.id -> {
                // Reset deactivates every choice, clears the filter string and reloads page 1; it
                // does nothing when no choices have loaded.
                if (choiceList == null || choiceList.size == 0)
                    return
                for (i in 0 until choiceList.size) {
                    choiceList[i].isActive = false
                }
                choiceAdapter.notifyDataSetChanged()
                screen = ""
                refresh(true)
            }
        }

    }

    private fun orderChange(textView: TextView, position: Int) {

        // Re-tapping the current tab, or tapping before hasData is true, does nothing; for
        // example, tapping tv4 sets order to "6", turns tv4 red and turns the previous tab gray.
        if (textView == lastTv || !hasData)
            return
        lastTv.setTextColor(Color.parseColor("#6c6b6c"))
        textView.setTextColor(Color.parseColor("#fc6364"))
        order = orderList[position]
        lastTv = textView
        recyclerView.showLoadView()
        recyclerView.reloadData()
        refresh(true)
    }


    /**
     * The term is keyword if it is non-empty, otherwise title, otherwise an empty string;
     * isRefresh is passed on to the response handler together with this activity.
     */
    private fun refresh(isRefresh: Boolean) {
        if (isRefresh) {
            p = 1
        } else
            p++

        val s = if (keyword == null || keyword == "") {
            if (title == null || title == "") ""
            else title!!

        } else keyword!!

        ServerApi.get().getGoodsSearch(s, order, p, this.screen, GoodsSearchActivityRefreshClosure(this, isRefresh, this))

    }


    override fun onDestroy() {
        super.onDestroy()
        isRun = false
    }

    private lateinit var choiceAdapter: ChoiceAdapter


    /**
     * On success, all adapters are cleared, a no-data layout is added on top and a new grid
     * adapter is built over the returned goods; the dialog opens only when no shop argument was
     * given.
     */
    fun loadCai() {
        ServerApi.get().caiGoodsList(object : CustomObserver<ArrayList<GoodsInfoModel>>(this) {

            override fun onNext(data: ArrayList<GoodsInfoModel>) {
                super.onNext(data)

                goodsData = data
                recyclerView.clearAdapter()

                val nodata = NoClickViewAdapter(R.layout.search_nodata_layout, this@GoodsSearchActivity)
                recyclerView.addAdapter(nodata)
                val layoutHelper = GridLayoutHelper(2)
                layoutHelper.setGap(8)
                layoutHelper.setAutoExpand(false)
                layoutHelper.setBgColor(resources.getColor(R.color.split))
                adapter = GoodItemAdapter(goodsData, this@GoodsSearchActivity, layoutHelper)
                recyclerView.addAdapter(adapter)

                if (TextUtils.isEmpty(shop)) {
                    showNoDataDialog()
                }

            }
        })

    }

    /**
     * Scrolls the goods list to the given position, 0 by default.
     */
    internal fun scrollToHeader(position: Int = 0) {
        recyclerView.scrollToPositon(position)
    }

    private var screen = ""
    private lateinit var choiceModel: ChoiceModel
    internal var screenList = ArrayList<ScreenModel>()
    private val choiceList = ArrayList<ChoiceModel>()
    private fun getSearchType() {
        ServerApi.get().getSearchType(object : CustomObserver<ArrayList<ScreenModel>>(this) {
            override fun onNext(data: ArrayList<ScreenModel>) {
                super.onNext(data)
                // screenList is stored even when it is empty, in which case ll4 will not open the
                // panel.
                screenList = data
                if (data.size != 0) {//设置筛选项
                    setScreenData(data)
                }
            }
        })
    }

    /**
     * Each group adds one title row (view type choiceAdapter.title), then one content row per
     * option whose subTitle holds the group type and whose data holds the value sent to the
     * server, so a group with 3 options adds 4 rows; rows are appended to choiceList.
     */
    private fun setScreenData(data: ArrayList<ScreenModel>) {
        for (i in 0 until data.size) {
            val model = data[i]
            val smallList = model.list
            choiceModel = ChoiceModel()
            choiceModel.setViewType(choiceAdapter.title)
            choiceModel.setTitle(model.title)
            choiceModel.setType(model.type)
            choiceList.add(choiceModel)

            for (j in 0 until smallList.size) {
                choiceModel = ChoiceModel()
                val smallModel = smallList[j]
                choiceModel.setViewType(choiceAdapter.content)
                choiceModel.subTitle = model.type
                choiceModel.data = smallModel.data
                choiceModel.setTitle(smallModel.title)
                choiceModel.isActive = smallModel.isActive
                choiceList.add(choiceModel)
            }

        }

        choiceAdapter.update(choiceList)
    }


    /**
     * Activates the tapped row and deactivates every other row with the same subTitle, so each
     * group keeps at most one active option; it then writes each active row as "subTitle":"data",
     * for example {"shop":"pdd","sort":"2"}.
     */
    override fun getChocieInfo(title: String, subTitle: String, position: Int) {
        for (i in 0 until choiceList.size) {
            val model = choiceList[i]
            var subType = model.subTitle
            if (subType == choiceList[position].subTitle) { //判断是否是相同类型
                model.isActive = position == i
            }
        }
        choiceAdapter.notifyDataSetChanged()
        screen = "{"
        for (i in 0 until choiceList.size) {
            val model = choiceList[i]
            var subType = model.subTitle
            val data = model.data
            if (model.isActive)
                screen += "\"" + subType + "\":\"" + data + "\","
        }
        // Removes the trailing comma that the loop leaves.
        screen = screen.substring(0, screen.length - 1)
        screen += "}"
        refresh(true)
    }

    /**
     * 提示搜索无数据dialog
     */
    private fun showNoDataDialog() {
        val desString = getString(R.string.search)
        val cancle = getString(R.string.cancel)
        val ok = getString(R.string.go_search)
        // This activity is passed as the click handler, so the dialog buttons reach clickOk and
        // clickCancel.
        commDialog = CommonDialog(this, desString, cancle, ok, this, 0)
        if (isRun) {
            commDialog.show()
        }

    }
}
