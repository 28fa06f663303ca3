/*
 * Sends order-related requests through HttpConfig.getApiFace() and returns each Observable as
 * received. The class also holds a set of nullable string fields, each with a matching getter, for
 * the older order item shape.
 */
package com.ixsato.android.model

import com.ixsato.android.bean.ClassifyBean
import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.bean.OrderBean
import com.ixsato.android.http.HttpConfig
import com.obrivia.mvp.framelibrary.bean.PageBean

import io.reactivex.Observable

class OrderModel {

    fun getTabs(): Observable<LoadResultBean<ArrayList<ClassifyBean>>> {
        return HttpConfig.getApiFace().ordertabs()
    }

    /**
     * startTime and endTime default to 0 but sit before p, so a caller that skips them must pass p
     * by name, as in getListData(1, 0, 0, "", p = 1).
     */
    fun getListData(
        siteType: Int,
        orderType: Int,
        status: Int,
        tradeId: String,
        startTime: Int = 0,
        endTime: Int = 0,
        p: Int
    ): Observable<LoadResultBean<PageBean<OrderBean>>> {
        return HttpConfig.getApiFace().getOrder(siteType, orderType, status, tradeId, startTime, endTime, p)
    }

    fun getOrderStatus(siteType: Int) =
        HttpConfig.getApiFace().getOrderStatus(siteType)

    fun orderTime() = HttpConfig.getApiFace().orderTime()

    // the second request parameter keeps its default
    fun getOrderList(status: String, p: Int) =
        HttpConfig.getApiFace().getUserOrder(status, p = p)

    fun orderOption() = HttpConfig.getApiFace().orderoption()

    // 旧版订单项 (http/ServerApi.getAgentOrder, adapter/OrderDetailAdapter)
    @JvmField var status: String? = null
    @JvmField var pic: String? = null
    @JvmField var title: String? = null
    @JvmField var sourceName: String? = null
    @JvmField var price: String? = null
    @JvmField var money: String? = null
    @JvmField var create_time: String? = null

    fun getStatus() = status
    fun getPic() = pic
    fun getTitle() = title
    fun getSourceName() = sourceName
    fun getPrice() = price
    fun getMoney() = money
    fun getCreate_time() = create_time
}
