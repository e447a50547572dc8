/*
 * Shows a bottom-sheet confirmation dialog whose layout comes from ConfirmDialogBinding.
 * getContentView inflates and stores the binding. showConfirm reads that binding after
 * super.show(), so getContentView must already have run; otherwise the lateinit property throws.
 */
package com.obvavex.base.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.binding.ConfirmDialogBinding
import app.common.ResultCallback
import com.obvavex.base.base.BaseActivity

class ConfirmDialog2(private val activity: BaseActivity) :
    BaseBottomSheetDialog(activity, 1) {

    private lateinit var binding: ConfirmDialogBinding
    private var confirmCallback: ResultCallback<Boolean>? = null
    override fun getContentView(context: Context): View {
        binding = ConfirmDialogBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun initView(view: View) {

    }

    @SuppressLint("StringFormatMatches")
    fun showConfirm(
        callback: ResultCallback<Boolean>
    ) {
        super.show()
        // The callback is stored only once the dialog is shown. The cancel button reports null
        // rather than true or false, then dismisses the dialog.
        this.confirmCallback = callback
        binding.btnCancel.setOnClickListener {
            confirmCallback?.onResult(null)
            dismiss()
        }
    }
}
