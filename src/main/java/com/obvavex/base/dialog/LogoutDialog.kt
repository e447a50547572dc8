/*
 * Confirms logout: the sign-in button reports true and the cancel button reports false to the
 * optional callback, each after dismissing the dialog.
 */
package com.obvavex.base.dialog

import android.content.Context
import android.view.View
import com.obvavex.base.R
import app.common.ResultCallback

class LogoutDialog(
    context: Context,
    private val callback: ResultCallback<Boolean>?,
) : BaseDialog(context) {
    private var rootView: View? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_logout
    }

    override fun initView(rootView: View) {
        this.rootView = rootView
        rootView.findViewById<View>(R.id.tv_sign_in)!!.setOnClickListener { v: View? ->
            this.dismissDialog()
            callback?.onResult(true)
        }
        rootView.findViewById<View>(R.id.tv_cancel)!!.setOnClickListener { v: View? ->
            this.dismissDialog()
            callback?.onResult(false)
        }
    }

    /**
     * Together with isCancelable returning false, outside touches and cancellation do not close
     * it, so the user has to pick one of the two buttons.
     */
    override fun isCanceledOnTouchOutside(): Boolean {
        return false
    }

    override fun isCancelable(): Boolean {
        return false
    }
}
