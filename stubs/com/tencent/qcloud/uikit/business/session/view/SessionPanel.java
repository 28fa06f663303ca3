/* Stand-in for Tencent TUIKit's SessionPanel (not served by any registry): a plain panel with its title bar that
   holds the session click listener; the IM stand-in keeps no conversations, so it lists none. */
package com.tencent.qcloud.uikit.business.session.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.qcloud.uikit.business.session.view.wedgit.SessionClickListener;
import com.tencent.qcloud.uikit.common.widget.PageTitleBar;

public class SessionPanel extends LinearLayout {
    public PageTitleBar mTitleBar;
    private SessionClickListener mClickListener;

    public SessionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void initDefault() {
        if (mTitleBar == null) {
            mTitleBar = new PageTitleBar(getContext());
            addView(mTitleBar);
        }
    }

    public void setSessionClick(SessionClickListener listener) {
        mClickListener = listener;
    }
}
