/*
 * Turns a list of AdItemBean entries into menu cells, each showing an image and a title, where
 * tapping the image routes that entry through AppRoute.adJump. The constructor copies image URLs
 * and titles into two lists in dataList order, so one position means the same entry in all three
 * lists. The Holder sizes each cell once, when it is created. Binding then fills in the content,
 * the shared text colour and the click handler.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

class MenuRecycleAdapter(
    private var dataList: ArrayList<AdItemBean>,
    private var imageHeight: Int = 0,
    private var context: Context
) :
    RecyclerView.Adapter<MenuRecycleAdapter.Holder>() {
    /**
     * Filled only in init, and getItemCount reads this list, so the item count is the size
     * dataList had at construction.
     */
    private var imgs: ArrayList<String> = ArrayList()
    private var titles: ArrayList<String> = ArrayList()

    init {
        dataList.forEach {
            imgs.add(it.img)
        }
        dataList.forEach {
            titles.add(it.title)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val holder = Holder(
            LayoutInflater.from(context).inflate(R.layout.menu_recyclerview_adapter, parent, false)
        )
        return holder
    }

    override fun getItemCount(): Int {
        return imgs.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // One position indexes imgs, titles and dataList alike, because all three share the
        // construction order.
        ImageViewBind.setImage(context, holder.img, imgs.get(position), null, "")
        holder.text.text = titles.get(position)
        // The text colour for every item comes from the first entry
        val font_data = dataList[0].font_data
        // An empty font_data keeps the layout's colour; Color.parseColor throws
        // IllegalArgumentException for a non-empty string it cannot parse.
        if (font_data.isNotEmpty())
            holder.text.setTextColor(Color.parseColor(font_data))
        // Only the image view is registered, so tapping the title does not route through this
        // listener.
        RxView.setOnClickListeners({
            AppRoute.adJump(dataList[position])
        }, holder.img)
    }

    /**
     * Declared inner so the constructor can read the adapter's imageHeight and context.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView
        var text: TextView
        var llItem: LinearLayout

        init {
            img = itemView.findViewById(R.id.img)
            text = itemView.findViewById(R.id.text)
            llItem = itemView.findViewById(R.id.llItem)
            // Zero, the default, leaves the image height from the layout untouched.
            if (imageHeight != 0) {
                img.layoutParams.height = imageHeight
            }
            // Five items share the screen width minus the side margins
            val screenWidth = Util.getScreenWidth(context)
            val min = screenWidth - DisplayUtils.dp2px(context, 8F + 8F)
            // Integer division drops the remainder: if the 16 dp margin comes to 48 px on a 1080
            // px screen, each cell is (1080 - 48) / 5 = 206 px wide.
            var w = min / 5
            llItem.layoutParams.width = w
        }

    }
}
