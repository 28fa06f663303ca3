/*
 * Share targets with no value field; the constant itself names the target.
 */
package com.ixsato.android.bean.enums

enum class ShareEnum {
  SAVE_BITMAP,
  WE_CHAT,
  WE_CHAT_MOMENTS,
  QQ,
}
