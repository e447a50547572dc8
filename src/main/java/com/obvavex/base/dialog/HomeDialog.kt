/*
 * Declares four fixed constants with no fields or methods.
 */
package com.obvavex.base.dialog

enum class HomeDialog {
    HOME,
    MY_WATCHLIST,
    MY_PROFILE,
    FIND
}
