/*
 * Lets the user change their nickname. The confirm button checks the text field and sends the name
 * to the server. On success it updates the cached user info, returns the new name to the caller
 * and closes.
 */
package com.ixsato.android.activity

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixsato.android.R
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.utils.RxView
import kotlinx.android.synthetic.main.activity_editnikname.*

@Route(path = "/meiquan/editNickName")
class EditNickNameActivity : BaseActivity() {

    override fun setContentView() {
        setContentView(R.layout.activity_editnikname)
    }

    override fun initView() {
    }

    override fun initData() {
    }

    override fun setEvent() {
        back.setOnClickListener {
            finish()
        }
        // Confirm handler on tvOk. Empty input and input under four characters only show a toast
        // and send nothing, so "abc" (length 3) never reaches the server.
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(view: View) {
                val nickName = etNickName.text.toString()
                if (nickName == "") {
                    Toast.makeText(this@EditNickNameActivity, "请输入昵称", Toast.LENGTH_SHORT).show()
                } else if (nickName.length < 4) {
                    Toast.makeText(this@EditNickNameActivity, "请至少输入四个字符", Toast.LENGTH_SHORT).show()
                } else {
                    ServerApi.get().editNickName(nickName, object : CustomObserver<String>(this@EditNickNameActivity) {
                        override fun onNext(data: String) {
                            super.onNext(data)
                            // If no cached user info exists, the callback stops here, so there is
                            // no toast, result or finish, and the screen stays open.
                            if (ServerApi.userInfo == null) {
                                return
                            }
                            ServerApi.userInfo?.nickname = nickName
                            // Assigning the property to itself runs its setter with the object
                            // already changed above.
                            ServerApi.userInfo = ServerApi.userInfo
                            Toast.makeText(this@EditNickNameActivity, "修改成功", Toast.LENGTH_SHORT).show()
                            // The caller receives result code 3 with the new name under the key
                            // nickName.
                            setResult(3, Intent().putExtra("nickName", nickName))
                            finish()
                        }
                    })
                }
            }
        }, tvOk)
    }
}
