/*
 * Holds a status and a nullable language_url map that is empty when omitted.
 */
package com.obvavex.base.model

data class WAVideoEntranceConfigBean(
    val status: Int,
    val language_url: Map<String,String>? = mapOf(),
)
