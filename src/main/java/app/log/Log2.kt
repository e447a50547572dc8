/*
 * Forwards each log call to the printer held by LogConfig, checking the enabled switch first and
 * doing nothing when it is off or no printer is set. All error variants share the printer's error
 * method, passing a null throwable, or the throwable's own possibly null message.
 */
package app.log

// 统一外观类，对外暴露日志方法，内部根据LogConfig分发
object Log2 {
    fun debug(tag: String, msg: String) {
        if (!LogConfig.isEnabled) return
        LogConfig.printer?.debug(tag, msg)
    }

    fun error(tag: String, msg: String) {
        if (!LogConfig.isEnabled) return
        LogConfig.printer?.error(tag, msg, null)
    }

    fun errorWithThrowable(tag: String, msg: String, error: Throwable) {
        if (!LogConfig.isEnabled) return
        LogConfig.printer?.error(tag, msg, error)
    }

    fun exception(tag: String, error: Throwable) {
        if (!LogConfig.isEnabled) return
        LogConfig.printer?.error(tag, error.message, error)
    }

    fun warn(tag: String, msg: String) {
        if (!LogConfig.isEnabled) return
        LogConfig.printer?.warn(tag, msg)
    }

    fun info(tag: String, msg: String) {
        if (!LogConfig.isEnabled) return
        LogConfig.printer?.info(tag, msg)
    }
}
