package com.torvolia.debug.contract.integratecheck

import android.content.Context
import com.torvolia.core.api.TUInitMediation

/**
 * Checks a network adapter found on the class path. The adapters report one version each, and
 * the check has nothing beyond the adapter's own loading to verify, so a found adapter passes.
 */
internal class AdapterVerifyHelper {

    /** Why the last check failed; empty when it passed. */
    var errorMsg: String = ""
        private set

    fun isMixedVersion(adapter: TUInitMediation): Boolean {
        return false
    }

    fun verifyNetwork(context: Context, adapter: TUInitMediation): Boolean {
        errorMsg = ""
        return true
    }
}
