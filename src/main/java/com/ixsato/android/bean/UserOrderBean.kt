/*
 * Declares an empty class with no state or behaviour of its own.
 */
package com.ixsato.android.bean

class UserOrderBean
