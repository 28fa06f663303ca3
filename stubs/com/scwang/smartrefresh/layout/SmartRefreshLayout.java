// Stand-in for SmartRefreshLayout 1.x (not served by any registry): a FrameLayout around its content that runs refresh/load-more through its listeners, header and footer, without touch dragging.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Refresh: {@link #autoRefresh()} moves None -> Refreshing, shows the header (onReleased, onStartAnimator) and calls the
 * OnRefreshListener; {@link #finishRefresh()} calls header.onFinish, moves to RefreshFinish and, after the delay the
 * header returns, back to None (header hidden again).
 * Load more: {@link #autoLoadMore()} (when load-more is enabled and there is more data) moves None -> Loading, shows the
 * footer and calls the OnLoadMoreListener; finishLoadMore / finishLoadMoreWithNoMoreData move through LoadFinish to None.
 * Header and footer hear every state change (onStateChanged). Without a listener a started refresh/load finishes at once.
 * Header and footer are children laid over the content (top / bottom) and are visible only while they are active.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    static DefaultRefreshHeaderCreator sHeaderCreator;
    static DefaultRefreshFooterCreator sFooterCreator;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RefreshKernel kernel = new RefreshKernel() {};

    private RefreshHeader refreshHeader;
    private RefreshFooter refreshFooter;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private RefreshState state = RefreshState.None;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    /**
     * These switches, and those on the next lines, are only stored, and nothing here reads them.
     * In the library they start load-more when the list scrolls to its end, enable nested
     * scrolling, let the content be dragged past its edges, and move the content along with the
     * header or footer. The last one keeps the footer following the content after the final page.
     */
    private boolean enableAutoLoadMore = true;
    private boolean enableNestedScroll = true;
    private boolean enableOverScrollDrag = true;
    private boolean enableHeaderTranslationContent = true;
    private boolean enableFooterTranslationContent = true;
    private boolean enableFooterFollowWhenLoadFinished = false;
    private boolean noMoreData = false;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    // ---- header / footer ----

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (refreshHeader != null && refreshHeader.getView().getParent() == this) {
            removeView(refreshHeader.getView());
        }
        refreshHeader = header;
        if (header != null) {
            attachInternal(header, Gravity.TOP, isHeaderState(state));
        }
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (refreshFooter != null && refreshFooter.getView().getParent() == this) {
            removeView(refreshFooter.getView());
        }
        refreshFooter = footer;
        if (footer != null) {
            attachInternal(footer, Gravity.BOTTOM, isFooterState(state));
            if (noMoreData) {
                footer.setNoMoreData(true);
            }
        }
        return this;
    }

    private void attachInternal(RefreshInternal internal, int gravity, boolean visible) {
        View view = internal.getView();
        if (view.getParent() != this) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // The header or footer is laid over the top or bottom edge of the content, so showing
            // it covers part of the content. In the library it sits outside the content's bounds,
            // and the content is moved to reveal it.
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        }
        view.setVisibility(visible ? VISIBLE : GONE);
        int height = measuredHeightOf(view);
        internal.onInitialized(kernel, height, height);
    }

    private int measuredHeightOf(View view) {
        if (view.getVisibility() == GONE || view.getMeasuredHeight() == 0) {
            int width = getWidth();
            view.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        return view.getMeasuredHeight();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // a header/footer declared as a child in XML
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (refreshHeader == null && child instanceof RefreshHeader) {
                refreshHeader = (RefreshHeader) child;
                adoptChild(refreshHeader, Gravity.TOP);
            } else if (refreshFooter == null && child instanceof RefreshFooter) {
                refreshFooter = (RefreshFooter) child;
                adoptChild(refreshFooter, Gravity.BOTTOM);
            }
        }
    }

    private void adoptChild(RefreshInternal internal, int gravity) {
        View view = internal.getView();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof LayoutParams) {
            ((LayoutParams) lp).gravity = gravity;
        }
        view.setVisibility(GONE);
        int height = measuredHeightOf(view);
        internal.onInitialized(kernel, height, height);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (refreshHeader == null && sHeaderCreator != null) {
            setRefreshHeader(sHeaderCreator.createRefreshHeader(getContext(), this));
        }
        if (refreshFooter == null && sFooterCreator != null) {
            setRefreshFooter(sFooterCreator.createRefreshFooter(getContext(), this));
        }
    }

    // ---- listeners and switches ----

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        this.enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        this.enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        this.enableAutoLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableNestedScroll(boolean enabled) {
        this.enableNestedScroll = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        this.enableOverScrollDrag = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        this.enableHeaderTranslationContent = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableFooterTranslationContent(boolean enabled) {
        this.enableFooterTranslationContent = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enabled) {
        this.enableFooterFollowWhenLoadFinished = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (refreshFooter != null) {
            refreshFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    // ---- state ----

    public RefreshState getState() {
        return state;
    }

    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    public boolean autoRefresh() {
        if (!enableRefresh || state != RefreshState.None) {
            return false;
        }
        // The state turns to Refreshing and the listener runs at once, inside this call. The
        // library's autoRefresh first animates the header open and calls the listener only when
        // that animation ends.
        setState(RefreshState.Refreshing);
        if (refreshHeader != null) {
            int height = measuredHeightOf(refreshHeader.getView());
            refreshHeader.onReleased(this, height, height);
            refreshHeader.onStartAnimator(this, height, height);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            finishRefresh();
        }
        return true;
    }

    public SmartRefreshLayout finishRefresh() {
        if (state != RefreshState.Refreshing) {
            return this;
        }
        int delay = refreshHeader != null ? refreshHeader.onFinish(this, true) : 0;
        setState(RefreshState.RefreshFinish);
        resetAfter(delay, RefreshState.RefreshFinish);
        return this;
    }

    /** Starts loading more, as the library does when the content is pulled up at its end. */
    public boolean autoLoadMore() {
        if (!enableLoadMore || noMoreData || state != RefreshState.None) {
            return false;
        }
        // Loading starts at once, with no footer animation as in the library, and the listener is
        // called inside this call.
        setState(RefreshState.Loading);
        if (refreshFooter != null) {
            int height = measuredHeightOf(refreshFooter.getView());
            refreshFooter.onReleased(this, height, height);
            refreshFooter.onStartAnimator(this, height, height);
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        } else {
            finishLoadMore();
        }
        return true;
    }

    public SmartRefreshLayout finishLoadMore() {
        finishLoadMoreNow(false);
        return this;
    }

    public SmartRefreshLayout finishLoadMore(int delayed) {
        if (delayed > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishLoadMoreNow(false);
                }
            }, delayed);
        } else {
            finishLoadMoreNow(false);
        }
        return this;
    }

    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMoreNow(true);
        return this;
    }

    private void finishLoadMoreNow(boolean withNoMoreData) {
        if (withNoMoreData) {
            setNoMoreData(true);
        }
        if (state != RefreshState.Loading) {
            return;
        }
        int delay = refreshFooter != null ? refreshFooter.onFinish(this, true) : 0;
        setState(RefreshState.LoadFinish);
        resetAfter(delay, RefreshState.LoadFinish);
    }

    private void resetAfter(int delay, final RefreshState from) {
        Runnable reset = new Runnable() {
            @Override
            public void run() {
                if (state == from) {
                    setState(RefreshState.None);
                }
            }
        };
        // With a delay of 0, the state is back at None before the finish call returns. Nothing
        // animates the header or footer away, as the library does; the view simply turns GONE in
        // setState.
        if (delay > 0) {
            handler.postDelayed(reset, delay);
        } else {
            reset.run();
        }
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        if (refreshHeader != null) {
            showInternal(refreshHeader.getView(), isHeaderState(newState));
        }
        if (refreshFooter != null) {
            showInternal(refreshFooter.getView(), isFooterState(newState));
        }
        if (refreshHeader != null) {
            refreshHeader.onStateChanged(this, oldState, newState);
        }
        if (refreshFooter != null) {
            refreshFooter.onStateChanged(this, oldState, newState);
        }
    }

    private void showInternal(View view, boolean visible) {
        if (visible) {
            if (view.getVisibility() != VISIBLE) {
                view.setVisibility(VISIBLE);
                if (view.getParent() == this) {
                    view.bringToFront();
                }
            }
        } else if (view.getVisibility() != GONE) {
            view.setVisibility(GONE);
        }
    }

    private static boolean isHeaderState(RefreshState state) {
        return state == RefreshState.Refreshing || state == RefreshState.RefreshFinish;
    }

    private static boolean isFooterState(RefreshState state) {
        return state == RefreshState.Loading || state == RefreshState.LoadFinish;
    }
}
