/*
 * Result observer that ignores successes and, unless showErrors is set, swallows failures instead
 * of running the base toast and activity handling.
 */
package app.network

import com.obvavex.base.model.BaseResult

internal class QuietObserver (private val showErrors: Boolean = false) : ResultObserver<BaseResult>() {
    override fun handleResult(result: BaseResult) {}
    override fun onFailure(code: String, e: Throwable) {
        if (showErrors) super.onFailure(code, e)
    }
}
