/*
 * Click handler for a keyword label: marks the label selected, then passes its tag to a callback.
 */
package com.ixsato.android.view.activityUI

import android.view.View
import android.widget.TextView

internal class GoodsSearchUILoadKeyWordListInlinedApplyLambda1(private val view: TextView, private val keyword: String, private val data: List<Any>, private val onItemClick: (String) -> Unit) : View.OnClickListener {

    override fun onClick(v: View) {
        view.isSelected = true
        // The tag must be a String, or this cast throws.
        onItemClick(view.tag as String)
    }
}
