package com.obvavex.base.module

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/** The Google advertising id; blocking, so called off the main thread. */
object GaidProvider {
    /** The id, or "" when the user limits ad tracking or Play services cannot tell it. */
    fun fetch(context: Context): String = try {
        val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
        if (info.isLimitAdTrackingEnabled) "" else info.id ?: ""
    } catch (e: Exception) {
        ""
    }
}
