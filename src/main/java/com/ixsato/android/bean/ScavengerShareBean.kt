/*
 * Mutable holder of five String share fields; each defaults to empty, so it can be built with no
 * arguments.
 */
package com.ixsato.android.bean

data class ScavengerShareBean(var alert: String = "",
                              var content: String = "",
                              var picurl: String = "",
                              var title: String = "",
                              var url: String = "")
