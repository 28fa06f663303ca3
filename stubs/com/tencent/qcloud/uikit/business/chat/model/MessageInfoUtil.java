/* Stand-in for Tencent TUIKit's MessageInfoUtil (not served by any registry): builds a text message. */
package com.tencent.qcloud.uikit.business.chat.model;

public final class MessageInfoUtil {
    private MessageInfoUtil() {}

    public static MessageInfo buildTextMessage(String message) {
        MessageInfo info = new MessageInfo();
        info.setExtra(message);
        return info;
    }
}
