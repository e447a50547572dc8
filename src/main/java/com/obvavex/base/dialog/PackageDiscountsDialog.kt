package com.obvavex.base.dialog

import app.common.ResultCallback
import android.content.Context

/**
 * The package discount offer shown from the unlock flow: the retention coin package with its
 * countdown, which PaymentCountdownDialog draws. Results reach the callback as that dialog reports
 * them ("payment_success" or "dismiss_dialog").
 */
class PackageDiscountsDialog(private val fromExit: Boolean, private val activity: Context) {

    private var dialog: PaymentCountdownDialog? = null

    fun showDialog(
        compilationsId: String,
        payNumber: Int,
        sequence: Int,
        callback: ResultCallback<String>
    ) {
        dialog = PaymentCountdownDialog(activity, callback).also { it.showSafely() }
    }

    fun dismissWithCallback(callback: ResultCallback<Void>) {
        dialog?.dismissDialog()
        callback.onResult(null)
    }
}
