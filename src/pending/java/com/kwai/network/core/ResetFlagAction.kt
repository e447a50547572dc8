package com.kwai.network.core

/**
 * Clears the running flag of ThirdCdnHelper
 */
object ResetFlagAction : () -> Unit {
    /**
     * This only clears the flag and starts no retry. It is an object, so it can be passed as a ()
     * -> Unit.
     */
    override fun invoke() {
        ThirdCdnHelper.isRunning = false
    }
}
