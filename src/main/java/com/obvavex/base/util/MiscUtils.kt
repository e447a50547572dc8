/*
 * Collects app-wide helpers, most of them stateless: lenient number conversion, colour brightness,
 * countdown and duration text, count formatting, text gradients, toasts and debug-only logging
 * gated by AppConfig.isDebug. A few share state. postRunnable, runOnMainThread and cancelRunnable
 * all go through AppProxy.appHandler, so a runnable posted by one can be removed by another.
 * isIntervalElapsed keeps one timestamp for every caller, and both count formatters share one
 * formatter.
 */
package com.obvavex.base.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.LinearGradient
import android.graphics.Rect
import android.graphics.Shader
import android.os.CountDownTimer
import android.util.Log
import android.webkit.WebView
import android.widget.TextView
import android.widget.Toast
import androidx.palette.graphics.Palette
import app.common.AppUtils
import app.common.ResultCallback
import com.obvavex.base.R
import com.obvavex.base.app.AppProxy
import com.obvavex.base.model.ActivityTimeEntity
import com.obvavex.base.module.PublicInfo
import java.text.DecimalFormat
import kotlin.random.Random

object MiscUtils {
    /**
     * The pattern keeps one fractional digit, so 1234 / 1000.0 is written as 1.2 before the unit
     * suffix.
     */
    private val oneDecimalFormat = DecimalFormat("0.0")

    // Reports the number of elapsed intervals on each tick and the full count when finished.
    private class ProgressCountDownTimer(
        private val interval: Long,
        private val count: Int,
        private val callback: ResultCallback<Int>,
        millisInFuture: Long
    ) : CountDownTimer(millisInFuture, interval) {
        override fun onFinish() {
            callback.onResult(count)
        }

        override fun onTick(millisUntilFinished: Long) {
            if (millisUntilFinished > 0) {
                // Counts whole intervals already elapsed: with interval 1000, count 5 and 2600 ms
                // left, (5000 - 2600) / 1000 gives 2.
                val current = (interval * count - millisUntilFinished) / interval
                callback.onResult(current.toInt())
            }
        }
    }

    /**
     * Shared by every caller, so calls from unrelated places throttle one another.
     */
    private var lastCheckTime = 0L

    fun isIntervalElapsed(interval: Int = 1000): Boolean {
        val now = System.currentTimeMillis()
        // The comparison is strict, so a call exactly interval ms later still returns false. The
        // first call always passes because the timestamp starts at 0.
        val passed = now - lastCheckTime > interval
        if (passed) lastCheckTime = System.currentTimeMillis()
        return passed
    }

    fun saveFlag(key: String, value: Long = 1000L, commit: Boolean = true): Boolean {
        return AppConfig.checkAndMarkInterval(key, value)
    }

    fun loadFlag(key: String, default: Long = 1000L, def: Boolean = true): Boolean {
        return AppConfig.checkAndMarkInterval(key, default)
    }

    fun isBright(rgb: Int, threshold: Double = 200.0): Boolean {
        // Only the low 24 bits are read, so any alpha in the top byte is ignored.
        val r = rgb shr 16 and 0xff
        val g = rgb shr 8 and 0xff
        val b = rgb and 0xff
        // Weighted luma: white gives 255 and passes the default 200, while pure green (0,255,0)
        // gives about 149.7 and fails.
        val y = r * 0.299 + g * 0.587 + b * 0.114
        return y > threshold
    }

    /**
     * -1 is returned for null or unparsable input.
     */
    fun toInt(value: Any?): Int = toIntOr(value, -1)

    fun toIntOr(value: Any?, default: Int): Int {
        if (value == null) return default
        return try {
            // Floats and doubles truncate toward zero (2.9 gives 2), and Longs outside Int range
            // wrap. Any other type is parsed from toString, so "12" works but "12.0" throws and
            // yields the default.
            when (value) {
                is Int -> value
                is Long -> value.toInt()
                is Float -> value.toInt()
                is Double -> value.toInt()
                else -> value.toString().toInt()
            }
        } catch (_: Exception) {
            default
        }
    }

    fun toLongOr(value: Any?, default: Long = -1L): Long {
        if (value == null) return default
        return try {
            // As in toIntOr, a string with a decimal point fails to parse and falls back to the
            // default.
            when (value) {
                is Long -> value
                is Int -> value.toLong()
                is Float -> value.toLong()
                is Double -> value.toLong()
                else -> value.toString().toLong()
            }
        } catch (_: Exception) {
            default
        }
    }

    fun postRunnable(delay: Long, runnable: Runnable) {
        // Only an exact zero delay takes the plain post path, and every other value goes to
        // postDelayed.
        if (delay == 0L)
            AppProxy.appHandler.post(runnable)
        else
            AppProxy.appHandler.postDelayed(runnable, delay)
    }

    fun startCountdown(interval: Long, count: Int, callback: ResultCallback<Int>): CountDownTimer {
        // The total length is interval * count. With interval 1000 and count 3, the first tick
        // reports 0, later ticks count up, and onFinish reports 3. The returned timer lets the
        // caller cancel it.
        val timer = ProgressCountDownTimer(
            interval,
            count,
            callback,
            interval * count
        )
        timer.start()
        return timer
    }

    private fun applyGradient(view: TextView, colors: IntArray) {
        // Without a layout there is no line width to size the gradient, so nothing is applied.
        val layout = view.layout ?: return
        // The gradient spans the width of the first line only.
        val lineWidth = layout.getLineWidth(0)
        // Explicit stops exist only for two or three colours; with null positions, LinearGradient
        // spreads the colours evenly.
        val positions = when (colors.size) {
            2 -> floatArrayOf(0f, 1f)
            3 -> floatArrayOf(0f, 0.5f, 1f)
            else -> null
        }
        val shader = LinearGradient(
            0f,
            0f,
            lineWidth,
            0f,
            colors,
            positions,
            Shader.TileMode.CLAMP
        )
        view.paint.shader = shader
        view.invalidate()
    }

    fun setTextGradient(textView: TextView, colors: IntArray) {
        // Posting defers the work until after the view's queued messages, giving layout a chance
        // to exist first.
        textView.post {
            applyGradient(textView, colors)
        }
    }

    fun runOnMainThread(runnable: Runnable) {
        AppProxy.appHandler.post(runnable)
    }

    fun resetApp() {
        AppUtils.closeTopActivity()
    }

    fun extractDominantColor(bitmap: Bitmap, callback: ResultCallback<Int>) {
        // Generation is asynchronous, and the callback fires only if a dominant swatch is found,
        // so a caller may never hear back.
        Palette.from(bitmap).generate { palette: Palette? ->
            notifyDominantColor(callback, palette)
        }
    }

    private fun notifyDominantColor(
        callback: ResultCallback<Int>,
        palette: Palette?
    ) {
        palette?.dominantSwatch?.let {
            callback.onResult(it.rgb)
        }
    }

    fun showToast(msg: String?) {
        if (msg.isNullOrBlank()) return
        // Messages longer than 7 characters get the long duration: "Saved" is short and "Uploaded"
        // is long.
        val duration = if (msg.length > 7) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        Toast.makeText(AppUtils.getApp(), msg, duration).show()
    }

    /**
     * Mutates the given Rect in place and returns the same object.
     */
    fun flipRectForLayout(rect: Rect): Rect {
        if (PublicInfo.whichLanguage == 12) {
            val left = rect.left
            rect.left = rect.right
            rect.right = left
        }
        return rect
    }

    fun buildCountdown(endTime: Long): ActivityTimeEntity {
        val entity = ActivityTimeEntity()
        // An end time that is now or already past returns the entity with nothing filled in.
        if (endTime <= System.currentTimeMillis()) return entity
        val time = endTime - System.currentTimeMillis()
        val day = time / (1000L * 60 * 60 * 24)
        entity.day = if (day < 10) "0$day" else day.toString()
        val restHour = time % (1000L * 60 * 60 * 24)
        val hour = restHour / (1000L * 60 * 60)
        entity.hour = if (hour < 10) "0$hour" else hour.toString()
        // With 90 minutes left this gives day 00, hour 01 and minute 30. With 45 seconds left,
        // minute is raised from 0 to 1 so the last minute shows 01.
        var minute = (time % (1000L * 60 * 60)) / (1000L * 60)
        if (minute == 0L && time < 1000L * 60) minute = 1
        entity.minute = if (minute < 10) "0$minute" else minute.toString()
        return entity
    }

    fun formatCount(value: Int): String {
        return when {
            // Values below 1000, including negatives, are printed raw. 1500 gives 1.5 plus the wk1
            // string, and 2,500,000 gives 2.5 plus the wk2 string. Every result ends with a space.
            value < 1000 -> "$value "
            value >= 1000000 -> {
                oneDecimalFormat.format(value / 1000000.0) + AppUtils.getStringById(R.string.wk2) + " "
            }
            else -> {
                oneDecimalFormat.format(value / 1000.0) + AppUtils.getStringById(R.string.wk1) + " "
            }
        }
    }

    /**
     * Produces exactly the same output as formatCount for every input.
     */
    fun formatCountCompact(value: Int): String {
        return when {
            value < 1000 -> "$value "
            value >= 1000000 -> {
                oneDecimalFormat.format(value / 1000000.0) + AppUtils.getStringById(R.string.wk2) + " "
            }
            else -> {
                oneDecimalFormat.format(value / 1000.0) + AppUtils.getStringById(R.string.wk1) + " "
            }
        }
    }

    fun getUserAgent(context: Context): String {
        // A throwaway WebView is created only to read its default user agent and is destroyed
        // right after. WebView must be created on the main thread.
        val webView = WebView(context)
        val userAgent = webView.settings.userAgentString
        webView.destroy()
        return userAgent
    }

    fun formatDuration(milliseconds: Int): String {
        // The sub-second remainder is dropped: 3,725,000 ms gives 1:02:05, and 65,000 ms gives
        // 01:05.
        val totalSeconds = milliseconds / 1000
        val seconds = totalSeconds % 60
        val minutes = (totalSeconds / 60) % 60
        val hours = totalSeconds / 3600
        return if (hours > 0) {
            String.format("%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }

    fun rollPercent(percent: Int): Boolean {
        // Out-of-range percentages return false. Because roll runs from 0 to 99, a percent of 0
        // never passes and 100 always does.
        if (percent !in 0..100) return false
        val roll = (0 until 100).random(Random.Default)
        return roll < percent
    }

    fun cancelRunnable(runnable: Runnable?) {
        if (runnable != null) {
            AppProxy.appHandler.removeCallbacks(runnable)
        }
    }

    fun logDebug(tag: String, msg: String?) {
        // Logs only in debug builds and skips null messages.
        if (AppConfig.isDebug && msg != null) {
            Log.d(tag, msg)
        }
    }

    fun logError(tag: String, msg: String?) {
        if (AppConfig.isDebug && msg != null) {
            Log.e(tag, msg)
        }
    }

    fun logMarker(msg: String?) {
        if (AppConfig.isDebug && msg != null) {
            Log.d("@@@@@@@@@", msg)
        }
    }
}
