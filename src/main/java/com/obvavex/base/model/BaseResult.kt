/*
 * Open base class for responses carrying code, msg and traceId.
 */
package com.obvavex.base.model

open class BaseResult : IEntity {

    var code: String = ""

    val msg: String = ""
    val traceId: String = ""

    fun isSuccess(): Boolean {
        // Only the exact string "200" counts as success, so the empty default fails.
        return code == "200"
    }
}
