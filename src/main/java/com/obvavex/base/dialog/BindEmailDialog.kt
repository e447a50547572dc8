/*
 * Runs a two-step email binding flow: the user enters an address and requests a code, then types a
 * six-digit code that is submitted through AppApi.bindEmail. The tvGetCode button drives both
 * steps and picks one by whether the code layout is visible. resetState, run on each show, returns
 * the views to the address step. A successful send switches to the code step and starts a
 * one-second countdown that gates resending. countdownSeconds and countdownDisposable are shared
 * with BindEmailCallback and the close handler, and both of those dispose the timer and restore 59
 * before dismissing.
 */
package com.obvavex.base.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.api.AppApi
import com.obvavex.base.R
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.util.SoftInputHelper
import com.obvavex.base.widget.CustomNumberLayout
import app.common.AppUtils
import app.common.ResultCallback
import io.reactivex.disposables.Disposable
import app.network.ResultObserver
import io.reactivex.Observable
import app.rx.RxTransformer
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class BindEmailDialog(context: Context, private val resultCallback: ResultCallback<Void>? = null) : BaseDialog(context) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_bind_email
    }

    private var rootView: View? = null
    var getCodeView: TextView? = null
    var numberCodeLayout: CustomNumberLayout? = null
    var emailInput: EditText? = null
    var errorView: TextView? = null
    var resendView: TextView? = null
    var titleView: TextView? = null
    var maskView: View? = null
    /**
     * Latest text from numberCodeLayout's input listener. It is sent to bindEmail as it stands
     * when the code step is confirmed.
     */
    private var verifyCode: String = ""
    /**
     * Captured in initView so resetState can restore the title after the code step replaced it
     * with the entered address.
     */
    private var defaultTitle: CharSequence? = null

    override fun initView(view: View) {
        rootView = view
        getCodeView = view.findViewById(R.id.tvGetCode) as TextView?
        numberCodeLayout = view.findViewById(R.id.numberCode) as CustomNumberLayout?
        emailInput = view.findViewById(R.id.etEmail) as EditText?
        errorView = view.findViewById(R.id.tvBindError) as TextView?
        resendView = view.findViewById(R.id.tvReGetCode) as TextView?
        maskView = view.findViewById(R.id.viewMask) as View?
        titleView = view.findViewById(R.id.tvBindTitle) as TextView?
        defaultTitle = titleView?.text
        view.findViewById<View>(R.id.ivClose1)!!.setOnClickListener {
            onCloseClicked(it)
        }
        numberCodeLayout?.setOnInputListener {
            verifyCode = it
            // The mask stays over the confirm button until all six digits are entered
            if (it.length == 6) {
                maskView?.visibility = View.GONE
            } else {
                maskView?.visibility = View.VISIBLE
            }
        }
        resendView?.setOnClickListener {
            // Resending is only possible while no countdown is running
            if (countdownSeconds == 59L) {
                sendEmailCode()
            }
        }
        getCodeView?.text = AppUtils.getStringById(R.string.rewards_bind_email_send_code)
        getCodeView?.setOnClickListener {
            onGetCodeClicked(it)
        }
    }

    override fun isCancelable(): Boolean {
        return false
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return false
    }

    override fun showDialog() {
        // Showing goes through resetState, so each showing starts at the address step with the
        // keyboard requested for the email field.
        return resetState()
    }

    fun resetState(boolean: Boolean = false) {
        emailInput?.let {
            SoftInputHelper.showKeyboard(context, it)
        }
        // INVISIBLE keeps the code layout's space reserved, while errorView and resendView are
        // GONE and take none.
        numberCodeLayout?.visibility = View.INVISIBLE
        maskView?.visibility = View.INVISIBLE
        errorView?.visibility = View.GONE
        emailInput?.visibility = View.VISIBLE
        resendView?.visibility = View.GONE
        getCodeView?.text = AppUtils.getStringById(R.string.rewards_bind_email_send_code)
        titleView?.text = defaultTitle
        super.showDialog()
    }

    private fun onGetCodeClicked(view: View) {
        val emailPattern: Pattern = Pattern.compile("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$")
        if (emailPattern.matcher(emailInput?.text).matches() == false) {
            AppUtils.showNonEmptyToast(AppUtils.getStringById(R.string.rewards_bind_email_tip))
            return
        }
        // Once the code input is shown, the button submits the code instead of requesting one
        if (numberCodeLayout?.visibility == View.VISIBLE) {
            AppApi.bindEmail(emailInput?.text.toString(), verifyCode, BindEmailCallback(this))
        } else {
            sendEmailCode()
        }
    }

    var countdownSeconds: Long = 59
    private var countdownDisposable: Disposable? = null

    private fun sendEmailCode() {
        AppApi.sendEmailCode(emailInput?.text.toString(), object : ResultObserver<SimpleResult<Any?>>() {
            override fun handleResult(result: SimpleResult<Any?>) {
                // On success the views switch to the code step. The address field is hidden, its
                // text becomes the title, the mask covers confirm, and the button shows the second
                // send-code string.
                numberCodeLayout?.visibility = View.VISIBLE
                resendView?.visibility = View.VISIBLE
                emailInput?.visibility = View.INVISIBLE
                titleView?.text = emailInput?.text
                maskView?.visibility = View.VISIBLE
                getCodeView?.text = AppUtils.getStringById(R.string.rewards_bind_email_send_code2)
                numberCodeLayout?.requestFocus()
                // interval(0, 1s) fires at once and then every second. Each tick lowers the
                // counter first, so the resend label reads 58, 57 and so on down to 1. At 0 the
                // timer is disposed, the counter goes back to 59, and the label switches to the
                // retry text in the main blue.
                countdownDisposable = Observable
                    .interval(0, 1, TimeUnit.SECONDS)
                    .compose(RxTransformer())
                    .subscribe { aLong ->
                        countdownSeconds--
                        if (countdownSeconds <= 0) {
                            countdownDisposable?.dispose()
                            countdownDisposable = null
                            countdownSeconds = 59
                            resendView?.text =
                                AppUtils.getStringById(R.string.rewards_bind_email_retry_code)
                            resendView?.setTextColor(AppUtils.getColor(R.color.blue_main))
                        } else {
                            resendView?.setTextColor(AppUtils.getColor(R.color.a8a8a8))
                            resendView?.text =
                                AppUtils.getStringById(R.string.rewards_bind_email_countdown) + countdownSeconds
                        }
                    }
            }

            override fun onFailure(code: String, e: Throwable) {
                // Rate-limit and cooldown codes share one message. Unknown codes show the
                // exception's own message.
                when (code) {
                    "device-send-email-up-limit", "email-code-up-limit", "email-code-in-cold" -> AppUtils.showNonEmptyToast(
                        AppUtils.getStringById(R.string.rewards_bind_email_error_code4))

                    "send-email-error" -> AppUtils.showNonEmptyToast(
                        AppUtils.getStringById(R.string.rewards_bind_email_error_code6))

                    else -> AppUtils.showNonEmptyToast(e.message)
                }
            }
        })
    }

    private fun onCloseClicked(view: View) {
        // The timer is stopped and the counter reset before dismissing, so a later showing can
        // resend and no tick keeps updating the closed dialog's views.
        countdownDisposable?.let {
            it.dispose()
            countdownDisposable = null
            countdownSeconds = 59
        }
        dismissDialog()
        resultCallback?.onResult(null)
    }

    /**
     * Result handler for bindEmail. On success it stops the timer as onCloseClicked does and
     * dismisses, but it does not call resultCallback; only the close button does.
     */
    class BindEmailCallback(val dialog: BindEmailDialog) : ResultObserver<SimpleResult<Any?>>() {
        override fun handleResult(result: SimpleResult<Any?>) {
            dialog.countdownDisposable?.let {
                it.dispose()
                dialog.countdownDisposable = null
                dialog.countdownSeconds = 59
            }
            dialog.dismissDialog()
        }

        override fun onFailure(code: String, e: Throwable) {
            // Every failure code makes errorView visible and leaves the dialog open for another
            // attempt. Unknown codes reuse the input-email-code-error message.
            when (code) {
                "input-email-code-error" -> {
                    dialog.errorView?.visibility = View.VISIBLE
                    dialog.errorView?.text =
                        AppUtils.getStringById(R.string.rewards_bind_email_error_code)
                }

                "email-code-is-invalid" -> {
                    dialog.errorView?.visibility = View.VISIBLE
                    dialog.errorView?.text =
                        AppUtils.getStringById(R.string.rewards_bind_email_error_code1)
                }

                "email-already-bind" -> {
                    dialog.errorView?.visibility = View.VISIBLE
                    dialog.errorView?.text =
                        AppUtils.getStringById(R.string.rewards_bind_email_error_code2)
                }

                else -> {
                    dialog.errorView?.visibility = View.VISIBLE
                    dialog.errorView?.text =
                        AppUtils.getStringById(R.string.rewards_bind_email_error_code)
                }
            }
        }
    }
}
