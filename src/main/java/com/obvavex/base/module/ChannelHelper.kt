package com.obvavex.base.module

import android.content.Context
import java.util.zip.ZipFile

/** Reads a distribution channel packed into the APK as an empty entry `META-INF/channel_<name>`. */
object ChannelHelper {
    fun getChannel(context: Context): String? {
        val apk = context.applicationInfo?.sourceDir ?: return null
        return try {
            ZipFile(apk).use { zip ->
                zip.entries().asSequence().map { it.name }
                    .firstOrNull { it.startsWith("META-INF/channel_") }
                    ?.removePrefix("META-INF/channel_")
            }
        } catch (e: Exception) {
            null
        }
    }
}
