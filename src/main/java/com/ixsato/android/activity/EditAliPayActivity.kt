/*
 * Collects an Alipay name and account, keeps the confirm button enabled only while both are
 * filled, and submits them through ServerApi.binDingAlipay. setContentView runs ARouter injection
 * first so money is set from the launch intent, and setEvent attaches the click handler and one
 * shared text watcher to both fields. A successful bind shows a toast, sets result code 66 and
 * closes the screen, while an error leaves it open.
 */
package com.ixsato.android.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.ReflectModel
import com.ixsato.android.utils.RxView

import kotlin.jvm.JvmField

import org.jetbrains.anko.backgroundDrawable

@Route(path = "/meiquan/AliPay")
class EditAliPayActivity : BaseActivity(), RxView.Action1, TextWatcher {
    /**
     * Runs after each edit in either field and re-reads both, so the button always reflects the
     * pair; a field of only spaces counts as filled because TextUtils.isEmpty checks length only.
     */
    override fun afterTextChanged(p0: Editable?) {
        val alipayname = findViewById<EditText>(R.id.etAliPayName).text.toString()
        val alipay = findViewById<EditText>(R.id.etAliPayAccount).text.toString()
        if (!TextUtils.isEmpty(alipayname) && !TextUtils.isEmpty(alipay)) {
            findViewById<TextView>(R.id.tvSure).isEnabled = true
            findViewById<TextView>(R.id.tvSure).backgroundDrawable = resources.getDrawable(R.drawable.gradient_button_bg_c2)
        } else {
            findViewById<TextView>(R.id.tvSure).isEnabled = false
            findViewById<TextView>(R.id.tvSure).backgroundDrawable = resources.getDrawable(R.drawable.circle_gray_db_bg)
        }
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    @Autowired
    @JvmField
    var money = ""

    override fun setContentView() {
        // Injection must precede anything that reads money, so it runs before the layout is set.
        ARouter.getInstance().inject(this)
        setContentView(R.layout.activity_edit_ali_pay)
    }

    override fun initData() {


    }

    override fun initView() {


    }

    override fun setEvent() {
        RxView.setOnClickListeners(this,

                findViewById(R.id.back)
                , findViewById(R.id.tvSure)

        )
        findViewById<EditText>(R.id.etAliPayName).addTextChangedListener(this)
        findViewById<EditText>(R.id.etAliPayAccount).addTextChangedListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> {
                finish()
            }
            R.id.tvSure -> {
                // Values are read at click time rather than cached by the watcher.
                val alipayname = findViewById<EditText>(R.id.etAliPayName).text.toString()
                val alipay = findViewById<EditText>(R.id.etAliPayAccount).text.toString()

                binDingAlipay(alipayname, alipay)

            }
        }
    }

    private fun binDingAlipay(alipayname:String, alipay:String) {

        ServerApi.get().binDingAlipay(alipayname,alipay,object : CustomObserver<ArrayList<ReflectModel>>(this) {
            override fun onNext(data: ArrayList<ReflectModel>) {
                super.onNext(data)
                val toast = Toast.makeText(this@EditAliPayActivity, "绑定成功", Toast.LENGTH_SHORT)
                toast.show()
                // Result code 66 lets the calling screen tell a completed bind from a back press,
                // which leaves the default result.
                setResult(66)
                finish()
            }

            // Only the base observer's handling runs; the screen stays open with the fields intact
            // so the user can retry.
            override fun onError(e: Throwable) {
                super.onError(e)

            }
        })
    }

}
