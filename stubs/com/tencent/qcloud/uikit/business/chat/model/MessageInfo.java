/* Stand-in for Tencent TUIKit's MessageInfo (not served by any registry): a message to send, with its text. */
package com.tencent.qcloud.uikit.business.chat.model;

public class MessageInfo {
    private Object extra;

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
