/*
 * Month picker that lists the current month and the eleven before it, newest first, as year-month
 * strings. Picking a row closes the dialog and passes that string to callback.
 */
package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ListView
import com.ixsato.android.R
import com.ixsato.android.adapter.DatePopAdapter
import com.ixsato.android.bean.ClassifyBean
import java.util.Calendar

/**
 * 选月份弹框：近12个月（yyyy-MM），点一个回传并关闭
 */
class DatePopDialog(context: Context, private val callback: (date: String) -> Unit) : Dialog(context, R.style.YpDialog) {

    /**
     * Filled in onCreate; click handling reads titles from the same list the adapter shows.
     */
    private val list = ArrayList<ClassifyBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_date_pop)
        // 80% of screen width, with height fitting the content.
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        val calendar = Calendar.getInstance()
        // Twelve passes; each moves the Calendar back one month, with year rollover handled by
        // Calendar.add, so a January start gives Y-01 then (Y-1)-12.
        for (i in 0 until 12) {
            // Calendar.MONTH counts from 0, hence +1; %02d pads, so month 3 shows as "03".
            list.add(ClassifyBean(title = String.format("%d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1)))
            calendar.add(Calendar.MONTH, -1)
        }
        val lvDate = findViewById<ListView>(R.id.lvDate)
        lvDate.adapter = DatePopAdapter(context, list)
        lvDate.setOnItemClickListener { _, _, position, _ ->
            dismiss()
            callback(list[position].title)
        }
    }
}
