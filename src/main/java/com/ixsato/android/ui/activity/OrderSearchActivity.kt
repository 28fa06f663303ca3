/*
 * Searches orders by keyword and shows the results in a refreshable list with paging. A search
 * runs when the search button is tapped, when the keyboard action fires, or on pull-to-refresh,
 * each of which passes the text field's content to OrderSearchPresenter.refresh. Load-more also
 * calls refresh, with isRefresh false. The presenter reports back through loadFinishData,
 * loadDataError and noMoreData. The shared isRefresh flag decides whether a failure shows the
 * empty layout or only stops paging.
 */
package com.ixsato.android.ui.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.R
import com.ixsato.android.contract.OrderSearchContract
import com.ixsato.android.face.CopyFace
import com.ixsato.android.presenter.OrderSearchPresenter
import com.ixsato.android.ui.activity.base.BaseBarActivity
import com.ixsato.android.utils.KeyBoardUtils
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import kotlinx.android.synthetic.main.activity_order_search.*

/**
 * 订单搜索
 */
@Route(path = "/youxuanvip/orderSearch")
class OrderSearchActivity : BaseBarActivity(), RxView.Action1,
    OrderSearchContract.OrderSearchViewI,
    TextView.OnEditorActionListener, TextWatcher, CopyFace {

    private var mPresenter: OrderSearchPresenter? = null
    // Set only by the refresh and load-more listeners; searches from the button or keyboard leave
    // the last value in place, and loadDataError reads it.
    private var isRefresh = true

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
        mPresenter?.initView()

    }

    override fun initialize() {
        setShowNoNetLayout(true)
        mPresenter = OrderSearchPresenter(this, this, this)

    }

    override fun getLayoutId(): Int {
        setBarViewBGColor(R.color.white, true)
        return R.layout.activity_order_search
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, tvMy, tvTeam, searchBack, tvSearch)
        edOrder?.addTextChangedListener(this)
        edOrder?.setOnEditorActionListener(this)
        // Pull-to-refresh is skipped when the field is empty, so a blank keyword is never
        // refreshed.
        recyclerView?.setOnRefreshListener({
            isRefresh = true
            if (!TextUtils.isEmpty(edOrder?.text.toString())) {
                mPresenter?.refresh(isRefresh, keyword = edOrder?.text.toString())
            }

        })
        // Load-more does not check the field and passes its current text even when it is empty.
        recyclerView?.setOnLoadMoreListener({
            isRefresh = false
            mPresenter?.refresh(isRefresh, keyword = edOrder?.text.toString())
        })

    }

    override fun onClick(view: View) {
        when (view) {
            searchBack -> {
                finish()
            }
            tvSearch -> {
                KeyBoardUtils.closeKeyboard(this)
                // The button's label, set in afterTextChanged, picks the action: with "取消"
                // (cancel) the screen closes, otherwise a search runs.
                if (tvSearch.text.toString().equals("取消")) {
                    finish()
                } else {
                    if (!TextUtils.isEmpty(edOrder?.text.toString())) {
                        mPresenter?.refresh(keyword = edOrder?.text.toString())
                    } else {
                        toast("请输入订单号或商品标题")
                    }
                }

            }

        }
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        recyclerView?.addAdapter(adapter)

    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        recyclerView?.loadFinish(isRefresh)
        // A fresh result set hides the empty layout and scrolls back to the top; appended pages
        // keep the scroll position.
        if (isRefresh) {
            noData(false)
            recyclerView?.scrollToPosition(0)

        }
    }

    override fun loadDataError() {
        super.loadDataError()

        recyclerView?.loadFinish(isRefresh)
        // A failed refresh shows the empty layout, while a failed load-more only stops further
        // paging.
        if (isRefresh) {
            noData(true)
        } else {
            noMoreData()
        }

    }

    override fun noMoreData() {
        super.noMoreData()
        // Turns off load-more until something turns it back on.
        recyclerView?.setUnLoadMore(true)
    }

    override fun finishLoad(isRefresh: Boolean) {
        if (isRefresh) {
            recyclerView?.scrollToPosition(0)
        }
    }

    override fun copyContent(content: String) {

    }

    // Runs for any action id and always returns true, so the key event is consumed.
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        KeyBoardUtils.closeKeyboard(this)
        if (!TextUtils.isEmpty(edOrder?.text.toString())) {
            mPresenter?.refresh(keyword = edOrder?.text.toString())
        } else {
            toast("请输入订单号或商品标题")
        }
        return true
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Reads edOrder instead of the Editable passed in; text in the field shows "搜索" (search),
        // and an empty field shows "取消".
        if (!TextUtils.isEmpty(edOrder.text.toString())) {
            tvSearch?.text = "搜索"

        } else {
            tvSearch?.text = "取消"
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    private fun noData(isData: Boolean) {
        // True shows the no-data layout and hides the list; false does the reverse.
        if (isData) {
            llNoData?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
        } else {
            llNoData?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
        }

    }
}
