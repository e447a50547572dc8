/*
 * Shrinks an image file in two steps: a power-of-two sample while decoding, then an exact scale.
 * The result is written as a quality-85 JPEG in the cache directory, and null is returned when the
 * file cannot be decoded.
 */
package com.obvavex.base.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/** Shrinks a picture for upload: its longer side to at most [maxPx], saved as JPEG in the cache. */
object ImageCompressor {
    fun compress(context: Context, path: String, maxPx: Int): File? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        // A bounds-only decode fills the sizes without pixels. A file that cannot be decoded
        // leaves them non-positive.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sample = 1
        // Doubles the sample while halving again would stay at or above maxPx. For example, a
        // 4000px side with maxPx 1080 gives sample 2 and a 2000px decode.
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxPx) sample *= 2
        val decoded = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: return null
        val longer = maxOf(decoded.width, decoded.height)
        val bitmap = if (longer > maxPx) {
            // Long math keeps the product from overflowing Int. 2000x1500 with maxPx 1080 becomes
            // 1080x810.
            Bitmap.createScaledBitmap(
                decoded,
                (decoded.width.toLong() * maxPx / longer).toInt().coerceAtLeast(1),
                (decoded.height.toLong() * maxPx / longer).toInt().coerceAtLeast(1),
                true
            ).also { if (it !== decoded) decoded.recycle() }
        } else decoded
        val out = File(context.cacheDir, "upload_${System.currentTimeMillis()}.jpg")
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 85, it) }
        bitmap.recycle()
        return out
    }
}
