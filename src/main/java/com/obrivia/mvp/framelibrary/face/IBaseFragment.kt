/*
 * Fragment hooks for entering, returning with data, and handling back presses.
 */
package com.obrivia.mvp.framelibrary.face

interface IBaseFragment {

    fun onEnter(data: Any?)

    fun onBackWithData(data: Any?)

    fun processBackPressed(): Boolean

    fun onBack()

}
