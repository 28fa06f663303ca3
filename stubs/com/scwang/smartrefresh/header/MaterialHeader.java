// Stand-in for SmartRefreshHeader's MaterialHeader (not served by any registry): constructor, setColorSchemeColors, and the RefreshHeader members as no-ops.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class MaterialHeader extends View implements RefreshHeader {
    /**
     * The colors are only stored, and this View draws nothing. The library's MaterialHeader draws
     * a circular progress spinner in these colors while refreshing.
     */
    private int[] colorSchemeColors = new int[0];

    public MaterialHeader(Context context) {
        super(context);
    }

    public MaterialHeader setColorSchemeColors(int... colors) {
        this.colorSchemeColors = colors == null ? new int[0] : colors.clone();
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {}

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
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {}

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {}
}
