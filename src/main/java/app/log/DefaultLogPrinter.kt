package app.log

import android.util.Log

/** The [LogPrinter] that [LogConfig] starts with: writes to logcat. */
class DefaultLogPrinter : LogPrinter {
    override fun debug(tag: String, msg: String) { Log.d(tag, msg) }
    override fun error(tag: String, msg: String?, throwable: Throwable?) { Log.e(tag, msg, throwable) }
    override fun info(tag: String, msg: String) { Log.i(tag, msg) }
    override fun warn(tag: String, msg: String) { Log.w(tag, msg) }
}
