/*
 * Sort options for a team list, each carrying an Int order code.
 */
package com.ixsato.android.bean.enums

enum class TeamSortStatus(val order: Int) {
    DEFAULT(1),
    SORT_DOWN(0),
    ALL_MONEY(1),
    ACTIVE(2),
    LAXIN(3)

}
