/*
 * Launches the debugger screen only when a core class can be loaded by name and the bridge reports
 * the SDK as initialized; otherwise it logs an error and returns. The debug key is handed to the
 * bridge before the callback is registered, and the activity start happens inside that callback.
 */
package com.torvolia.debug.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.torvolia.debug.R
import com.torvolia.debug.activity.MainActivity
import com.torvolia.debug.manager.DebugSdkBridge

class TUDebuggerUITest {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun showDebuggerUI(context: Context, debugKey: String? = "") {
            try {
                Class.forName(context.getString(R.string.torvolia_debug_core_check_class))
            } catch (e: Exception) {
                // 核心库未依赖
                Log.e("torvolia", context.getString(R.string.torvolia_debug_core_check_failed))
                return
            }
            DebugSdkBridge.setDebugKey(debugKey.orEmpty())
            DebugSdkBridge.setSdkInfoGetter2 {
                if (it.isInitSdk) { // 当前版本有初始化成功的情况下，再允许启动调试器
                    val intent = Intent(context, MainActivity::class.java)
                    // 非Activity
                    if (context !is Activity) {
                        // Starting an activity from a context that is not an Activity, such as an
                        // application context, needs the new task flag.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                } else {
                    // 未初始化SDK，无法调起调试器!
                    Log.e("torvolia", context.getString(R.string.torvolia_debug_core_check_init))
                }
            }
        }
    }
}
