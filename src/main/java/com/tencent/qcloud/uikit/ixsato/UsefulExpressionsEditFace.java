/*
 * Callback asking a host to edit the list entry at a position.
 */
package com.tencent.qcloud.uikit.ixsato;

public interface UsefulExpressionsEditFace {
    void editUsefulExpressions(int position);
}
