/*
 * Builds a category browsing screen with Anko: a top bar with a back button, a search box and a
 * search button, then, on request, a column of category tabs next to a paging area. createView
 * makes the top bar and keeps its back, search and input views in fields so the caller can attach
 * behaviour. createTabbarView stores the category map and builds TabbarUI, which fills
 * tabbarContainer and viewPager. currentTab relies on those two fields and on lastIndex to move
 * the highlight between tabs. ContentUI and ItemUI build a three-column grid and its cells, and
 * pass adapters and clicks to separate listener classes.
 */
package com.ixsato.android.view.activityUI

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.View
import android.widget.AbsListView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.lib.ServerApi
import com.ixsato.android.model.HotSearch
import com.ixsato.android.view.NoScrollViewPager
import com.ixsato.android.view.simpleDraweeView
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.gridView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.textColor
import org.jetbrains.anko.hintTextColor
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import java.util.ArrayList
import java.util.HashMap

class CatListUI : AnkoComponent<CatListUI> {
    lateinit var backView: View
    lateinit var searchView: View
    private var searchBoxView: View? = null
    lateinit var inputBox: EditText
    lateinit var viewPager: ViewPager
    /**
     * Category map set by createTabbarView. TabbarUI reads only its size and makes one tab per
     * key.
     */
    lateinit var data: HashMap<String, ArrayList<HotSearch>>
    internal lateinit var tabbarContainer: LinearLayout
    /**
     * Index of the tab now styled as active. It starts at 0, so the first tab counts as active
     * before any call, and currentTab(0) only restyles that tab.
     */
    private var lastIndex = 0

    /**
     * Returns the root vertical layout held by the AnkoContext. The top bar sits 10dp below its
     * top edge and spans its full width.
     */
    override fun createView(ui: AnkoContext<CatListUI>): View = ui.apply {
        // 主容器
        verticalLayout {
            // 设置背景色为白色
            backgroundColor = Color.WHITE
            // 顶部
            linearLayout {
                // 返回
                backView = linearLayout {
                    simpleDraweeView {
                        // 定义组件属性：uri
                        setImageURI("asset:///images/topbar_arrow_blue_left.webp")
                        // 设置宽高比
                        aspectRatio = 0.516129f
                    }.layoutParams = LinearLayout.LayoutParams(dip(9), wrapContent).apply {
                        // Keeps a 5dp gap between the arrow and the 返回 label.
                        this.rightMargin = context.dip(5)
                    }
                    textView("返回") {
                        // 设置字体颜色
                        textSize = 13f
                        textColor = Color.BLACK
                    }
                    // 设置整体居中
                    gravity = Gravity.CENTER
                    // 设置内边距
                    setPadding(dip(10), dip(10), dip(10), dip(10))
                }.apply { layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent) }
                // 搜索框容器
                searchBoxView = linearLayout {
                    simpleDraweeView {
                        setImageURI("asset:///images/search.webp")
                    }.layoutParams = LinearLayout.LayoutParams(dip(15), dip(15)).apply {
                        this.rightMargin = context.dip(5)
                    }
                    // Weight 1 inside the box gives the field all the width left over by the two
                    // 15dp icons, which keeps the clear icon at the right edge.
                    inputBox = editText {
                        // 去掉背景色
                        backgroundDrawable = null
                        hint = "输入商品名或粘贴淘宝标题"
                        hintTextColor = Color.parseColor("#666666")
                        textSize = 14f
                        setPadding(0, 0, 0, 0)
                        // Keeps the field to one line, so the box height matches its icons.
                        setSingleLine()
                    }.apply { layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply { weight = 1f } }

                    simpleDraweeView {
                        setImageURI("asset:///images/clear.webp")
                        // Empties the text in place. inputBox is assigned in the statement above,
                        // so it is set before any click can arrive.
                        setOnClickListener { inputBox.text.clear() }
                    }.layoutParams = LinearLayout.LayoutParams(dip(15), dip(15)).apply {
                        this.leftMargin = context.dip(5)
                    }

                    // The box gets width 0 and weight 1 after this block, so it stretches across
                    // the space between the back and search buttons.
                    backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.serach_box_bg)
                    setPadding(dip(5), dip(5), dip(5), dip(5))
                    gravity = android.view.Gravity.CENTER_VERTICAL
                }.apply { layoutParams = LinearLayout.LayoutParams(0, wrapContent).apply { weight = 1f; gravity = Gravity.CENTER_VERTICAL } }

                // 搜索按钮
                searchView = linearLayout {
                    textView("搜索") {
                        // 设置字体颜色
                        textSize = 13f
                        textColor = Color.BLACK
                    }
                    // 设置整体居中
                    gravity = Gravity.CENTER
                    // 设置内边距
                    setPadding(dip(10), dip(10), dip(10), dip(10))
                }.apply { layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent) }

                // 设置顶部背景
                this.backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.cat_list_header_bg)
            }.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply { this.topMargin = context.dip(10) }
        }
    }.view

    /**
     * Needs createTabbarView to have run first; otherwise the lateinit tabbarContainer or
     * viewPager throws. index must be a valid child position, and each child must be a
     * LinearLayout whose first child is a TextView. Example: with lastIndex 0, currentTab(2) shows
     * page 2 without animation, turns tab 2 red on its active background, resets tab 0 to black on
     * the plain background, and sets lastIndex to 2.
     */
    fun currentTab(index: Int) {
        val item = tabbarContainer.getChildAt(index) as LinearLayout

        // 滑动页面
        viewPager.setCurrentItem(index, false)

        item.backgroundDrawable = ContextCompat.getDrawable(item.context, R.drawable.cat_list_tabbar_active)
        (item.getChildAt(0) as TextView).textColor = Color.parseColor("#ff464e")
        // When the same tab is chosen again, it is only restyled as active, and nothing is reset.
        if (index != lastIndex) {
            val lastItem = tabbarContainer.getChildAt(lastIndex) as LinearLayout
            lastItem.backgroundDrawable = ContextCompat.getDrawable(item.context, R.drawable.cat_list_tabbar_bg)
            (lastItem.getChildAt(0) as TextView).textColor = Color.BLACK
            this.lastIndex = index
        }

    }

    /**
     * The map must be stored before TabbarUI is built, because TabbarUI reads data.keys.size while
     * it lays out its tabs.
     */
    fun createTabbarView(context: Context, data: HashMap<String, ArrayList<HotSearch>>): View {
        // 分类列表数据
        this.data = data
        // Passes this outer instance as the owner, so the inner TabbarUI writes into this object's
        // fields.
        return TabbarUI().createView(AnkoContext.create(context, this))
    }

    // tabbar列表
    inner class TabbarUI : AnkoComponent<CatListUI> {
        /**
         * Gives listener classes access to the enclosing CatListUI.
         */
        val catListUi: CatListUI get() = this@CatListUI
        override fun createView(ui: AnkoContext<CatListUI>): View {
            with(ui) {
                // 主容器
                linearLayout {
                    // 标签列表
                    verticalLayout {
                        // Only the key count is used. Tab i shows catList entry i + 1, so three
                        // keys read entries 1, 2 and 3.
                        for (i in (0 until data.keys.size)) {
                            // Throws if ServerApi.catList is null or has no entry for i + 1.
                            val cat = ServerApi.catList!![i + 1]!!
                            // Each tab has height 0 and weight 1, so all tabs share the column
                            // height equally.
                            linearLayout {
                                textView(cat.cname) {
                                    textSize = 14f
                                    textColor = Color.BLACK
                                }.apply { layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply { leftMargin = context.dip(15) } }
                                // 初始化样式
                                gravity = android.view.Gravity.CENTER_VERTICAL
                                backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.cat_list_tabbar_bg)
                                // 加入点击监听
                                setOnClickListener(CatListUITabbarUICreateViewInlinedApplyLambda1(this@linearLayout, cat, this@TabbarUI))
                            }.apply { layoutParams = LinearLayout.LayoutParams(matchParent, 0).apply { weight = 1f } }
                        }
                    }.apply {
                        // The tab column is a fixed 80dp wide.
                        layoutParams = LinearLayout.LayoutParams(context.dip(80), matchParent)
                        // Because the tabs are this layout's only children, a child's position
                        // equals its tab index, which currentTab depends on.
                        tabbarContainer = this
                    }
                    // 分类列表内容
                    ankoView({ NoScrollViewPager(it) }, theme = 0) {
                        // The adapter receives the pager and this TabbarUI and supplies the pages.
                        adapter = CatListUITabbarUICreateViewInlinedApplyLambda2(this, this@TabbarUI)
                    }.apply {
                        layoutParams = LinearLayout.LayoutParams(0, matchParent).apply { weight = 1f }
                        // The pager takes all width left beside the tab column, and currentTab
                        // switches pages through this field.
                        viewPager = this
                    }
                }
            }
            return ui.view
        }
    }

    // 内容列表
    inner class ContentUI(var data: ArrayList<HotSearch>) : AnkoComponent<CatListUI> {
        val catListUi: CatListUI get() = this@CatListUI
        override fun createView(ui: AnkoContext<CatListUI>): View {
            with(ui) {
                gridView {
                    // Three cells per row. The adapter gets the grid and this ContentUI, whose
                    // data list holds the items.
                    numColumns = 3
                    // 适配器
                    adapter = CatListUIContentUICreateViewInlinedApplyLambda1(this, this@ContentUI)
                }.apply {
                    layoutParams = AbsListView.LayoutParams(matchParent, matchParent)
                }
            }
            return ui.view
        }
    }

    // 列表项
    inner class ItemUI(var data: HotSearch) : AnkoComponent<CatListUI> {
        override fun createView(ui: AnkoContext<CatListUI>): View {
            with(ui) {
                // 列表项主容器
                verticalLayout {
                    // 图片
                    simpleDraweeView {
                        // The image comes straight from the item's img value and is shown at a
                        // fixed 45dp square.
                        setImageURI(data.img)
                    }.layoutParams = LinearLayout.LayoutParams(dip(45), dip(45))

                    textView(data.title) {
                        textSize = 13f
                        textColor = Color.parseColor("#999999")
                    }.apply { layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply { topMargin = context.dip(10) } }

                    topPadding = context.dip(10)
                    bottomPadding = context.dip(10)

                    gravity = Gravity.CENTER
                }.apply {
                    // AbsListView.LayoutParams, because this cell is placed in the GridView.
                    layoutParams = AbsListView.LayoutParams(matchParent, matchParent)
                    // The click listener receives this ItemUI and, through it, the item's data.
                    setOnClickListener(CatListUIItemUICreateViewInlinedApplyLambda1(this@ItemUI))
                }
            }
            return ui.view
        }
    }

}
