package com.fenrebex.sdk.image;

import android.view.View;

/**
 * 用于获取图片的目标
 */
public interface Target {
    /**
     * 获取加载目标
     *
     * @return 目标视图，可能为null
     */
    View getView();

    /**
     * 主要用于ImageView判断是否视图回收
     *
     * @return true表示已经回收
     */
    boolean isGone();

    /**
     * 哈希key
     *
     * @return key
     */
    int keyHash();
}
