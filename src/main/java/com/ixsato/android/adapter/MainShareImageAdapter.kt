/*
 * Feeds a list view of share images for goods, where each row is either one goods item or one
 * entry of picList, depending on type and on how many goods there are. An entry starting with "★"
 * is a video: the text after its first two characters is split on "|" into a cover URL and a video
 * URL, the cover is drawn and a video icon is shown. tempList begins as a copy of picList, and
 * showImage swaps each shown video entry for its cover, so the photo viewer opened on click gets
 * plain images. update swaps in all three inputs at once, rebuilds tempList and redraws.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView

/**
 * 首页的分享图片列表
 */
class MainShareImageAdapter(private val context: Context, private var data: ArrayList<GoodsInfoBean>, private var picList: ArrayList<String>, private var type: Int) : BaseAdapter() {

    private var videoUrl=""

    override fun getItem(position: Int): Any {
        return 0
    }

    /**
     * With type 1 and a single goods item, rows follow that item's pictures; with type 1 and
     * several goods, there is one row per goods item; any other type uses picList. For example,
     * type 1 with one goods item and 4 pictures gives 4 rows, and type 1 with 3 goods gives 3
     * rows.
     */
    override fun getCount(): Int {
        return if (type==1) {
            if (data.size==1){
                picList.size
            }else{
                data.size
            }
        }else{
            picList.size
        }
    }

    override fun getItemId(position: Int): Long {
        return 0
    }



    @SuppressLint("ViewHolder", "SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val v = convertView ?: LayoutInflater.from(context).inflate(R.layout.share_item_img, parent, false)
        val ivImg = v.findViewById<ImageView>(R.id.img)
        val tvPrice = v.findViewById<TextView>(R.id.tvPrice)
        val rlSellOut = v.findViewById<RelativeLayout>(R.id.rlSellOut)
        val ivVideo = v.findViewById<ImageView>(R.id.ivVideo)
        val rlContent = v.findViewById<RelativeLayout>(R.id.rlContent)
        val ivCover =  v.findViewById<ImageView>(R.id.ivCover)

        // picList is read for every row, even when rows stand for goods, so picList needs at least
        // getCount() entries.
        val imgUrl = picList[position]
        if (type==1){
            if (data.size==1){
                showImage(imgUrl, ivImg, ivVideo,ivCover,position)
                // Only the first picture of a single goods item carries its price. Both branches
                // set visibility, because a recycled view may still show the last row's price.
                if (position==0) {
                    tvPrice.text = "¥" + data[0].endprice
                    tvPrice.visibility = View.VISIBLE
                }else{
                    tvPrice.visibility = View.GONE
                }
            }else{
                val dataBean = data[position]
                ImageViewBind.setImage(context, ivImg, dataBean.pic,null,"round",8)
                tvPrice.visibility=View.VISIBLE
                tvPrice.text="¥"+dataBean.endprice
                // Any non-zero state shows the sold-out overlay.
                if (dataBean.state!=0){
                    rlSellOut.visibility=View.VISIBLE
                }else{
                    rlSellOut.visibility=View.GONE
                }
            }
        }else{
            showImage(imgUrl, ivImg, ivVideo,ivCover,position)
            tvPrice.visibility = View.GONE
        }

        // The listener is attached again on every bind, so it always sees this row's imgUrl and
        // position.
        RxView.setOnClickListeners(RxView.Action1 {
            when(it){
                rlContent -> {//点击图片
                    if (imgUrl.startsWith("★")) {
                        //视频
                        val split = imgUrl.substring(2, imgUrl.length).split("|")
                        // At least two parts are needed, and the second is the video URL. For
                        // example, if the text after the first two characters is "a.jpg|b.mp4",
                        // split gives ["a.jpg", "b.mp4"], and b.mp4 is played.
                        if (split.size > 1) {
                            videoUrl = split[1]
                            if (!TextUtils.isEmpty(videoUrl)) {
                                AppRoute.jumpVideo(videoUrl)
                            }
                        }
                    } else {
                        // tempList, not picList, is passed, so video entries that have already
                        // been shown appear as their cover images.
                        AppRoute.jumpPhoto(tempList, position, true)
                    }
                }
            }
        }, rlContent)

        return v
    }

    /**
     * Holds picList with the video entries of shown rows replaced by their cover URLs. It is
     * indexed by the same positions as picList.
     */
    private var tempList:ArrayList<String> = arrayListOf()

    fun showImage(imgUrl:String, ivImg:ImageView, ivVideo:ImageView,ivCover: ImageView,position:Int) {
        if (imgUrl.startsWith("★")) {
            //显示视频图标
            ivVideo.visibility = View.VISIBLE
            ivCover.visibility = View.VISIBLE
            val videoUrl = imgUrl.substring(2, imgUrl.length)
            val split = videoUrl.split("|")
            if (split.size > 1) {
                // The index is valid because tempList starts as a full copy of picList.
                tempList[position] = split[0]
                ImageViewBind.setImage(context, ivImg, split[0],null,"round",8)
            }
        } else {
            ivVideo.visibility = View.GONE
            ivCover.visibility = View.GONE
            ImageViewBind.setImage(context, ivImg, imgUrl,null,"round",8)

        }
    }



    /**
     * Initializers and init blocks run in textual order, so this block only works because it comes
     * after tempList's declaration.
     */
    init {
        tempList.addAll(picList)
    }

    /**
     * type defaults to 1. tempList is rebuilt from the new picList, so covers swapped in earlier
     * do not carry over.
     */
    fun update(data: ArrayList<GoodsInfoBean>, picList: ArrayList<String>, type: Int=1) {
        this.data=data
        this.picList=picList
        this.type=type
        tempList = ArrayList(picList)
        notifyDataSetChanged()
    }
}
