/*
 * Keeps an inflated recycler row view; nothing in it is bound.
 */
package com.ixsato.android.holder

import android.support.v7.widget.RecyclerView
import android.view.View

class FavLikeHaveHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {



}
