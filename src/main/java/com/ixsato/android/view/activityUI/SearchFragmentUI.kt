/*
 * Builds, with Anko, the views of a search screen: a gradient header holding a tappable search
 * box, a left column of category tabs beside a non-swiping pager, and grid cells for hot-search
 * items. createView makes only the header. createTabbarView stores the category map and then
 * builds TabbarUI, which fills tabbarContainer and viewPager. currentTab reads those two lateinit
 * fields, so it can run only after createTabbarView. ContentUI and ItemUI make a three-column grid
 * and its cells, and hand their adapter and click work to separate helper classes.
 */
package com.ixsato.android.view.activityUI

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.View
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.lib.ServerApi
import com.ixsato.android.model.HotSearch
import com.ixsato.android.view.NoScrollViewPager
import com.facebook.drawee.view.SimpleDraweeView

import java.util.ArrayList
import java.util.HashMap

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.gridView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class SearchFragmentUI : AnkoComponent<Context> {
  /**
   * After TabbarUI runs, this holds only the last tab row built by the loop, not every tab.
   */
  internal lateinit var tabbar: LinearLayout
  /**
   * Set by createTabbarView before TabbarUI reads it; only its key count is used to decide how
   * many tabs to build.
   */
  lateinit var data: HashMap<String, ArrayList<HotSearch>>
  lateinit var viewPager: ViewPager
  internal lateinit var tabbarContainer: LinearLayout

  /**
   * The header bar takes a 25dp top margin above the search box, and a left-to-right diagonal
   * gradient fills it.
   */
  override fun createView(ui: AnkoContext<Context>) = with(ui) {
    verticalLayout {
      backgroundColor = Color.WHITE
      linearLayout {
        linearLayout {
          linearLayout {
            backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.index_border_bg)
            gravity = Gravity.CENTER
            ankoView(::SimpleDraweeView, 0) {
              setImageURI("asset:///images/search_small_white.webp")
            }.lparams(width = dip(13), height = dip(13)) {
              margin = dip(5)
            }
            textView("输入商品名或粘贴淘宝标题") {
              textSize = 13f
              textColor = Color.WHITE
            }
            padding = dip(2)
            setOnClickListener(SearchFragmentUICreateViewClosure1x1x1x1x1x4)
          }.lparams(width = 0, height = wrapContent) {
            weight = 1f
            leftMargin = dip(7)
            rightMargin = dip(7)
          }
        }.lparams(width = matchParent, height = wrapContent) {
          topMargin = dip(25)
          bottomMargin = dip(5)
        }
        backgroundDrawable = GradientDrawable(GradientDrawable.Orientation.TL_BR, intArrayOf(Color.parseColor("#ff6646"), Color.parseColor("#ff1d61")))
      }.lparams(width = matchParent, height = wrapContent)
    }
  }

  fun createTabbarView(context: Context, data: HashMap<String, ArrayList<HotSearch>>): View {
    this.data=data
    // Passing this as the owner ties TabbarUI's AnkoContext to this SearchFragmentUI, and TabbarUI
    // writes tabbarContainer, tabbar and viewPager back onto it.
    return TabbarUI().createView(AnkoContext.create(context, this))
  }

  inner class TabbarUI : AnkoComponent<SearchFragmentUI> {
    val searchUi: SearchFragmentUI get() = this@SearchFragmentUI
    override fun createView(ui: AnkoContext<SearchFragmentUI>) = with(ui) {
      linearLayout {
        tabbarContainer = verticalLayout {
          // With three keys in data, rows 0 to 2 are built and show catList entries 1 to 3; a
          // missing entry fails on the non-null assertion.
          for (i in 0 until data.keys.size) {
            // The first category is skipped, tab i shows category i + 1
            val item = ServerApi.catList!![i + 1]!!

            tabbar = linearLayout {
              textView(item.cname) {
                textSize = 14f
                setTextColor(Color.BLACK)
              }.lparams(width = wrapContent, height = wrapContent) {
                leftMargin = dip(15)
              }
              gravity = Gravity.CENTER_VERTICAL
              backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.cat_list_tabbar_bg)
              // The tag records the row's position, which matches the pager page and the index
              // that currentTab expects.
              tag = i
              setOnClickListener(SearchFragmentUITabbarUICreateViewInlinedApplyLambda1(this, item, i, this@TabbarUI))
            }.lparams(width = matchParent, height = 0) {
              weight = 1f
            }
          }
        }.lparams(width = dip(80), height = matchParent)
        // The pager sits to the right of the 80dp tab column, and weight 1 gives it the remaining
        // width.
        viewPager = ankoView({ NoScrollViewPager(it) }, 0) {
          adapter = SearchFragmentUITabbarUICreateViewInlinedApplyLambda2(this, this@TabbarUI)
        }.lparams(width = 0, height = matchParent) {
          weight = 1f
        }
        backgroundColor = Color.parseColor("#f6f6f6")
      }
    }

  }

  /**
   * Starts at 0, so the first call to currentTab(0) only highlights tab 0 and has nothing to
   * reset.
   */
  private var lastIndex = 0

  // Highlights the tab at index and resets the previously selected one
  fun currentTab(index: Int) {
    // The index must be below the tab count, because getChildAt returns null past the end and the
    // cast then throws.
    val tab = tabbarContainer.getChildAt(index) as LinearLayout
    // Passing false switches the page without a scroll animation.
    viewPager.setCurrentItem(index, false)
    tab.backgroundDrawable = ContextCompat.getDrawable(tab.context, R.drawable.cat_list_tabbar_active)
    val textView = tab.getChildAt(0) as TextView
    textView.textColor = Color.parseColor("#ff464e")
    // Example: with lastIndex 0, currentTab(2) highlights tab 2, restores tab 0 to the normal
    // background and black text, and sets lastIndex to 2. Calling it again with 2 skips this
    // block.
    if (index != lastIndex) {
      val lastTab = tabbarContainer.getChildAt(lastIndex) as LinearLayout
      lastTab.backgroundDrawable = ContextCompat.getDrawable(tab.context, R.drawable.cat_list_tabbar_bg)
      val lastTextView = lastTab.getChildAt(0) as TextView
      lastTextView.textColor = Color.BLACK
      lastIndex = index
    }
  }

  inner class ContentUI(var data: ArrayList<HotSearch>) : AnkoComponent<Context> {
    val searchUi: SearchFragmentUI get() = this@SearchFragmentUI
    override fun createView(ui: AnkoContext<Context>): View = with(ui) {
      // The grid holds one category's items in three columns; cell views come from the adapter.
      gridView {
        numColumns = 3
        backgroundColor = Color.WHITE
        adapter = SearchFragmentUIContentUICreateViewInlinedApplyLambda1(this, this@ContentUI)
        // AbsListView.LayoutParams are used because this view is placed by the pager's adapter
        // rather than by a layout.
        layoutParams = AbsListView.LayoutParams(matchParent, matchParent)
      }
    }
  }

  inner class ItemUI(var data: HotSearch) : AnkoComponent<Context> {
    override fun createView(ui: AnkoContext<Context>): View = with(ui) {
      verticalLayout {
        backgroundColor = Color.WHITE
        ankoView(::SimpleDraweeView, 0) {
          setImageURI(data.img)
        }.lparams(width = dip(45), height = dip(45))
        textView(data.title) {
          textSize = 13f
          setTextColor(Color.parseColor("#999999"))
        }.lparams(width = wrapContent, height = wrapContent) {
          topMargin = dip(10)
        }
        topPadding = dip(10)
        bottomPadding = dip(10)
        gravity = Gravity.CENTER
        // Each cell is sized with AbsListView.LayoutParams so that the grid can lay it out as a
        // list item.
        layoutParams = AbsListView.LayoutParams(matchParent, matchParent)
        setOnClickListener(SearchFragmentUIItemUICreateViewInlinedApplyLambda1(this@ItemUI))
      }
    }

  }
}
