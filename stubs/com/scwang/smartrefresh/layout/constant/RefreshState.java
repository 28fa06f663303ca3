// Stand-in for SmartRefreshLayout 1.x's RefreshState (not served by any registry): only the values the app references.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    Loading,
    LoadFinish
}
