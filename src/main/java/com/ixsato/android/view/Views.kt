/*
 * Provides Anko-style layout builders that let third-party and project views be declared inside
 * Kotlin UI DSL blocks as if they were built-in widgets. Each view type gets six overloads: one
 * for each of the ViewManager, Activity and Context receivers, each with and without an init
 * block. Every overload hands a constructor lambda and a theme id to Anko's ankoView. ankoView
 * builds the view from the receiver's context, runs the block on it, and then attaches it to the
 * receiver. The only state involved is the view each call creates and returns.
 */
package com.ixsato.android.view

import android.app.Activity
import android.content.Context
import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

/**
 * Used inside a parent layout's DSL block. The empty block means the view is created and attached
 * with no configuration, and the caller gets the instance back to set up afterwards. With the
 * default theme of 0, the context is used unwrapped; a nonzero style id would wrap it in a themed
 * context before the constructor lambda runs.
 */
inline fun ViewManager.simpleDraweeView(theme: Int = 0): com.facebook.drawee.view.SimpleDraweeView {
    return ankoView({ com.facebook.drawee.view.SimpleDraweeView(it) }, theme) {}
}

/**
 * When a trailing lambda is given, Kotlin resolves the call to this overload, not the one above.
 * The block runs with the new view as its receiver before Anko adds it to the parent. Settings
 * that must exist before layout, such as hierarchy or layout params, can therefore be applied
 * here.
 */
inline fun ViewManager.simpleDraweeView(theme: Int = 0, init: com.facebook.drawee.view.SimpleDraweeView.() -> Unit): com.facebook.drawee.view.SimpleDraweeView {
    return ankoView({ com.facebook.drawee.view.SimpleDraweeView(it) }, theme) { init() }
}

/**
 * Because Activity is a Context, a call on an Activity matches both this overload and the Context
 * one further down. Kotlin picks this one as the more specific receiver, so the view is attached
 * to the Activity rather than only built from it.
 */
inline fun Activity.simpleDraweeView(theme: Int = 0): com.facebook.drawee.view.SimpleDraweeView {
    return ankoView({ com.facebook.drawee.view.SimpleDraweeView(it) }, theme) {}
}

/**
 * Same as the Activity overload above, except the init block configures the view before it is
 * attached. The optional theme parameter comes first, so calls such as magic { } still resolve
 * here.
 */
inline fun Activity.simpleDraweeView(theme: Int = 0, init: com.facebook.drawee.view.SimpleDraweeView.() -> Unit): com.facebook.drawee.view.SimpleDraweeView {
    return ankoView({ com.facebook.drawee.view.SimpleDraweeView(it) }, theme) { init() }
}

/**
 * Chosen only when the receiver is a plain Context and not an Activity or ViewManager. Here Anko
 * attaches the view to a temporary DSL context rather than to a visible parent.
 */
inline fun Context.simpleDraweeView(theme: Int = 0): com.facebook.drawee.view.SimpleDraweeView {
    return ankoView({ com.facebook.drawee.view.SimpleDraweeView(it) }, theme) {}
}

/**
 * Context form with configuration. The returned view has no visible parent, so the caller must add
 * it somewhere itself.
 */
inline fun Context.simpleDraweeView(theme: Int = 0, init: com.facebook.drawee.view.SimpleDraweeView.() -> Unit): com.facebook.drawee.view.SimpleDraweeView {
    return ankoView({ com.facebook.drawee.view.SimpleDraweeView(it) }, theme) { init() }
}
/**
 * Unlike the simpleDraweeView overloads, the ViewManager forms from here down take no theme
 * argument and always pass 0. A themed instance inside a parent layout therefore cannot be
 * requested through these builders.
 */
inline fun ViewManager.magicIndicator(): net.lucode.hackware.magicindicator.MagicIndicator {
    return ankoView({ net.lucode.hackware.magicindicator.MagicIndicator(it) }, 0) {}
}

/**
 * Runs init on the indicator before it is added to the enclosing layout. Any navigator or styling
 * the block sets is in place at attach time.
 */
inline fun ViewManager.magicIndicator(init: net.lucode.hackware.magicindicator.MagicIndicator.() -> Unit): net.lucode.hackware.magicindicator.MagicIndicator {
    return ankoView({ net.lucode.hackware.magicindicator.MagicIndicator(it) }, 0) { init() }
}

/**
 * Activity and Context forms below keep the theme parameter with a default of 0. Their call shape
 * therefore matches the simpleDraweeView builders even though the ViewManager forms above do not.
 */
inline fun Activity.magicIndicator(theme: Int = 0): net.lucode.hackware.magicindicator.MagicIndicator {
    return ankoView({ net.lucode.hackware.magicindicator.MagicIndicator(it) }, theme) {}
}

inline fun Activity.magicIndicator(theme: Int = 0, init: net.lucode.hackware.magicindicator.MagicIndicator.() -> Unit): net.lucode.hackware.magicindicator.MagicIndicator {
    return ankoView({ net.lucode.hackware.magicindicator.MagicIndicator(it) }, theme) { init() }
}

inline fun Context.magicIndicator(theme: Int = 0): net.lucode.hackware.magicindicator.MagicIndicator {
    return ankoView({ net.lucode.hackware.magicindicator.MagicIndicator(it) }, theme) {}
}

inline fun Context.magicIndicator(theme: Int = 0, init: net.lucode.hackware.magicindicator.MagicIndicator.() -> Unit): net.lucode.hackware.magicindicator.MagicIndicator {
    return ankoView({ net.lucode.hackware.magicindicator.MagicIndicator(it) }, theme) { init() }
}

/**
 * Builds the project's own pager class through its single-argument Context constructor. Any change
 * to that constructor's signature must be matched in all six lambdas below.
 */
inline fun ViewManager.noScrollViewPager(): com.ixsato.android.view.NoScrollViewPager {
 return ankoView({ com.ixsato.android.view.NoScrollViewPager(it) }, 0) {}
}

inline fun ViewManager.noScrollViewPager(init: com.ixsato.android.view.NoScrollViewPager.() -> Unit): com.ixsato.android.view.NoScrollViewPager {
 return ankoView({ com.ixsato.android.view.NoScrollViewPager(it) }, 0) { init() }
}

/**
 * Same receiver rules as the other Activity builders. Passing a theme id wraps the Activity
 * context before the pager is constructed.
 */
inline fun Activity.noScrollViewPager(theme: Int = 0): com.ixsato.android.view.NoScrollViewPager {
 return ankoView({ com.ixsato.android.view.NoScrollViewPager(it) }, theme) {}
}

inline fun Activity.noScrollViewPager(theme: Int = 0, init: com.ixsato.android.view.NoScrollViewPager.() -> Unit): com.ixsato.android.view.NoScrollViewPager {
 return ankoView({ com.ixsato.android.view.NoScrollViewPager(it) }, theme) { init() }
}

inline fun Context.noScrollViewPager(theme: Int = 0): com.ixsato.android.view.NoScrollViewPager {
 return ankoView({ com.ixsato.android.view.NoScrollViewPager(it) }, theme) {}
}

inline fun Context.noScrollViewPager(theme: Int = 0, init: com.ixsato.android.view.NoScrollViewPager.() -> Unit): com.ixsato.android.view.NoScrollViewPager {
 return ankoView({ com.ixsato.android.view.NoScrollViewPager(it) }, theme) { init() }
}

/**
 * Refresh layout builders follow the same pattern. Children declared inside the init block are
 * created and added while the layout is still being configured, before Anko attaches it to its own
 * parent.
 */
inline fun ViewManager.smartRefreshLayout(): com.scwang.smartrefresh.layout.SmartRefreshLayout {
 return ankoView({ com.scwang.smartrefresh.layout.SmartRefreshLayout(it) }, 0) {}
}

inline fun ViewManager.smartRefreshLayout(init: com.scwang.smartrefresh.layout.SmartRefreshLayout.() -> Unit): com.scwang.smartrefresh.layout.SmartRefreshLayout {
 return ankoView({ com.scwang.smartrefresh.layout.SmartRefreshLayout(it) }, 0) { init() }
}

inline fun Activity.smartRefreshLayout(theme: Int = 0): com.scwang.smartrefresh.layout.SmartRefreshLayout {
 return ankoView({ com.scwang.smartrefresh.layout.SmartRefreshLayout(it) }, theme) {}
}

inline fun Activity.smartRefreshLayout(theme: Int = 0, init: com.scwang.smartrefresh.layout.SmartRefreshLayout.() -> Unit): com.scwang.smartrefresh.layout.SmartRefreshLayout {
 return ankoView({ com.scwang.smartrefresh.layout.SmartRefreshLayout(it) }, theme) { init() }
}

inline fun Context.smartRefreshLayout(theme: Int = 0): com.scwang.smartrefresh.layout.SmartRefreshLayout {
 return ankoView({ com.scwang.smartrefresh.layout.SmartRefreshLayout(it) }, theme) {}
}

inline fun Context.smartRefreshLayout(theme: Int = 0, init: com.scwang.smartrefresh.layout.SmartRefreshLayout.() -> Unit): com.scwang.smartrefresh.layout.SmartRefreshLayout {
 return ankoView({ com.scwang.smartrefresh.layout.SmartRefreshLayout(it) }, theme) { init() }
}

/**
 * Banner builders create the view with only a context. Any data or loader it needs must be
 * supplied in the init block or on the returned instance.
 */
inline fun ViewManager.banner(): com.youth.banner.Banner {
 return ankoView({ com.youth.banner.Banner(it) }, 0) {}
}

inline fun ViewManager.banner(init: com.youth.banner.Banner.() -> Unit): com.youth.banner.Banner {
 return ankoView({ com.youth.banner.Banner(it) }, 0) { init() }
}

inline fun Activity.banner(theme: Int = 0): com.youth.banner.Banner {
 return ankoView({ com.youth.banner.Banner(it) }, theme) {}
}

inline fun Activity.banner(theme: Int = 0, init: com.youth.banner.Banner.() -> Unit): com.youth.banner.Banner {
 return ankoView({ com.youth.banner.Banner(it) }, theme) { init() }
}

inline fun Context.banner(theme: Int = 0): com.youth.banner.Banner {
 return ankoView({ com.youth.banner.Banner(it) }, theme) {}
}

inline fun Context.banner(theme: Int = 0, init: com.youth.banner.Banner.() -> Unit): com.youth.banner.Banner {
 return ankoView({ com.youth.banner.Banner(it) }, theme) { init() }
}

/**
 * Flexbox builders return the container itself. Nested DSL calls inside init add children to it,
 * because it is the ViewManager receiver for those calls.
 */
inline fun ViewManager.flexboxLayout(): com.google.android.flexbox.FlexboxLayout {
 return ankoView({ com.google.android.flexbox.FlexboxLayout(it) }, 0) {}
}

inline fun ViewManager.flexboxLayout(init: com.google.android.flexbox.FlexboxLayout.() -> Unit): com.google.android.flexbox.FlexboxLayout {
 return ankoView({ com.google.android.flexbox.FlexboxLayout(it) }, 0) { init() }
}

inline fun Activity.flexboxLayout(theme: Int = 0): com.google.android.flexbox.FlexboxLayout {
 return ankoView({ com.google.android.flexbox.FlexboxLayout(it) }, theme) {}
}

inline fun Activity.flexboxLayout(theme: Int = 0, init: com.google.android.flexbox.FlexboxLayout.() -> Unit): com.google.android.flexbox.FlexboxLayout {
 return ankoView({ com.google.android.flexbox.FlexboxLayout(it) }, theme) { init() }
}

inline fun Context.flexboxLayout(theme: Int = 0): com.google.android.flexbox.FlexboxLayout {
 return ankoView({ com.google.android.flexbox.FlexboxLayout(it) }, theme) {}
}

inline fun Context.flexboxLayout(theme: Int = 0, init: com.google.android.flexbox.FlexboxLayout.() -> Unit): com.google.android.flexbox.FlexboxLayout {
 return ankoView({ com.google.android.flexbox.FlexboxLayout(it) }, theme) { init() }
}

/**
 * Same six-overload pattern for the text view type, with the ViewManager forms fixed to theme 0.
 */
inline fun ViewManager.shiftyTextview(): com.yiwent.viewlib.ShiftyTextview {
    return ankoView({ com.yiwent.viewlib.ShiftyTextview(it) }, 0) {}
}

inline fun ViewManager.shiftyTextview(init: com.yiwent.viewlib.ShiftyTextview.() -> Unit): com.yiwent.viewlib.ShiftyTextview {
 return ankoView({ com.yiwent.viewlib.ShiftyTextview(it) }, 0) { init() }
}

inline fun Activity.shiftyTextview(theme: Int = 0): com.yiwent.viewlib.ShiftyTextview {
 return ankoView({ com.yiwent.viewlib.ShiftyTextview(it) }, theme) {}
}

inline fun Activity.shiftyTextview(theme: Int = 0, init: com.yiwent.viewlib.ShiftyTextview.() -> Unit): com.yiwent.viewlib.ShiftyTextview {
 return ankoView({ com.yiwent.viewlib.ShiftyTextview(it) }, theme) { init() }
}

inline fun Context.shiftyTextview(theme: Int = 0): com.yiwent.viewlib.ShiftyTextview {
 return ankoView({ com.yiwent.viewlib.ShiftyTextview(it) }, theme) {}
}

inline fun Context.shiftyTextview(theme: Int = 0, init: com.yiwent.viewlib.ShiftyTextview.() -> Unit): com.yiwent.viewlib.ShiftyTextview {
 return ankoView({ com.yiwent.viewlib.ShiftyTextview(it) }, theme) { init() }
}

/**
 * Builders for the project's web view class, which is constructed through its single-argument
 * Context constructor like the other project views.
 */
inline fun ViewManager.progressWebView(): com.ixsato.android.view.ProgressWebView {
    return ankoView({ com.ixsato.android.view.ProgressWebView(it) }, 0) {}
}

inline fun ViewManager.progressWebView(init: com.ixsato.android.view.ProgressWebView.() -> Unit): com.ixsato.android.view.ProgressWebView {
    return ankoView({ com.ixsato.android.view.ProgressWebView(it) }, 0) { init() }
}

inline fun Activity.progressWebView(theme: Int = 0): com.ixsato.android.view.ProgressWebView {
    return ankoView({ com.ixsato.android.view.ProgressWebView(it) }, theme) {}
}

inline fun Activity.progressWebView(theme: Int = 0, init: com.ixsato.android.view.ProgressWebView.() -> Unit): com.ixsato.android.view.ProgressWebView {
    return ankoView({ com.ixsato.android.view.ProgressWebView(it) }, theme) { init() }
}

/**
 * Context form without configuration; the view is returned without a visible parent.
 */
inline fun Context.progressWebView(theme: Int = 0): com.ixsato.android.view.ProgressWebView {
    return ankoView({ com.ixsato.android.view.ProgressWebView(it) }, theme) {}
}

/**
 * Last overload: configures the web view in init before it is attached to the temporary
 * Context-level DSL container.
 */
inline fun Context.progressWebView(theme: Int = 0, init: com.ixsato.android.view.ProgressWebView.() -> Unit): com.ixsato.android.view.ProgressWebView {
    return ankoView({ com.ixsato.android.view.ProgressWebView(it) }, theme) { init() }
}
