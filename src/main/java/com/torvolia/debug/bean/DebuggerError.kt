/*
 * Sealed error type whose Error variant exposes its message through getErrorMsg.
 */
package com.torvolia.debug.bean

sealed class DebuggerError {

    data class Error(private val errorMsg : String) : DebuggerError() {
        fun getErrorMsg()  = errorMsg
    }

}
