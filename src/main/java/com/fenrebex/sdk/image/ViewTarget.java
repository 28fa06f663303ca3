/*
 * A Target holding its view through a weak reference, so a pending load does not keep the view
 * alive. Once the view is collected, isGone turns true and the load is cancelled.
 */
package com.fenrebex.sdk.image;

import android.view.View;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * 创建目标通知通道
 */
public final class ViewTarget implements Target {
    /**
     * 弱引用封装的视图实例
     */
    protected Reference<View> viewRef;

    /**
     * 构造弱引用封装的视图实例
     *
     * @param imageView 视图
     */
    public ViewTarget(View imageView) {
        this.viewRef = new WeakReference<>(imageView);
    }

    /**
     * 获取显示的目标
     *
     * @return 目标视图，已回收时为null
     */
    @Override
    public View getView() {
        return viewRef.get();
    }

    /**
     * 主要用于ImageView判断是否视图回收
     *
     * @return true表示已经回收
     */
    @Override
    public boolean isGone() {
        return viewRef.get() == null;
    }

    @Override
    public int keyHash() {
        View view = viewRef.get();
        // The key is the view's hash while the view lives. After collection it falls back to this
        // object's identity hash, so the key changes and any pending load counts as rebound.
        return view == null ? super.hashCode() : view.hashCode();
    }
}
