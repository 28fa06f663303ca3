/*
 * Callback through which a list asks its host to edit the entry at a position.
 */
package com.tencent.qcloud.uikit.ixsato;

public interface ChatViewFace {
    void editOften(int position);
}
