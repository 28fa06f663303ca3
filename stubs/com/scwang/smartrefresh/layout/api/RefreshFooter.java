// Stand-in for SmartRefreshLayout 1.x's RefreshFooter (not served by any registry): only what the app implements.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    boolean setNoMoreData(boolean noMoreData);
}
