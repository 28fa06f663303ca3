/*
 * A RecyclerView holder that just exposes its item view through the internal view field.
 */
package com.ixsato.android.view

import android.support.v7.widget.RecyclerView
import android.view.View

class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
    internal var view:View

    init{
        view = itemView
    }

}
