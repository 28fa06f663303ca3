/*
 * Collects a six-entry verification code and shows each entry in its own cell. Every non-empty
 * change to et_code is moved into list and the field is cleared, and the Delete key pops the last
 * entry. After each change showCode copies list into the six TextViews and setColor moves the
 * highlighted underline to the next empty cell. When list reaches six entries the registered
 * PhoneCodeFace is told, and getPhoneCode joins the entries.
 */
package com.ixsato.android.ui.customview

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout

import com.ixsato.android.R
import com.ixsato.android.face.PhoneCodeFace

import kotlinx.android.synthetic.main.layout_ed_verticaltion_code.view.*

class PhoneCodeView : RelativeLayout, TextWatcher, View.OnKeyListener {

    // Holds the entries in input order, at most six; its size picks both the filled cells and the
    // highlighted underline.
    private val list = ArrayList<String>()
    private val color_default = Color.parseColor("#949494")
    private val color_focus = Color.parseColor("#ff3751")
    private var imm: InputMethodManager
    private var phoneCodeFace: PhoneCodeFace? = null

    constructor(context: Context) : super(context) {
        imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        LayoutInflater.from(context).inflate(R.layout.layout_ed_verticaltion_code, this)
        initEvent()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        LayoutInflater.from(context).inflate(R.layout.layout_ed_verticaltion_code, this)
        initEvent()
    }

    private fun initEvent() {
        et_code.addTextChangedListener(this)
        et_code.setOnKeyListener(this)
        // Matches setColor's empty-list case, so the first underline is highlighted before any
        // input.
        v1.setBackgroundColor(color_focus)
    }


    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(editable: Editable) {
        if (editable.isNotEmpty()) {
            // Clearing the field calls afterTextChanged again with empty text, which the
            // isNotEmpty check ignores; several characters entered at once are kept as one entry
            // in one cell.
            et_code.setText("")
            if (list.size < 6) {//输入个数限制6
                list.add(editable.toString())
                showCode()
                // Fires each time the count reaches six, so deleting and re-entering the last
                // entry notifies again; input past six is discarded.
                if (list.size == 6) {
                    phoneCodeFace?.onCodeInputFinish()
                }
            }
        }

    }

    /*
  * 监听删除
  * */
    override fun onKey(view: View?, keyCode: Int, keyEvent: KeyEvent): Boolean {
        // Only ACTION_DOWN counts, so one press removes one entry; with an empty list false is
        // returned and the key event passes on.
        if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.action == KeyEvent.ACTION_DOWN && list.size > 0) {
            list.removeAt(list.size - 1)
            showCode()
            return true
        }
        return false
    }

    private fun showCode() {
        var code_1 = ""
        var code_2 = ""
        var code_3 = ""
        var code_4 = ""
        var code_5 = ""
        var code_6 = ""

        // Cells past the list's size get empty text, which clears them after a deletion.
        if (list.size >= 1) {
            code_1 = list[0]
        }
        if (list.size >= 2) {
            code_2 = list[1]
        }
        if (list.size >= 3) {
            code_3 = list[2]
        }
        if (list.size >= 4) {
            code_4 = list[3]
        }
        if (list.size >= 5) {
            code_5 = list[4]
        }
        if (list.size >= 6) {
            code_6 = list[5]
        }

        tvCode1.text = code_1
        tvCode2.text = code_2
        tvCode3.text = code_3
        tvCode4.text = code_4
        tvCode5.text = code_5
        tvCode6.text = code_6
        setColor()
    }

    /*
  * 设置下划线颜色
  * */
    private fun setColor() {
        v1.setBackgroundColor(color_default)
        v2.setBackgroundColor(color_default)
        v3.setBackgroundColor(color_default)
        v4.setBackgroundColor(color_default)
        v5.setBackgroundColor(color_default)
        v6.setBackgroundColor(color_default)
        if (list.size == 0) {
            v1.setBackgroundColor(color_focus)
        }
        if (list.size == 1) {
            v2.setBackgroundColor(color_focus)
        }
        if (list.size == 2) {
            v3.setBackgroundColor(color_focus)
        }
        if (list.size == 3) {
            v4.setBackgroundColor(color_focus)
        }
        if (list.size == 4) {
            v5.setBackgroundColor(color_focus)
        }
        // With six entries no branch matches, so all underlines stay in the default color.
        if (list.size == 5) {
            v6.setBackgroundColor(color_focus)
        }
    }

    /**
     * 获取输入验证码
     */
    fun getPhoneCode(): String {
        // Returns whatever has been entered so far, or an empty string if nothing.
        val sb = StringBuilder()
        for (b in list) {
            sb.append(b)
        }
        return sb.toString()
    }


    fun setOnCodeInputFinishLisener(phoneCodeFace: PhoneCodeFace) {
        this.phoneCodeFace = phoneCodeFace
    }
}
