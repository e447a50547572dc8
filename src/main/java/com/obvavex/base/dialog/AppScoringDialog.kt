/*
 * Shows a rating prompt that back presses and outside taps cannot close, and reports which of its
 * three buttons the user chose as an integer code through the optional callback.
 */
package com.obvavex.base.dialog

import android.content.Context
import android.view.View
import com.obvavex.base.R
import app.common.ResultCallback

class AppScoringDialog(context: Context, private val resultCallback: ResultCallback<Int>?) : BaseDialog(context) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_app_scoring
    }

    private var rootView: View? = null

    override fun initView(view: View) {
        rootView = view
        view.findViewById<View>(R.id.ivClose)?.setOnClickListener {
            onCloseClicked(it)
        }
        view.findViewById<View>(R.id.btnScore)?.setOnClickListener {
            onScoreClicked(it)
        }
        view.findViewById<View>(R.id.tvFeedback)?.setOnClickListener {
            onFeedbackClicked(it)
        }
    }

    /**
     * Together with isCanceledOnTouchOutside, this leaves the three buttons as the user's only way
     * to close the dialog.
     */
    override fun isCancelable(): Boolean {
        return false
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return false
    }

    override fun showDialog() {
        return showInternal(false)
    }

    /**
     * Each handler dismisses first and then reports: close gives 3, score gives 1, feedback gives
     * 2. With a null callback the dialog simply closes.
     */
    private fun onCloseClicked(view: View) {
        dismissDialog()
        resultCallback?.onResult(3)
    }

    private fun onScoreClicked(view: View) {
        dismissDialog()
        resultCallback?.onResult(1)
    }

    private fun onFeedbackClicked(view: View) {
        dismissDialog()
        resultCallback?.onResult(2)
    }

    fun showInternal(boolean: Boolean = false) {
        super.showDialog()
    }
}
