package com.ixsato.android.app

/** 旧版的 Application 名 (activity/MainActivity, activity/WebViewActivity); 应用唯一的 Application 是 YPApplication */
class YPKBApplication {
    companion object {
        val instance: YPApplication
            @JvmName("instanceValue") get() = YPApplication.instance

        fun getInstance(): YPApplication = YPApplication.instance
    }
}
