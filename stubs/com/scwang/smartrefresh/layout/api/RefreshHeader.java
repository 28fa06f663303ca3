// Stand-in for SmartRefreshLayout 1.x's RefreshHeader (not served by any registry): only what the app implements.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
