/*
 * Adds message fields to JumpCommonBean; text and msgtype may be null, msg_id never.
 */
package com.ixsato.android.bean

data class PullReceivedBean(
        var text: String? = null,
        var msgtype: String? = null,
        var msg_id: String = ""
) : JumpCommonBean()
