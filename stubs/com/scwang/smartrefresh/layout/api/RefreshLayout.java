// Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface (not served by any registry): implemented by SmartRefreshLayout; carries what the app calls on the listener parameter.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout setNoMoreData(boolean noMoreData);
}
