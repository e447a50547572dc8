/*
 * Base Rx observer for network calls. On subscribe it hands the Disposable to the given activity,
 * or to the top activity when asked, and dismissLoading undoes that binding. Errors become
 * onFailure calls with a code; these call closeTopActivity and then show a toast or, for "user-2",
 * call UserManager.showHostSwitchDialog.
 */
package app.network

import app.common.AppUtils
import app.rx.RxObserver
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.module.UserManager
import io.reactivex.disposables.Disposable

abstract class BaseObserver<T>(
    private var activity: BaseActivity? = null,
    private var useTopActivity: Boolean = false,
) : RxObserver<T>() {
    open fun handleResult(result: T) {}

    /**
     * Maps raw exception text to user text: an unresolved-host message becomes the network tip
     * string, and text containing "java.lang" (case-sensitive) or "server error" becomes "Server
     * error". Other text passes unchanged.
     */
    private fun translateError(error: String): String {
        var error = error
        if (error.contains("Unable to resolve host", ignoreCase = true)) {
            error = AppUtils.getStringById(R.string.network_error_tip1)
        } else if (error.contains("java.lang", ignoreCase = false) ||
            error.contains("Server error", ignoreCase = true)
        ) {
            error = "Server error"
        }
        return error
    }

    override fun onError(e: Throwable) {
        dismissLoading()
        // A thrown error always reports code "500", which reaches the else branch and shows the
        // translated exception message.
        onFailure("500", e)
    }

    override fun onSubscribe(d: Disposable) {
        if (activity != null) {
            activity?.bindObserver(this, d)
        } else if (useTopActivity) {
            AppUtils.getTopActivity()?.bindObserver(this, d)
        }
    }

    open fun onFailure(code: String, e: Throwable) {
        AppUtils.closeTopActivity()
        var toastText = e.message ?: "Server error. Please try again later."
        when (code) {
            "unknown_error_code" -> {
                toastText = translateError(toastText)
                AppUtils.showNonEmptyToast(toastText)
            }

            "user-2" -> {
                UserManager.showHostSwitchDialog()
            }

            "active-task-24" -> {
                toastText = AppUtils.getStringById(R.string.user_rewards_toast_error)
                AppUtils.showNonEmptyToast(toastText)
            }

            else -> {
                toastText = translateError(toastText)
                AppUtils.showNonEmptyToast(toastText)
            }
        }
    }

    protected fun dismissLoading() {
        if (activity != null) {
            activity?.unbindObserver(this)
        } else if (useTopActivity) {
            AppUtils.getTopActivity()?.unbindObserver(this)
        }
    }
}
