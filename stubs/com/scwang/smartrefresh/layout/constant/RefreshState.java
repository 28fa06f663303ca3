// Stand-in for SmartRefreshLayout 1.x's RefreshState (not served by any registry): the values the app references (Loading, LoadFinish) plus the idle/refresh states the stand-in layout moves through.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    Refreshing,
    RefreshFinish,
    Loading,
    LoadFinish
}
