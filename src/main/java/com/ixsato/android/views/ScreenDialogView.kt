/*
 * A filter panel that asks the server for filter groups and flattens them into a two-column list
 * of header rows followed by option rows. It reports the chosen options to the GoodsSearchFace
 * listener as a map from group type to option data. Each group is single-choice. Reset makes each
 * group's "all" option active again and sends an empty map. Only the (context, attrs) constructor
 * calls initView, so the other two constructors leave the panel empty.
 */
package com.ixsato.android.views

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ixsato.android.R
import com.ixsato.android.adapter.ChoiceAdapter
import com.ixsato.android.face.ChoiceClickFace
import com.ixsato.android.face.GoodsSearchFace
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.ChoiceModel
import com.ixsato.android.model.ScreenModel
import com.ixsato.android.utils.RxView
import kotlinx.android.synthetic.main.screen_dialog.view.*

class ScreenDialogView : LinearLayout, ChoiceClickFace, RxView.Action1 {
    private var choiceList = ArrayList<ChoiceModel>()
    var face: GoodsSearchFace? = null
    // The map is cleared and rebuilt from the active rows on every choice and on reset, and the
    // same map instance is passed each time.
    private var screenChoose: HashMap<String, String> = HashMap<String, String>()  /*筛选选择的数据*/
    private lateinit var choiceAdapter: ChoiceAdapter

    constructor(context: Context?) : super(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.screen_dialog, this)
        // setScreenData uses choiceAdapter, which is assigned a few lines below. This relies on
        // the response arriving after initView has returned.
        getSearchType()
        var gridLayoutManager = GridLayoutManager(this.context, 2)
        rvScreen.layoutManager = gridLayoutManager
        choiceAdapter = ChoiceAdapter(this.context, choiceList, this)
        rvScreen.adapter = choiceAdapter
        RxView.setOnClickListeners(this, tvReset)
    }

    /*获取 筛选数据*/
    private fun getSearchType() {
        ServerApi.get().getSearchType(object : CustomObserver<ArrayList<ScreenModel>>(context) {
            override fun onNext(data: ArrayList<ScreenModel>) {
                super.onNext(data)
                // An empty response adds no rows, so the panel stays blank.
                if (data.size > 0) {
                    setScreenData(data)
                }
            }
        })
    }

    private fun setScreenData(data: ArrayList<ScreenModel>) {
        for (m in data) {
            // Each group becomes a header row followed by its options. Each option gets subTitle
            // set to the group type, and later code groups rows by that. Example: type "price"
            // with options A and B gives [header, A(price), B(price)].
            var itemList = m.list
            //添加title
            var screenModel = ChoiceModel()
            screenModel.viewType = choiceAdapter.title
            screenModel.title = m.title
            screenModel.type = m.type
            choiceList.add(screenModel)
            //添加内容
            for (i in itemList) {
                var model = ChoiceModel()
                val itemModel = i
                model.viewType = choiceAdapter.content
                model.subTitle = m.type
                model.data = itemModel.data
                model.title = itemModel.title
                model.isActive = itemModel.isActive
                choiceList.add(model)
            }
        }
        // Rows are appended to choiceList, and the adapter was built on this same list.
        choiceAdapter.update(choiceList)
    }

    /*筛选 选择*/
    override fun getChocieInfo(
        title: String,
        subTitle: String,
        position: Int
    ) {

        screenChoose.clear()
        for ((i, info) in choiceList.withIndex()) {
            // Only rows that share the tapped row's subTitle are changed, and only the tapped
            // index becomes active. Rows in other groups keep their state.
            if (info.subTitle == choiceList[position].subTitle) {
                info.isActive = position == i
            }
        }
        choiceAdapter.notifyDataSetChanged()
        // The map collects every active row across all groups, so an untouched group reports its
        // current option too, for example {price: "0-50", sort: "all"}.
        for (m in choiceList) {
            if (m.isActive) {
                screenChoose[m.subTitle] = m.data
            }
        }
        face?.screenChange(screenChoose)
    }

    override fun onClick(v: View) {
        if (v == null) {
            return
        }
        when (v) {
            tvReset -> {
                // Every row becomes inactive except rows whose data is "all". The listener then
                // receives an empty map, so the "all" defaults are shown but not reported.
                if (choiceList.size > 0) {
                    for ((i, _) in choiceList.withIndex()) {
                        choiceList[i].isActive = false
                        if (choiceList[i].data == "all") {
                            choiceList[i].isActive = true
                        }
                    }
                    choiceAdapter.notifyDataSetChanged()
                    screenChoose.clear()
                    face?.screenChange(screenChoose)
                }
            }
        }
    }
}
