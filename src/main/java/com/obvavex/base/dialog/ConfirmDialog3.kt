/*
 * Confirmation dialog that back presses and outside taps do not close. bindButtons shows it and
 * wires its three buttons: confirm reports true, cancel and close both report false, and each
 * reports before dismissing.
 */
package com.obvavex.base.dialog

import android.view.LayoutInflater
import android.view.View
import app.binding.ConfirmDialog3Binding
import com.obvavex.base.base.BaseActivity
import app.common.ResultCallback

class ConfirmDialog3(private val activity: BaseActivity) : BaseDialog(activity) {
    private lateinit var binding: ConfirmDialog3Binding


    override fun inflateContentView(inflater: LayoutInflater): View {
        binding = ConfirmDialog3Binding.inflate(inflater)
        return binding.root
    }

    override fun initView(view: View?) {}

    override fun isCancelable(): Boolean {
        return false
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return false
    }

    /**
     * Calls showSafely before touching binding, which is lateinit and assigned only in
     * inflateContentView; calling again replaces the listeners rather than adding more.
     */
    fun bindButtons(confirmCallback: ResultCallback<Boolean>) {
        this.showSafely()
        binding.cancelBtn.setOnClickListener { view: View? ->
            confirmCallback.onResult(false)
            this.dismissDialog()
        }
        binding.closeBtn.setOnClickListener { view: View? ->
            confirmCallback.onResult(false)
            this.dismissDialog()
        }
        binding.confirmBtn.setOnClickListener { view: View? ->
            confirmCallback.onResult(true)
            this.dismissDialog()
        }
    }
}
