/*
 * Base class for vlayout row adapters. Subclasses supply the item layout and the binding; this
 * class inflates that layout and holds the items in mDatas. It offers helpers to set a single
 * item, replace all items, append items and remove one. Each helper changes mDatas and then calls
 * notifyDataSetChanged, which redraws the whole adapter. ViewHolder caches the child views it has
 * looked up, keyed by id.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.annotation.IdRes
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.vlayout.DelegateAdapter

/**
 * vlayout 适配器基类：布局由 getLayoutId() 给出，数据放在 mDatas
 */
abstract class BaseDelegateAdapter<T>(protected val mContext: Context) :
    DelegateAdapter.Adapter<BaseDelegateAdapter.ViewHolder>() {

    // 列表数据
    protected val mDatas = ArrayList<T>()

    /**
     * Every position inflates the same getLayoutId layout, whatever the viewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false))
    }

    override fun getItemCount(): Int = mDatas.size

    /**
     * 只显示一条数据
     */
    fun setData(item: T) {
        // Leaves exactly one item, so getItemCount becomes 1.
        mDatas.clear()
        mDatas.add(item)
        notifyDataSetChanged()
    }

    /**
     * 替换全部数据（刷新）
     */
    fun setDatas(list: List<T>?) {
        mDatas.clear()
        // A null list leaves the adapter empty.
        if (list != null) mDatas.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * 追加数据（加载更多）
     */
    fun addDatas(list: List<T>?) {
        // A null or empty list returns without redrawing.
        if (list == null || list.isEmpty()) return
        mDatas.addAll(list)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T = mDatas[position]

    /**
     * 删掉一条数据
     */
    fun removeData(position: Int) {
        // A position outside the list is ignored instead of throwing.
        if (position !in mDatas.indices) return
        mDatas.removeAt(position)
        notifyDataSetChanged()
    }

    /**
     * 条目布局
     */
    abstract fun getLayoutId(): Int

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // 已找过的控件
        private val views = SparseArray<View>()

        // 不带类型：holder.getView(id).visibility、holder.getView(id) as TextView
        fun getView(@IdRes id: Int): View {
            // The first lookup of an id searches the item view and stores the result; later
            // lookups of that id read the cache.
            var view = views.get(id)
            if (view == null) {
                view = itemView.findViewById(id)
                views.put(id, view)
            }
            return view
        }

        // 带类型：holder.getView<TextView>(id)
        @Suppress("UNCHECKED_CAST")
        @JvmName("getViewAs")
        fun <V : View> getView(@IdRes id: Int): V = getView(id) as V
    }
}
