/*
 * A pull-to-refresh grid of Goods built with SmartRefreshLayout and a RecyclerView. It can show an
 * optional header row and an optional stick view row above the data, a white loading overlay until
 * the first data arrives, and a back-to-top button. Callers fill the list through setData, reload
 * and loadMore, and each of these notifies the inner adapter. The adapter shifts every position by
 * positionFix to skip the leading rows. Each scroll moves the stick view between its list slot and
 * a container pinned on top, and shows or hides the back-to-top button. ListLoadHeader draws the
 * refresh header: its image turns as the user drags and spins while refreshing.
 */
package com.ixsato.android.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.ixsato.android.R
import com.ixsato.android.model.Goods
import com.facebook.drawee.view.SimpleDraweeView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.wrapContent

/**
 * The view is built only in code, with a column count that becomes the grid span count and a
 * createView factory called for every data-row view holder; each view it returns is cast to
 * GoodsDataInterface when bound.
 */
@SuppressLint("ViewConstructor")
class ListLoad(context: Context,colnum:Int,var createView:() -> View):_RelativeLayout(context) {
    /**
     * When non-null, the header takes adapter position 0. The setter recomputes positionFix but
     * does not notify the adapter.
     */
    var headerView: View? = null
        set(value) {
            field = value
            calcPositionFix()
        }

    /**
     * The number of leading non-data rows (0, 1 or 2), so adapter position p shows list[p -
     * positionFix]. For example, with a header and a stick view, positionFix is 2 and position 5
     * shows list[3].
     */
    internal var positionFix: Int = 0
    /**
     * Setting it recomputes positionFix and resizes the in-list placeholder row to the stick
     * view's own layout height.
     */
    var stickView: View? = null
        set(value) {
            field = value
            calcPositionFix()
            updateStickViewHeight()
        }

    private var stickViewHeight: Int = 0
    lateinit var listLayoutMgr: GridLayoutManager
    private lateinit var adapter: ListLoadAdapter
    private var page = 1
    /**
     * Gap in pixels that the item decoration puts between data cells. Zero skips all offsets.
     */
    var space: Int = dip(2)
    lateinit var list: ArrayList<Goods>
    enum class ViewType(val value:Int){
        Default(0),
        Header(1),
        StickView(2)
    }
    /**
     * The setter only forwards the flag to both pull-to-refresh and load-more on
     * smartRefreshLayout.
     */
    var enableRefreshLoad = true
        set(value) {
            smartRefreshLayout.setEnableLoadMore(value)
            smartRefreshLayout.setEnableRefresh(value)
        }
    /**
     * The row the adapter returns for the StickView type. The stick view sits inside it while that
     * row is on screen.
     */
    lateinit var stickListContainer: LinearLayout
    lateinit var header: ListLoadHeader
    internal lateinit var listView: RecyclerView
    lateinit var footer: ClassicsFooter
    lateinit var smartRefreshLayout: SmartRefreshLayout
    var loadView: RelativeLayout? = null
    /**
     * Pinned container at the top of this layout. The stick view is moved here once its list row
     * scrolls away.
     */
    private lateinit var stickContainer: LinearLayout
    lateinit var backTopView: SimpleDraweeView
    /**
     * Children are added in this order: refresh layout, loading overlay, pinned container,
     * back-to-top button. Later siblings of a RelativeLayout draw on top, so the overlay hides the
     * list until it is removed, and the pinned row and button stay above the list.
     */
    init {
        listLayoutMgr = GridLayoutManager(context,colnum)
        adapter = ListLoadAdapter()
        list = ArrayList()
        stickListContainer = LinearLayout(context).apply {
            layoutParams = RelativeLayout.LayoutParams(matchParent, wrapContent)
        }
        smartRefreshLayout = smartRefreshLayout {
            header = ListLoadHeader(context)
            setRefreshHeader(header)
            listView = recyclerView {
                layoutManager = listLayoutMgr
                adapter = this@ListLoad.adapter
                // Only data rows get offsets. Bottom space is skipped for the last spanCount
                // adapter positions, and right space for the last column. With spanCount 2,
                // positionFix 1 and itemCount 6, position 3 gets both (6-1-3=2, (3-1)%2=0), while
                // position 4 gets neither.
                addItemDecoration(object :RecyclerView.ItemDecoration(){
                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        if(space == 0){
                            return
                        }
                        val position = listLayoutMgr.getPosition(view)
                        if(listLayoutMgr.getItemViewType(view) == ViewType.Default.value){
                            if(listLayoutMgr.itemCount-1-position >= listLayoutMgr.spanCount){
                                outRect.bottom = space
                            }
                            val linePos = (position - positionFix) % listLayoutMgr.spanCount
                            if( linePos < listLayoutMgr.spanCount- 1){
                                outRect.right = space
                            }
                        }
                    }
                })
                addOnScrollListener(object :RecyclerView.OnScrollListener(){
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        this@ListLoad.onScrolled(recyclerView, dx, dy)
                    }
                })
            }

            // A finish duration of 0 makes the load-more footer close as soon as loading is
            // finished.
            footer = ClassicsFooter(context)
            footer.setSpinnerStyle(SpinnerStyle.Scale)
            footer.setFinishDuration(0)
            setRefreshFooter(footer)
        }.lparams(matchParent, matchParent)
        // A full-size white overlay whose frame animation starts at once. setData or reload
        // removes it.
        loadView = relativeLayout {
            imageView {
                setImageResource(R.drawable.frame)
                (this.drawable as AnimationDrawable).start()
            }.lparams(dip(65), dip(10)){
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            backgroundColor = 0xffffffff.toInt()
        }.lparams(matchParent,matchParent)
        stickContainer = linearLayout {

        }.lparams(matchParent, wrapContent)
        // Shown only when onScrolled sees a first visible position above 5. A click first ends any
        // load-more in progress.
        backTopView = simpleDraweeView {
            visibility = View.GONE
            setImageURI("asset:///images/back_top.webp")
            setOnClickListener {
                smartRefreshLayout.finishLoadMore(0)
                val currPosition = listLayoutMgr.getPosition(listView.getChildAt(0))
                // jump close to the top first so the smooth scroll stays short
                if(currPosition > 10){
                    listView.scrollToPosition(10)
                }
                listView.smoothScrollToPosition(0)
            }
        }.lparams(dip(35), dip(35)){
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            rightMargin = dip(20)
            bottomMargin = dip(30)
        }
    }

    /**
     * Scrolls adapter position positionFix-1, the last leading row, to postiion pixels from the
     * top. That row is the stick view if present, otherwise the header; with both set, positionFix
     * 2 targets position 1.
     */
    fun scrollToHeader(postiion:Int = 0){
        listView.stopScroll()
        listLayoutMgr.scrollToPositionWithOffset(positionFix - 1,postiion)
    }

    /**
     * A top of 0 or more with a parent means the placeholder row is still attached and has not
     * scrolled above the list. A view can have only one parent, so the stick view is removed from
     * its old parent before each addView; otherwise addView throws IllegalStateException.
     */
    fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int){
        // keep the stick view in the list while its slot is visible, otherwise pin it on top
        if(stickView != null){
            if(stickListContainer.top >= 0 && stickListContainer.parent != null){
                if(stickView?.parent != stickListContainer){
                    if(stickView?.parent != null){
                        (stickView?.parent as ViewGroup).removeView(stickView)
                    }
                    stickListContainer.addView(stickView)
                }
            }else{
                if(stickView?.parent != stickContainer){
                    if(stickView?.parent != null){
                        (stickView?.parent as ViewGroup).removeView(stickView)
                    }
                    stickContainer.addView(stickView)
                }
            }
        }
        // An empty list has no child, so the position counts as 0 and the button stays hidden.
        if((listView.getChildAt(0)?.let { listLayoutMgr.getPosition(it) } ?: 0) > 5){
            backTopView.visibility = View.VISIBLE
        }else{
            backTopView.visibility = View.GONE
        }
    }

    /**
     * The placeholder keeps a fixed height taken from the stick view's layoutParams.height, so the
     * list row keeps its size after the stick view moves to the pinned container. The height is 0
     * when there is no stick view or no layout params.
     */
    private fun updateStickViewHeight() {
        stickViewHeight = if(stickView == null) 0 else stickView?.layoutParams?.height ?: 0
        stickListContainer.layoutParams = LinearLayout.LayoutParams(matchParent, stickViewHeight)
    }

    private fun calcPositionFix() {
        var fix = 0
        if(headerView != null){
            fix += 1
        }
        if(stickView != null){
            fix += 1
        }
        positionFix = fix
    }

    /**
     * Replaces all data, removes the loading overlay and turns pull-to-refresh off. Unlike reload,
     * it does not end a running refresh.
     */
    fun setData(data:List<Goods>){
        if(loadView != null){
            removeView(loadView)
        }
        smartRefreshLayout.setEnableRefresh(false)
        page = 1
        list.clear()
        list.addAll(data)
        adapter.notifyDataSetChanged()
    }

    fun finishRefresh(){
        smartRefreshLayout.finishRefresh()
    }

    /**
     * Meant for the end of a refresh: it closes the refresh spinner, then replaces all data and
     * removes the overlay if present.
     */
    fun reload(data:List<Goods>){
        if(loadView != null){
            removeView(loadView)
        }
        page = 1
        smartRefreshLayout.finishRefresh()
        list.clear()
        list.addAll(data)
        adapter.notifyDataSetChanged()
    }

    /**
     * Ends the load-more state and appends the items. The full notify rebinds every visible row,
     * not just the new ones.
     */
    fun loadMore(data:List<Goods>){
        smartRefreshLayout.finishLoadMore()
        list.addAll(data)
        adapter.notifyDataSetChanged()
    }

    fun setOnRefreshListener(backcall:(refreshLayout:RefreshLayout) ->Unit){
        smartRefreshLayout.setOnRefreshListener(ListLoadSetOnRefreshListenerClosure(backcall))
    }

    fun setOnLoadMoreListener(backcall: (RefreshLayout: RefreshLayout) -> Unit) {
        smartRefreshLayout.setOnLoadMoreListener(ListLoadSetOnLoadMoreListenerClosure(backcall))
    }

    /**
     * Returns false while load-more is in the Loading or LoadFinish state, and true in every other
     * refresh state.
     */
    fun isScroll(): Boolean {
        if(smartRefreshLayout.state == RefreshState.Loading ||
                smartRefreshLayout.state == RefreshState.LoadFinish){
            return false
        }else{
            return true
        }
    }

    inner class ListLoadAdapter:RecyclerView.Adapter<ListLoadAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
            internal var view = itemView
        }

        /**
         * A Header type returns the single headerView instance. A StickView type returns the
         * placeholder row and puts the stick view into it. Every other type gets a fresh view from
         * createView.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            var v: View
            if(viewType == ViewType.Header.value){
                v = headerView!!
            }else if(viewType == ViewType.StickView.value){
                v = stickListContainer
                stickListContainer.addView(stickView)
            }else{
                v = createView()
            }
            return ViewHolder(v)
        }

        /**
         * With a header and a stick view, positions 0 and 1 are Header and StickView. With only a
         * stick view, position 0 is StickView. With only a header, position 0 is Header. All other
         * positions are Default.
         */
        override fun getItemViewType(position: Int): Int {
            if(headerView == null){
                if(stickView != null && position == 0){
                    return ViewType.StickView.value
                }
            }else{
                if(position == 0){
                    return ViewType.Header.value
                }
                if(stickView != null && position == 1){
                    return ViewType.StickView.value
                }
            }
            return ViewType.Default.value
        }

        /**
         * Header and stick rows hold no Goods, so binding skips them. Data views receive the list
         * item and the raw adapter position, not the list index.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if(getItemViewType(position) != ViewType.Default.value){
                return
            }
            var pos = position - positionFix
            val gdi = (holder.view as GoodsDataInterface)
            gdi.setData(list[pos],position)
        }

        /**
         * Data items plus the leading header and stick rows.
         */
        override fun getItemCount(): Int {
            return list.size + positionFix
        }

        /**
         * When the layout manager is a grid, a span size lookup built from this adapter and that
         * manager is installed.
         */
        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            val manager = recyclerView.layoutManager
            if (manager is GridLayoutManager) {
                manager.spanSizeLookup = ListLoadListLoadAdapterOnAttachedToRecyclerViewClosure(this, manager)
            }
        }
    }

    /**
     * Every view returned by createView must implement this, or the cast in onBindViewHolder
     * throws ClassCastException.
     */
    interface GoodsDataInterface{
        fun setData(data: Goods, position:Int)
    }

    /**
     * A horizontally centred vertical column: a 120x20dp text image above a 20dp stack of two
     * images. zhuanView is the top image of that stack, and it is the one that turns.
     */
    class ListLoadHeader(context: Context):_LinearLayout(context),RefreshHeader{
        /**
         * One full turn around the view's own centre. The init block makes it last 600 ms, repeat
         * forever and run at a linear rate.
         */
        private var rotateAnimation = RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
        private lateinit var zhuanView: SimpleDraweeView
        init {
            simpleDraweeView {
                setImageURI("asset:///images/refresh_word.webp")
            }.lparams(context.dip(120),context.dip(20)){
                topMargin = context.dip(5)
            }
            rotateAnimation.duration =  600
            rotateAnimation.repeatCount = Animation.INFINITE
            rotateAnimation.interpolator = LinearInterpolator()
            relativeLayout {
                simpleDraweeView {
                    setImageURI("asset:///images/loading_money.webp")
                }.lparams(context.dip(20),context.dip(20))
                zhuanView = simpleDraweeView {
                    setImageURI("asset:///images/loading_circular.webp")
                }.lparams(context.dip(20),context.dip(20))
            }.lparams(context.dip(20),context.dip(20)){
                topMargin = context.dip(5)
                bottomMargin = context.dip(5)
            }
            gravity = Gravity.CENTER_HORIZONTAL
            orientation = LinearLayout.VERTICAL
        }

        override fun isSupportHorizontalDrag(): Boolean {
            return false
        }
        override fun getSpinnerStyle(): SpinnerStyle {
            return SpinnerStyle.Translate
        }

        override fun getView(): View {
            return this
        }

        override fun setPrimaryColors(vararg colors: Int) {

        }

        /**
         * Stops the spin. Returning 0 asks SmartRefreshLayout for no extra delay before the header
         * closes.
         */
        override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
            zhuanView.animation.cancel()
            return 0
        }

        override fun onInitialized(kernel: RefreshKernel, height: Int, extendHeight: Int) {
        }

        override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

        }

        /**
         * Rotation follows the drag: at percent 0.5 the image has turned 180 degrees. Releasing
         * uses the same mapping.
         */
        override fun onPulling(percent: Float, offset: Int, height: Int, extendHeight: Int) {
            zhuanView.rotation = 360 * percent
        }

        override fun onReleased(refreshLayout: RefreshLayout?, height: Int, extendHeight: Int) {

        }

        override fun onReleasing(percent: Float, offset: Int, height: Int, extendHeight: Int) {
            zhuanView.rotation = 360 * percent
        }

        /**
         * Resetting before starting makes each refresh spin from the start of the animation.
         */
        override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, extendHeight: Int) {
            rotateAnimation.reset()
            zhuanView.startAnimation(rotateAnimation)
        }

        override fun onStateChanged(refreshLayout: RefreshLayout?, oldState: RefreshState?, newState: RefreshState?) {

        }

    }

    abstract class Adapter{
        abstract fun getItemViewType(position: Int): Int
        abstract fun getItemView(position: Int, viewType: Int): View
        abstract fun getItemCount(): Int
        abstract fun getItemSpanCount(position: Int, viewType: Int): Int
    }
}
