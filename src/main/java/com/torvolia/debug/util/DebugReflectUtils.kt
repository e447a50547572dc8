package com.torvolia.debug.util

/**
 * Calls a public no-argument method by name, so the debugger can read SDK getters that an older
 * SDK may lack. A missing method throws, and callers fall back on that.
 */
internal object DebugReflectUtils {

    @JvmStatic
    fun invokeMethod(clazz: Class<*>, methodName: String, receiver: Any?): Any? {
        return clazz.getMethod(methodName).invoke(receiver)
    }
}
