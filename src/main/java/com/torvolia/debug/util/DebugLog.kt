/*
 * Routes tagged log calls to a pluggable TUPoLogInterface kept in one static field, and drops them
 * while that field is null. The level methods append the current thread id to the message and pass
 * the arguments on unchanged, so formatting happens in the implementation. setImpl or
 * setDebugLogImp must run before any output appears. LOGGER shows an implementation that formats
 * messages and writes them to android.util.Log.
 */
package com.torvolia.debug.util

import android.util.Log

class DebugLog {

    companion object {

        const val ONLINE_TAG = "torvolia_online_test"
        private val LOGGER = object : TUPoLogInterface {
            override fun debug(tag: String?, msg: String, vararg args: Any) {
                // String.format runs only when arguments are present, so a message with a literal
                // % and no args is logged as is instead of throwing.
                val message = if (args.isNotEmpty()) String.format(msg, *args) else msg
                Log.d(tag, message)
            }

            override fun error(tag: String?, msg: String, vararg args: Any) {
                val message = if (args.isNotEmpty()) String.format(msg, *args) else msg
                Log.e(tag, message)
            }

            override fun info(tag: String?, msg: String, vararg args: Any) {
                val message = if (args.isNotEmpty()) String.format(msg, *args) else msg
                Log.i(tag, message)
            }

            override fun verbose(tag: String?, msg: String, vararg args: Any) {
                val message = if (args.isNotEmpty()) String.format(msg, *args) else msg
                Log.v(tag, message)
            }

            override fun warn(tag: String?, msg: String, vararg args: Any) {
                val message = if (args.isNotEmpty()) String.format(msg, *args) else msg
                Log.w(tag, message)
            }

            override fun logThrowable(
                tag: String?,
                e: Throwable?,
                msg: String?,
                vararg args: Any
            ) {
                // With a message, the formatted text and the full stack trace are logged together;
                // with a null or empty message, only the throwable's own message is logged, or an
                // empty line when e is null.
                if (!msg.isNullOrEmpty()) {
                    val message = if (args.isNotEmpty()) String.format(msg, *args) else "$msg"
                    Log.e(tag, "$message  ${Log.getStackTraceString(e)}")
                } else {
                    Log.e(tag, "${e?.message ?: ""}")
                }
            }
        }

        /**
         * Null until setImpl is called; every forwarding method uses ?. so calls before that are
         * silently dropped.
         */
        private var impl: TUPoLogInterface? = null

        /**
         * Appended before formatting: "load %s" becomes "load %s threadId = 12" and then, with the
         * arg "cfg", "load cfg threadId = 12".
         */
        private fun String.appendTD() = "$this threadId = ${Thread.currentThread().id}"

        @JvmStatic
        fun debug(
            s: String?, msg: String, vararg args: Any
        ) {
            impl?.debug(s, msg.appendTD(), *args)
        }

        @JvmStatic
        fun error(
            s: String?, msg: String, vararg args: Any
        ) {
            impl?.error(s, msg.appendTD(), *args)
        }

        @JvmStatic
        fun info(s: String?, msg: String, vararg args: Any) {
            impl?.info(s, msg.appendTD(), *args)
        }

        @JvmStatic
        fun verbose(
            s: String?, msg: String, vararg args: Any
        ) {
            impl?.verbose(s, msg.appendTD(), *args)
        }

        @JvmStatic
        fun warn(s: String?, msg: String, vararg args: Any) {
            impl?.warn(s, msg.appendTD(), *args)
        }


        @JvmStatic
        fun printErrStackTrace(s: String?, e: Throwable?, msg: String? = "", vararg args: Any) {
            // Unlike the level methods, this one appends no thread id.
            impl?.logThrowable(s, e,  msg,*args)
        }

        /**
         * Thin alias for setImpl; passing null switches logging off again.
         */
        fun setDebugLogImp(ll: TUPoLogInterface?) {
            setImpl(ll)
        }

        fun setImpl(value: TUPoLogInterface?) {
            impl = value
        }

        fun getONLINE_TAG(): String {
            return ONLINE_TAG
        }
        fun getImpl(): TUPoLogInterface? {
            return impl
        }

        interface TUPoLogInterface {
            fun debug(tag: String?, msg: String, vararg args: Any)
            fun error(tag: String?, msg: String, vararg args: Any)
            fun info(tag: String?, msg: String, vararg args: Any)
            fun verbose(tag: String?, msg: String, vararg args: Any)
            fun warn(tag: String?, msg: String, vararg args: Any)
            fun logThrowable(tag: String?, e: Throwable?,msg: String?, vararg args: Any)
        }
    }
}
