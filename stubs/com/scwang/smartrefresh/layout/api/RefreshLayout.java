// Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface (not served by any registry): implemented by SmartRefreshLayout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
