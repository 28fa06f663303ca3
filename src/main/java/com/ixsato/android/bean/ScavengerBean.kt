/*
 * Mutable data holder for a scavenger result; every scalar, even is_winning and num, is kept as a
 * String.
 */
package com.ixsato.android.bean

data class ScavengerBean(var title: String = "",
                         var is_winning: String = "",
                         var num_name: String = "",
                         var num: String = "",
                         var turn_num: String = "",
                         var share_data: ShareBean = ShareBean())
