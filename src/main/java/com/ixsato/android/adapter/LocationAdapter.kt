/*
 * Binds each PhoneLocationBean in mDatas to a row in a single-column linear layout, showing its
 * title and its data prefixed with "+". Tapping a row first posts that bean on the default
 * EventBus and then calls itemClick, so subscribers get the bean before the caller's callback
 * runs.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.PhoneLocationBean
import com.ixsato.android.utils.RxView

import org.greenrobot.eventbus.EventBus

/**
 * itemClick takes no arguments; the chosen bean reaches other code only through the EventBus post.
 */
class LocationAdapter(context: Context, private val itemClick: () -> Unit) :
    BaseDelegateAdapter<PhoneLocationBean>(context) {

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val rlItem = holder.getView<RelativeLayout>(R.id.rlItem)
        val tvTitle = holder.getView<TextView>(R.id.tvName)
        val tvData = holder.getView<TextView>(R.id.tvData)
        val location = mDatas[position]
        tvTitle.text = location.title
        // The prefix is added here, so data "86" displays as "+86".
        tvData.text = "+"+location.data
        RxView.setOnClickListeners({
            // The bean is read again from mDatas[position] when the tap happens, not from the
            // location bound above.
            EventBus.getDefault().post(mDatas[position])
            itemClick.invoke()
        }, rlItem)
    }

    override fun getLayoutId(): Int {
        return R.layout.adapter_phone_location
    }
}
