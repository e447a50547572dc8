/*
 * Holds two string action codes as compile-time constants, one per action.
 */
package com.obvavex.base.model

object ActionConstant {
    const val actionShow = "900"
    const val actionClick = "901"
}
