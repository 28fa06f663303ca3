/* Stand-in for Tencent TUIKit's ChatBottomInputGroup (not served by any registry): only its MessageHandler. */
package com.tencent.qcloud.uikit.business.chat.view;

import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;

public class ChatBottomInputGroup {
    public interface MessageHandler {
        void sendMessage(MessageInfo msg);
    }
}
