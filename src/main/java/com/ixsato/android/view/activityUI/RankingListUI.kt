/*
 * Builds the ranking screen with Anko as a vertical stack of three parts: a white header row, a
 * tab indicator strip, and a ViewPager that fills the remaining height. The header holds a back
 * arrow that closes the hosting RankingListActivity and a centred title image. The pager and
 * tabbar fields are assigned while createView runs. Callers can attach adapters and navigators to
 * them only after createView has returned.
 */
package com.ixsato.android.view.activityUI

import android.graphics.Color
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.View
import com.ixsato.android.activity.RankingListActivity
import com.facebook.drawee.view.SimpleDraweeView
import net.lucode.hackware.magicindicator.MagicIndicator
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class RankingListUI : AnkoComponent<Any> {
    override fun createView(ui: AnkoContext<Any>): View {
        with(ui) {

            verticalLayout {
                linearLayout {
                    linearLayout {
                        ankoView({ SimpleDraweeView(it) }, 0) {
                            setImageURI("asset:///images/ic_title_back_gray.webp")
                        }.lparams(width = dip(10), height = dip(18))

                        // The right padding makes the clickable wrapper 10dp wider than the 10dp
                        // arrow, so the tap target grows without moving the icon.
                        rightPadding = dip(10)
                        gravity = Gravity.CENTER_VERTICAL
                        // The cast requires the context to be a RankingListActivity. Any other
                        // host throws ClassCastException on tap.
                        setOnClickListener {
                            (context as RankingListActivity).finish()
                        }
                    }.lparams(width = wrapContent, height = matchParent)

                    linearLayout {
                        ankoView({ SimpleDraweeView(it) }, 0) {
                            setImageURI("asset:///images/goods/img_rank_title.webp")
                            gravity = Gravity.CENTER
                        }.lparams(width = dip(200), height = dip(20))

                        gravity = Gravity.CENTER_HORIZONTAL
                    }.lparams(width = matchParent, height = wrapContent)

                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(dip(10), dip(15), dip(10), dip(10))
                    backgroundColor = Color.WHITE
                }.lparams(width = matchParent, height = wrapContent)

                linearLayout {
                    // A width of 0 with weight 1 lets the indicator take the whole width of its
                    // row.
                    tabbar = ankoView({ MagicIndicator(it) }, 0) {
                        backgroundColor = Color.parseColor("#f9f9f9")
                    }.lparams(width = 0, height = dip(38)) {
                        weight = 1f
                    }
                }.lparams(width = matchParent, height = wrapContent)

                pager = viewPager {
                    // The pager gets a unique id at runtime so that id-based view lookup and state
                    // saving can tell it apart.
                    id = View.generateViewId()
                }.lparams(width = matchParent, height = 0) {
                    // A height of 0 with weight 1 gives the pager whatever vertical space the
                    // header and tab row leave.
                    weight = 1f
                }
            }
        }
        return ui.view
    }

    /**
     * Both fields are set inside createView, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pager: ViewPager
    lateinit var tabbar: MagicIndicator
}
