// Stand-in for SmartRefreshLayout 1.x's ClassicsFooter (not served by any registry): a plain footer view whose text follows the load-more state.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {
    static final String TEXT_PULL_UP = "上拉加载更多";
    static final String TEXT_LOADING = "正在加载...";
    static final String TEXT_FINISH = "加载完成";
    static final String TEXT_FAILED = "加载失败";
    static final String TEXT_NO_MORE_DATA = "没有更多数据了";

    /**
     * Only a line of text is shown. The library's ClassicsFooter also shows an arrow and a
     * spinning progress icon beside its text.
     */
    private final TextView titleText;
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    /**
     * Defaults to 0, so after a load the layout goes straight back to None. The library's
     * ClassicsFooter waits 500 ms by default before resetting.
     */
    private int finishDuration = 0;
    private boolean noMoreData = false;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleText.setText(TEXT_PULL_UP);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        this.spinnerStyle = style;
        return this;
    }

    public ClassicsFooter setFinishDuration(int delay) {
        this.finishDuration = delay;
        return this;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        titleText.setText(noMoreData ? TEXT_NO_MORE_DATA : TEXT_PULL_UP);
        return true;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors != null && colors.length > 0) {
            setBackgroundColor(colors[0]);
            if (colors.length > 1) {
                titleText.setTextColor(colors[1]);
            }
        }
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {}

    @Override
    public void onPulling(float percent, int offset, int height, int extendHeight) {}

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {}

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int extendHeight) {}

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int extendHeight) {}

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        if (!noMoreData) {
            titleText.setText(success ? TEXT_FINISH : TEXT_FAILED);
        }
        return finishDuration;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {}

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (noMoreData || newState == null) {
            return;
        }
        // Only Loading and None change the text, since the layout here never passes through the
        // library's pull-up and release-to-load states.
        if (newState == RefreshState.Loading) {
            titleText.setText(TEXT_LOADING);
        } else if (newState == RefreshState.None) {
            titleText.setText(TEXT_PULL_UP);
        }
    }
}
