/* Stand-in for Tencent TUIKit's SessionClickListener (not served by any registry). */
package com.tencent.qcloud.uikit.business.session.view.wedgit;

import com.tencent.qcloud.uikit.business.session.model.SessionInfo;

public interface SessionClickListener {
    void onSessionClick(SessionInfo session);
}
