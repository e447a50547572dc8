package com.torvolia.debug.manager

import org.json.JSONObject

/** Keeps the per-network tips that arrive with a placement's group strategy. */
class DebugNetworkManager private constructor() {

    /** By network firm id, then language: {"<firmId>": {"cn": ..., "en": ...}}. */
    var tips: JSONObject? = null
        private set

    fun saveTips(tips: JSONObject) {
        this.tips = tips
    }

    companion object {
        val instance: DebugNetworkManager by lazy { DebugNetworkManager() }
    }
}
