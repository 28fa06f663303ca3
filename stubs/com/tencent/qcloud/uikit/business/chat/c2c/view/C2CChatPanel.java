/* Stand-in for Tencent TUIKit's C2CChatPanel as the app modified it (not served by any registry): a one-to-one chat
   panel that holds the app's phrase editor (ChatViewFace) and its often-used phrases, re-read on refreshOften. */
package com.tencent.qcloud.uikit.business.chat.c2c.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qcloud.uikit.business.chat.view.ChatPanel;
import com.tencent.qcloud.uikit.ixsato.ChatViewFace;
import com.tencent.qcloud.uikit.ixsato.IxsatoDataManager;
import com.tencent.qcloud.uikit.ixsato.bean.LinkBean;

import java.util.ArrayList;

public class C2CChatPanel extends ChatPanel {
    private ChatViewFace face;
    private ArrayList<LinkBean> often;

    public C2CChatPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIxsatoData(ChatViewFace face) {
        this.face = face;
    }

    public void refreshOften() {
        often = new IxsatoDataManager(getContext()).getOften();
    }
}
