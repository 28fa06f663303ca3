/* Stand-in for Tencent TUIKit's SessionInfo (not served by any registry): a conversation (peer, title, icon). */
package com.tencent.qcloud.uikit.business.session.model;

import java.io.Serializable;

public class SessionInfo implements Serializable {
    private String peer;
    private String title;
    private String iconUrl;
    private boolean isGroup;

    public String getPeer() { return peer; }

    public void setPeer(String peer) { this.peer = peer; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }

    public boolean isGroup() { return isGroup; }
}
