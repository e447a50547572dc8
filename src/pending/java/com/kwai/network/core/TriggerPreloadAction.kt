package com.kwai.network.core

/**
 * Starts the next retry of ThirdCdnHelper
 */
object TriggerPreloadAction : () -> Unit {
    /**
     * This is a stateless object usable as a () -> Unit. Each call asks ThirdCdnHelper for the
     * next retry.
     */
    override fun invoke() {
        ThirdCdnHelper.retryNextCdn()
    }
}
