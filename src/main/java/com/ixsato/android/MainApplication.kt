package com.ixsato.android

import com.ixsato.android.app.YPApplication

/** 旧版的 Application 名 (lib/AndroidToJs); 应用唯一的 Application 是 YPApplication */
class MainApplication {
    companion object {
        val instance: YPApplication
            get() = YPApplication.instance
    }
}
