/*
 * Holds optional JSON text, which getJsonString returns unchanged, including null.
 */
package com.torvolia.debug.bean

data class DebuggerShareBean(private val jsonData : String?) {

    fun getJsonString() = jsonData

}
