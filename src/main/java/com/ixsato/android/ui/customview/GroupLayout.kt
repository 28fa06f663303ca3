/*
 * Flow layout: visible children run left to right and wrap when the next one plus the gap would
 * pass the line width. onMeasure, shownHeight and onLayout each repeat the same wrap rule, so they
 * must change together. In search mode an 8 dp gap separates items and rows. With setConfig(true)
 * and searchExpand false, only the first two rows are shown. The callback hears whether there are
 * more than two rows, and addRow marks row starters and first-row children during layout.
 */
package com.ixsato.android.ui.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.ixsato.android.common.CommonDataManager

/**
 * 流式布局：子View从左到右排，放不下就换行
 * setSearch(true) 搜索标签样式，子View之间留间距；false 紧挨着排（首页广告格子）
 * setAddRow 排版时告诉每个子View：在行首(true) / 在第一行(false)，用来去掉多余的分隔线
 * setConfig(true) 搜索历史：收起时(CommonDataManager.searchExpand为false)只显示前两行，setCallback回调是否超过两行
 */
class GroupLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ViewGroup(context, attrs, defStyleAttr) {

    private var isSearch = true
    private var isConfig = false
    private var addRow: ((View, Boolean) -> Unit)? = null
    private var callback: ((Boolean) -> Unit)? = null
    private var reportedFull: Boolean? = null

    /**
     * 8 dp converted to pixels once, at construction.
     */
    private val space = (8 * context.resources.displayMetrics.density).toInt()

    fun setSearch(isSearch: Boolean) {
        this.isSearch = isSearch
        requestLayout()
    }

    fun setAddRow(addRow: (View, Boolean) -> Unit) {
        this.addRow = addRow
        requestLayout()
    }

    fun setCallback(callback: (Boolean) -> Unit) {
        this.callback = callback
        reportedFull = null
        requestLayout()
    }

    fun setConfig(isConfig: Boolean) {
        this.isConfig = isConfig
        requestLayout()
    }

    /**
     * The same gap is used between items on a row and between rows.
     */
    private val gap get() = if (isSearch) space else 0

    /** 折叠时最多显示的行数，不折叠为Int.MAX_VALUE */
    private val maxRows get() = if (isConfig && !CommonDataManager.searchExpand) FOLD_ROWS else Int.MAX_VALUE

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        // An UNSPECIFIED width never wraps, so everything stays on one row.
        val lineWidth = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE else widthSize - paddingLeft - paddingRight

        var rows = 0
        var x = 0
        var rowHeight = 0
        var height = 0
        var maxWidth = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            val w = child.measuredWidth
            val h = child.measuredHeight
            // A new row opens for the first child, or when the row already holds something and the
            // next child would overflow. A child wider than the line gets a row to itself. For
            // example, with a line of 300 and a gap of 24, widths 120, 120 and 80 give rows 264
            // and 80.
            if (rows == 0 || (x > 0 && x + gap + w > lineWidth)) {
                // 换行
                if (rows > 0) height += rowHeight + gap
                rows++
                x = w
                rowHeight = h
            } else {
                x += gap + w
                rowHeight = maxOf(rowHeight, h)
            }
            // Only rows that will be shown count toward the measured width.
            if (rows <= maxRows) maxWidth = maxOf(maxWidth, x)
        }
        // The last row's height is added only when no rows were folded away.
        if (rows > 0 && rows <= maxRows) height += rowHeight
        // When folded, the height is recomputed from the first maxRows rows.
        if (rows > maxRows) height = shownHeight(lineWidth)

        // Reports rows beyond two, even when expanded, so the caller can offer collapse as well as
        // expand.
        reportFull(rows > FOLD_ROWS)

        // EXACTLY uses the given width. AT_MOST takes the content width capped by the spec.
        // UNSPECIFIED takes the content width.
        val w = if (widthMode == MeasureSpec.EXACTLY) widthSize else minOf(maxWidth + paddingLeft + paddingRight,
                if (widthMode == MeasureSpec.AT_MOST) widthSize else Int.MAX_VALUE)
        setMeasuredDimension(w, resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec))
    }

    /** 折叠时前maxRows行的高度 */
    private fun shownHeight(lineWidth: Int): Int {
        var rows = 0
        var x = 0
        var rowHeight = 0
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            if (rows == 0 || (x > 0 && x + gap + child.measuredWidth > lineWidth)) {
                if (rows > 0) height += rowHeight + gap
                rows++
                if (rows > maxRows) return height - gap
                x = child.measuredWidth
                rowHeight = child.measuredHeight
            } else {
                x += gap + child.measuredWidth
                rowHeight = maxOf(rowHeight, child.measuredHeight)
            }
        }
        return height + rowHeight
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Wraps against the laid-out width, which matches the measured width when the spec was
        // EXACTLY.
        val lineWidth = r - l - paddingLeft - paddingRight
        var rows = 0
        var x = 0
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val w = child.measuredWidth
            val h = child.measuredHeight
            val newRow = rows == 0 || (x > 0 && x + gap + w > lineWidth)
            if (newRow) {
                if (rows > 0) y += rowHeight + gap
                rows++
                x = 0
                rowHeight = 0
            } else {
                x += gap
            }
            if (rows > maxRows) {
                // 折叠掉的行不显示
                child.layout(0, 0, 0, 0)
                continue
            }
            child.layout(paddingLeft + x, y, paddingLeft + x + w, y + h)
            // A row's first child gets true. Every first-row child also gets false, so the very
            // first child receives both calls.
            if (newRow) addRow?.invoke(child, true)
            if (rows == 1) addRow?.invoke(child, false)
            x += w
            rowHeight = maxOf(rowHeight, h)
        }
    }

    /** 是否超过折叠行数，变化时回调（放到下一帧，避免在测量中改别的View） */
    private fun reportFull(isFull: Boolean) {
        val cb = callback ?: return
        // Only changes are reported. setCallback resets the memory, so the next measure always
        // reports.
        if (reportedFull == isFull) return
        reportedFull = isFull
        // Posting delays the callback until after the current measure pass.
        post { cb(isFull) }
    }

    companion object {
        private const val FOLD_ROWS = 2
    }
}
