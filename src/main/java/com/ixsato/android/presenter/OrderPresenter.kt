/*
 * Drives the order screen: it fetches filter options, then fetches status tabs for the chosen site
 * type, builds a tab navigator and pager, and broadcasts filter changes over EventBus. initView
 * first fills a default three-month window, then calls getTabs, whose result goes to
 * setOrderTitle. setOrderTitle takes the first site and user type and requests the status tabs,
 * and those build the pager with the current start and end values. The title dropdown and the date
 * dialog edit the startTime and endTime strings. On confirm, the dropdown converts them to start
 * and end and posts an OrderBean.
 */
package com.ixsato.android.presenter

import android.content.Context
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.adapter.OrderPagerAdapter
import com.ixsato.android.bean.ClassifyBean
import com.ixsato.android.bean.OrderBean
import com.ixsato.android.bean.OrderCatBean
import com.ixsato.android.bean.OrderClassifyBean
import com.ixsato.android.contract.OrderContract
import com.ixsato.android.dialog.DatePopDialog
import com.ixsato.android.dialog.OrderTitlePopDialog
import com.ixsato.android.face.DateFace
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.OrderModel
import com.ixsato.android.utils.TimeUtils
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

import java.util.Calendar

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

import org.greenrobot.eventbus.EventBus

class OrderPresenter(internal var mView: OrderContract.OrderViewI, private val context: Context, private val fr: FragmentManager, private val rl: View) :
        BasePresenter<OrderContract.OrderViewI>(), OrderContract.OrderPresenterI, DateFace {
    internal var list: ArrayList<ClassifyBean>  = ArrayList()
    /**
     * Created on first use and then reused; each later show pushes fresh options and dates through
     * update.
     */
    private var orderTitleDialog: OrderTitlePopDialog? = null;
    private var choiceList: ArrayList<ClassifyBean> = ArrayList()
    private lateinit var adapter: OrderPagerAdapter
    private var manager: GridLayoutManager? = null

    private val model = OrderModel()
    /**
     * order holds the site-type options and profit the user-type options, and both are replaced
     * whenever setOrderTitle receives new data.
     */
    private var order = OrderClassifyBean()
    private var profit = OrderClassifyBean()
    /**
     * Both stay at -1 until the options response supplies a first entry.
     */
    private var siteType = -1
    private var orderType = -1
    private var dateDialog:DatePopDialog? = null
    /**
     * startTime and endTime are "yyyy-MM" strings edited by the dialogs, while start and end hold
     * them converted with TimeUtils.changeTimeStamp to Int.
     */
    private var startTime = "0"
    private var endTime = "0"
    private var start = 0
    private var end = 0
    private var year = 0
    private var month = 0
    fun initView(){
        getTime()
        getTabs()
    }

    fun setOrderTitle(data:OrderCatBean){
        order = data.siteType
        profit = data.userType
        // Only the first entry becomes the default, and its data must parse as an Int or toInt
        // throws NumberFormatException.
        if (order.list.size>0) {
            mView.setTitle(order.list[0].title)
            siteType = order.list[0].data.toInt()
            getOrderStatus(siteType)
        }
        if (profit.list.size>0){
            orderType = profit.list[0].data.toInt()
        }
    }
    private fun tabDataResult(data: ArrayList<ClassifyBean>) {
        list = data
        // Passes the index of the last tab, so three tabs give 2.
        mView.limitSize(list.size-1)
        val commnavigation = getCommnavigation(context)
        commnavigation.adjustMode = true
        // The pager adapter receives start and end as they stand when the tabs arrive.
        adapter = OrderPagerAdapter(fr,data,start,end)
        mView.initPage(commnavigation,adapter)
    }

    private fun getCommnavigation(context: Context): CommonNavigator {
        val navigator = CommonNavigator(context)
        navigator.adapter = object : CommonNavigatorAdapter() {
            // The title reads list at pos, so tabDataResult assigns list before it builds the
            // navigator.
            override fun getTitleView(context: Context?, pos: Int): IPagerTitleView {
                val view = SimplePagerTitleView(context)
                context?.let {
                    view.text = list[pos].title
                    view.normalColor = ContextCompat.getColor(context, R.color.text_27)
                    view.selectedColor = ContextCompat.getColor(context, R.color.them_ff2346)
                    view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                    // A tap only reports the tab position to the view, which does the switching.
                    view.setOnClickListener {
                        mView.tableClick(pos)
                    }
                }
                return view
            }
            override fun getCount(): Int {
                return list.size
            }
            // Returns null when no context is supplied.
            override fun getIndicator(context: Context?): IPagerIndicator? {
                var linePagerIndicator: LinePagerIndicator? = null
                context?.let {
                    linePagerIndicator = LinePagerIndicator(context)
                    linePagerIndicator!!.setColors(ContextCompat.getColor(context, R.color.them_ff2346))
                    linePagerIndicator!!.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                    // The value 4 is passed as is, without dp scaling.
                    linePagerIndicator!!.lineHeight = (4).toFloat()
                }
                return linePagerIndicator
            }
        }
        return navigator
    }

    /**
     * Posts the filters on the default EventBus, so every registered OrderBean subscriber receives
     * them; startTime and endTime carry the Int values, not the strings.
     */
    fun refreshAllDate(siteType: Int = 0,orderType:Int = 0 ,keyword:String = "",startTime:Int, endTime:Int) {
        val bean  = OrderBean(
                site_type = siteType,
                order_type = orderType,
                keyWord = keyword,
                startTime = startTime,
                endTime = endTime
        )
        EventBus.getDefault().post(bean)
    }
    /**获取订单状态
     * @param siteType 订单类型
     * */
    private fun getOrderStatus(siteType: Int) {
        model.getOrderStatus(siteType).compose(SimpleDataTransformer(bindToLifecycle())).
                subscribe(object : SimpleObserver<ArrayList<ClassifyBean>>(this, compositeDisposable) {
                    override fun onNext(data: ArrayList<ClassifyBean>) {
                        super.onNext(data)
                        // The title loading state is ended on both success and error, and an empty
                        // result leaves the current tabs in place.
                        mView.topTitleFinish()
                        if (data.size>0) tabDataResult(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView.topTitleFinish()
                    }
                })
    }
    fun getTabs() {
        model.orderOption().compose(SimpleDataTransformer(bindToLifecycle())).
                subscribe(object : SimpleObserver<OrderCatBean>(this, compositeDisposable) {
                    override fun onNext(data: OrderCatBean) {
                        super.onNext(data)
                        setOrderTitle(data)
                        mView.setHintText(data.orderMsg)
                    }
                })

    }
    fun showOrderTitleDialog(ll:LinearLayout) {
        // The callback runs later and reads the fields at that time, not the values captured when
        // the dialog was built.
        if (orderTitleDialog==null)
            orderTitleDialog = OrderTitlePopDialog(context, order,profit,startTime,endTime,this) { oType: String, pType: String, title: String, isTime: Boolean ->
                    mView.closeOrderTitleDialogState()
                    if (!isTime){
                        // When isTime is false, the window falls back to the default three months
                        // and any picked dates are overwritten.
                        getTime()
                    }
                    // Empty type strings keep the previous siteType and orderType.
                    if (!TextUtils.isEmpty(oType)){
                        siteType = oType.toInt()
                    }
                    if (!TextUtils.isEmpty(pType)){
                        orderType = pType.toInt()
                    }
                    mView.setSiteType(siteType)
                    getOrderStatus(siteType)
                    // Converts whatever strings are current, including dates picked through
                    // getClickDate.
                    start = TimeUtils.changeTimeStamp(startTime,"yyyy-MM").toInt()
                    end = TimeUtils.changeTimeStamp(endTime,"yyyy-MM").toInt()
                    refreshAllDate(siteType, orderType, startTime = start,endTime = end)
                    mView.setTitle(title)
            }
        // The dialog is shown only while isRun is true, and update runs first so it reflects the
        // latest options and dates.
        if (isRun) {
            orderTitleDialog?.update(order,profit,startTime,endTime)
            orderTitleDialog?.showAsDropDown(ll)
            orderTitleDialog?.setOnDismissListener {
                mView.closeOrderTitleDialogState()
            }
        }
    }
    fun dissorderTitleDialog(){
        if (orderTitleDialog!=null&&orderTitleDialog!!.isShowing)
            orderTitleDialog!!.dismiss()
    }

    override fun getClickDate(tvTime: TextView,type:Int) {
        showPopDialog(tvTime,type)
    }

    private fun showPopDialog(tvTime: TextView, type:Int) {
        // Each call builds a new dialog. Type 0 writes the start string and any other type writes
        // the end string, and these reach start and end only when the title dropdown confirms.
        dateDialog = DatePopDialog(context) { date: String ->
                if (type == 0)
                    startTime = date
                else
                    endTime = date
                tvTime.text = date
        }
        dateDialog?.apply {
            if (isRun) {
                show()
            }
            setOnDismissListener {

            }
        }
    }
    fun getTime(){
        val calendar = Calendar.getInstance()
        val CurrentYear = calendar.get(Calendar.YEAR)
        val CurrentMonth = calendar.get(Calendar.MONTH)+1//+1因为月份是从0-11表示的
        // Steps back three months across the year boundary: in March, 3-3=0 gives month 12 of the
        // previous year; in January, 1+12-3 gives 10 of the previous year; in May, month 2 of the
        // same year.
        if(CurrentMonth-3 <= 0){
            year = CurrentYear-1
            month = CurrentMonth + 12 - 3
        }else{
            year = CurrentYear
            month = CurrentMonth - 3
        }

        // Pads one-digit months, so month 2 becomes "-02" and the string is "yyyy-MM".
        startTime = if (month<10)year.toString()+"-0"+ month else year.toString()+"-"+ month
        endTime = if (CurrentMonth<10)CurrentYear.toString()+"-0"+ CurrentMonth else CurrentYear.toString()+"-"+ CurrentMonth
        start = TimeUtils.changeTimeStamp(startTime,"yyyy-MM").toInt()
        end = TimeUtils.changeTimeStamp(endTime,"yyyy-MM").toInt()
    }
}
