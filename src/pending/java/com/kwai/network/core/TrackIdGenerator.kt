/*
 * Makes a track id by joining the app id, placement id, a random UUID and IdSuffix.next() with
 * "#", then Base64-encoding the result. A missing app id or placement id leaves an empty part, as
 * in "#p1#<uuid>#<suffix>".
 */
package com.kwai.network.core

import android.os.SystemClock
import android.util.Base64
import java.util.UUID

object TrackIdGenerator {
    fun generate(placementId: String?): String {
        val trackId = StringBuilder().apply {
            append(CommonUtils.sdkConfig?.appId ?: "")
            append("#")
            append(placementId ?: "")
            append("#")
            append(UUID.randomUUID())
            append("#")
            append(IdSuffix.next())
        }.toString()
        return try {
            val trackId2 = trackId.toByteArray(charset("UTF-8"))
            // The flags are Android's Base64 NO_WRAP, URL_SAFE and NO_PADDING, so the id has no
            // line breaks, no "+" or "/", and no "=" padding.
            val encodeToString = Base64.encodeToString(trackId2, 2 or 8 or 1)
            encodeToString
        } catch (e: Exception) {
            e.printStackTrace()
            // If encoding fails, the id is just the milliseconds since boot, so two ids made in
            // the same millisecond match.
            SystemClock.elapsedRealtime().toString()
        }
    }
}
