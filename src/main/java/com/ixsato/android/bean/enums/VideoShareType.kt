/*
 * Video share and action choices coded 0 to 8, so type equals ordinal.
 */
package com.ixsato.android.bean.enums

enum class VideoShareType(val type: Int) {
    DEFAULT(0),
    DOUYIN(1),
    KUAISHOU(2),
    WX_FRIEND(3),
    WX_CHAT(4),
    QQ(5),
    SAVE_VIDEO(6),
    COPY_KOULING(7),
    REPORT(8)
}
