// Stand-in for SmartRefreshLayout 1.x's DefaultRefreshHeaderCreator (not served by any registry): SAM used by the app.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
