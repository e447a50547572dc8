package com.obvavex.base.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Dates and times as the app shows and keys them, in the device's time zone. */
object DateUtil {
    /** Today as yyyyMMdd: the suffix of settings that count per day. */
    fun todayKey(): String = format(Date(), "yyyyMMdd")

    /** Today as yyyy-MM-dd. */
    fun today(): String = format(Date(), "yyyy-MM-dd")

    /** Now as yyyy-MM-dd HH:mm:ss. */
    fun now(): String = format(Date(), "yyyy-MM-dd HH:mm:ss")

    /** Midnight at the start of the given date's day, in milliseconds. */
    fun startOfDay(date: Date): Long {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    fun getDayStart(date: Date): Long = startOfDay(date)

    /** Seconds as "mm:ss", minutes not wrapped (3725 gives "62:05"). */
    fun getMinuteStr(seconds: Int): String = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)

    /** The seconds part of a countdown, two digits. */
    fun formatSeconds(seconds: Int): String = String.format(Locale.US, "%02d", seconds % 60)

    /** Milliseconds left as "HH:mm:ss", hours not wrapped. */
    fun formatDuration(millis: Long): String {
        val total = millis / 1000
        return String.format(Locale.US, "%02d:%02d:%02d", total / 3600, total / 60 % 60, total % 60)
    }

    fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    fun formatTime(date: Date, pattern: String): String = format(date, pattern)

    /** A time in milliseconds as yyyy-MM-dd HH:mm. */
    fun formatTime(millis: Long): String = format(Date(millis), "yyyy-MM-dd HH:mm")

    /** A time in milliseconds as yyyy-MM-dd. */
    fun formatDate(millis: Long): String = format(Date(millis), "yyyy-MM-dd")

    fun parseDate(text: String, pattern: String): Date = SimpleDateFormat(pattern, Locale.getDefault()).parse(text)!!

    /** A yyyy-MM-dd HH:mm:ss time as milliseconds. */
    fun toMillis(text: String): Long = parseDate(text, "yyyy-MM-dd HH:mm:ss").time
}
