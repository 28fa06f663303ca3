/*
 * Shows search suggestions in a RecyclerView and tints the first match of keyWord inside each
 * suggestion. A tap on a row goes to the presenter when one was given; otherwise it goes to the
 * listener set by the word-list constructor. The arrow icon is shown, and does anything, only when
 * a presenter exists. update swaps in a new list and keyword, then redraws every row.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.bean.SearchWordBean
import com.ixsato.android.contract.SearchContract
import com.ixsato.android.face.OnItemClickListener

/**
 * 搜索联想词：输入的关键词标红；点词直接搜，点箭头把词填进输入框。
 * 旧版 SearchGoodsListActivity 只给词，点词交给它的 OnItemClickListener
 */
class AutoWordAdapter(
    private val context: Context,
    private var data: ArrayList<SearchWordBean>,
    private var keyWord: String,
    private val presenter: SearchContract.SearchPresenterI?
) : RecyclerView.Adapter<AutoWordAdapter.AutoWordHolder>() {

    /**
     * Set only by the word-list constructor, and used for row taps only when presenter is null.
     */
    private var listener: OnItemClickListener? = null

    /**
     * Wraps each plain word in a SearchWordBean whose other fields are empty and passes an empty
     * keyword, so no highlight is drawn and taps reach listener.
     */
    constructor(context: Context, words: ArrayList<String>, listener: OnItemClickListener) :
            this(context, ArrayList(words.map { SearchWordBean("", "", it) }), "", null) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AutoWordHolder {
        return AutoWordHolder(LayoutInflater.from(context).inflate(R.layout.item_auto_word, parent, false))
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: AutoWordHolder, position: Int) {
        val word = data[position].keyword
        val text = SpannableString(word)
        // An empty keyword skips the search, because indexOf with an empty string returns 0 and
        // would tint a zero-length span. Only the first occurrence is coloured: for the word
        // "phone case" and keyword "case", start is 6 and the span covers 6 up to 10.
        val start = if (TextUtils.isEmpty(keyWord)) -1 else word.indexOf(keyWord)
        if (start >= 0) {
            text.setSpan(ForegroundColorSpan(Color.parseColor("#ff3751")), start, start + keyWord.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        holder.tvWord.text = text
        holder.itemView.setOnClickListener {
            // adapterPosition is read when the click happens, so it reflects any later moves; word
            // is the value captured at bind time.
            if (presenter != null) presenter.autoItemClick(holder.adapterPosition, word)
            else listener?.clickItem(holder.adapterPosition, word)
        }
        // The arrow only forwards to the presenter, so without a presenter it is hidden.
        holder.ivUp.visibility = if (presenter != null) View.VISIBLE else View.GONE
        holder.ivUp.setOnClickListener { presenter?.autoUpClick(word) }
    }

    /**
     * keyWord defaults to the current one, so passing only new data keeps the same highlighted
     * term.
     */
    fun update(data: ArrayList<SearchWordBean>, keyWord: String = this.keyWord) {
        this.data = data
        this.keyWord = keyWord
        notifyDataSetChanged()
    }

    /**
     * Both overloads take an ArrayList, which erases to the same JVM signature, so this one needs
     * its own JVM name.
     */
    @JvmName("updateWords")
    fun update(words: ArrayList<String>) = update(ArrayList(words.map { SearchWordBean("", "", it) }))

    inner class AutoWordHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvWord: TextView = itemView.findViewById(R.id.tvWord)
        val ivUp: ImageView = itemView.findViewById(R.id.ivUp)
    }
}
