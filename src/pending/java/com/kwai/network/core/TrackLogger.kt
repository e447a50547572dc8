package com.kwai.network.core

/**
 * Base class for loggers that append the track id to each message.
 */
abstract class TrackLogger {
    /**
     * Info goes through Logger2.logMessage. A null trackId prints as "null", e.g. "done, trackId:
     * null".
     */
    fun logInfo(trackId: String?, message: String?) =
        Logger2.logMessage(tag, "$message, trackId: $trackId")

    fun logDebug(trackId: String?, message: String?) =
        Logger2.logDebug(tag, "$message, trackId: $trackId")

    fun logError(trackId: String?, message: String?, throwable: Throwable) {
        Logger2.logError(tag, "$message, trackId: $trackId", throwable)
    }

    abstract val tag: String
}
