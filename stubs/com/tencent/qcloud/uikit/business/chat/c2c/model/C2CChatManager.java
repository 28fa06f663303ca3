/* Stand-in for Tencent TUIKit's C2CChatManager (not served by any registry): the stand-in keeps no open chat, so
   closing it has nothing to release. */
package com.tencent.qcloud.uikit.business.chat.c2c.model;

public class C2CChatManager {
    private static final C2CChatManager INSTANCE = new C2CChatManager();

    public static C2CChatManager getInstance() {
        return INSTANCE;
    }

    public void destroyC2CChat() {
    }
}
