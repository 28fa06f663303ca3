/*
 * Shows one seller's header (logo, platform badge, nickname and three score rows with trend icons)
 * from a GoodsInfoModel passed in the intent under "good", then lists that seller's goods in a
 * two-column grid. initView builds the grid and its adapter over dataList. initData binds the
 * header, then requests the seller's goods through ServerApi. The response hides the loading view
 * and is handed to the adapter, so the adapter must already exist when onNext runs.
 */
package com.ixsato.android.activity

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.adapter.GoodItemAdapter
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.GoodsInfoModel
import com.ixsato.android.utils.ImageViewBindings
import kotlinx.android.synthetic.main.activity_shop_detail_old.*

import java.util.ArrayList

@Route(path = "/meiquan/shopDetail")
class ShopDetailActivity : BaseActivity(){

    /**
     * Starts as an empty model so the goods request in initData still goes out when no "good"
     * extra was passed; a null seller_id is sent as an empty string.
     */
    private var goodInfo = GoodsInfoModel()
    /**
     * Given to the adapter at construction; onNext later reassigns this field to the response list
     * before passing it to update.
     */
    private var dataList = ArrayList<GoodsInfoModel>()

    /**
     * Created in initView; any call to it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: GoodItemAdapter
    override fun setContentView() {
        setContentView(R.layout.activity_shop_detail_old)

    }
    override fun initView() {
        (loadImage.drawable as AnimationDrawable).start()
        (loadImage.drawable as AnimationDrawable).start()
        val mContext = this
        val layoutManager = VirtualLayoutManager(mContext)
        recyclerView.layoutManager = layoutManager
        val delegateAdapter = DelegateAdapter(layoutManager)
        // Two columns with a gap of 8 between items and the split colour as the section
        // background.
        val gridlayoutHelper = GridLayoutHelper(2)
        gridlayoutHelper.setGap(8)
        gridlayoutHelper.setAutoExpand(false)
        gridlayoutHelper.setBgColor(resources.getColor(R.color.split))
        adapter = GoodItemAdapter(dataList, mContext,gridlayoutHelper)
        delegateAdapter.addAdapter(adapter)
        recyclerView.adapter = delegateAdapter
    }

    override fun initData() {
        // getSerializableExtra returns null when the extra is absent; when it is present, the cast
        // below expects a GoodsInfoModel and throws ClassCastException for any other type.
        val good = intent.getSerializableExtra("good")
        if(good != null){
            goodInfo = good as GoodsInfoModel
            bindViewData()
        }
        ServerApi.get().getSellerGoods(goodInfo.seller_id?:"",object : CustomObserver<ArrayList<GoodsInfoModel>>(this){
            override fun onNext(data: ArrayList<GoodsInfoModel>) {
                super.onNext(data)
                // loadView is hidden only on the first successful response; later responses find
                // it already GONE.
                if (null != loadView && loadView.visibility == View.VISIBLE) {
                    loadView.visibility = View.GONE
                }
                dataList = data
                // The adapter receives both the new list and its size.
                adapter.update(dataList,data.size)
            }

        })
    }

    override fun setEvent() {
        back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }
    /**
     * Suppresses the lint warning for text built by string concatenation in the score rows.
     */
    @SuppressLint("SetTextI18n")
    private fun bindViewData(){
        ImageViewBindings.setImage(ivSellerLogo,goodInfo.seller_logo,null,ImageViewBindings.FIT_CENTER)
        // A site other than "tmall" or "taobao" leaves merchantSite showing whatever the layout
        // set.
        if(goodInfo.site == "tmall"){
            merchantSite.setImageResource(R.mipmap.img_shopstore_tianmao_logo)
        }else if(goodInfo.site == "taobao"){
            merchantSite.setImageResource(R.mipmap.img_shopstore_taobao_logo)
        }
        tvNick.text = goodInfo.nick

        // Each score row shows a fixed label followed by the score; its highgap string picks the
        // icon, so "down" gives the low icon, "flat" the flat one and "top" the high one, while
        // any other value leaves the icon unchanged.
        tvDescribe.text = "宝贝描述：" + goodInfo.describe_score
        if(goodInfo.format_describe_highgap == "down"){
            imgDescribeDescribe.setImageResource(R.mipmap.img_shop_store_level_low)
        }else if(goodInfo.format_describe_highgap == "flat"){
            imgDescribeDescribe.setImageResource(R.mipmap.img_shop_store_level_flat)
        }else if(goodInfo.format_describe_highgap == "top"){
            imgDescribeDescribe.setImageResource(R.mipmap.img_shop_store_level_hight)
        }

        tvServicee.text = "卖家服务：" + goodInfo.servicee_score
        if(goodInfo.format_servicee_highgap == "down"){
            imgServicee.setImageResource(R.mipmap.img_shop_store_level_low)
        }else if(goodInfo.format_servicee_highgap == "flat"){
            imgServicee.setImageResource(R.mipmap.img_shop_store_level_flat)
        }else if(goodInfo.format_servicee_highgap == "top"){
            imgServicee.setImageResource(R.mipmap.img_shop_store_level_hight)
        }

        tvLogistics.text = "物流服务：" + goodInfo.logistics_score
        if(goodInfo.format_logistics_highgap == "down"){
            imgLogistics.setImageResource(R.mipmap.img_shop_store_level_low)
        }else if(goodInfo.format_logistics_highgap == "flat"){
            imgLogistics.setImageResource(R.mipmap.img_shop_store_level_flat)
        }else if(goodInfo.format_logistics_highgap == "top"){
            imgLogistics.setImageResource(R.mipmap.img_shop_store_level_hight)
        }
    }
}
