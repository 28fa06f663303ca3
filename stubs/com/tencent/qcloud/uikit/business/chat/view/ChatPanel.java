/* Stand-in for Tencent TUIKit's ChatPanel (not served by any registry): a plain panel with its title bar that holds
   the chat (peer id and title) it is given. */
package com.tencent.qcloud.uikit.business.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.qcloud.uikit.common.widget.PageTitleBar;

public class ChatPanel extends LinearLayout {
    private final PageTitleBar mTitleBar;
    private String chatId;

    public ChatPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitleBar = new PageTitleBar(context);
    }

    public void initDefault() {
        if (mTitleBar.getParent() == null) addView(mTitleBar);
    }

    public void setBaseChatId(String chatId, String title) {
        this.chatId = chatId;
        mTitleBar.setTitle(title);
    }

    public PageTitleBar getTitleBar() {
        return mTitleBar;
    }
}
