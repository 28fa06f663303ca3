/*
 * Callback telling a host which list position the user tapped.
 */
package com.tencent.qcloud.uikit.ixsato;

public interface RecyclerItemClickListener {
    void onItemClick(int position);
}
