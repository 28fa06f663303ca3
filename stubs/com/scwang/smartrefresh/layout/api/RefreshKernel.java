// Stand-in for SmartRefreshLayout 1.x's RefreshKernel (not served by any registry): used by the app only as a parameter type.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
