/* Stand-in for Tencent TUIKit's PageTitleBar (not served by any registry): a row with a back group on the left and
   the title. */
package com.tencent.qcloud.uikit.common.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PageTitleBar extends LinearLayout {
    public LinearLayout mLeftGroup;
    private final TextView mCenterTitle;

    public PageTitleBar(Context context) {
        super(context);
        mLeftGroup = new LinearLayout(context);
        mCenterTitle = new TextView(context);
        addView(mLeftGroup);
        addView(mCenterTitle);
    }

    public void setTitle(String title) {
        mCenterTitle.setText(title);
    }

    public void setLeftClick(OnClickListener listener) {
        mLeftGroup.setOnClickListener(listener);
    }
}
