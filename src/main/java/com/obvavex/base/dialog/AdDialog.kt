/*
 * Shows an ad entity's content text in a dialog and reports the user's choice through the
 * callback: the main button gives true and the close control gives false. onShown sets the text
 * and listeners and relies on inflateContentView having assigned the lateinit binding first; each
 * handler dismisses before invoking the callback.
 */
package com.obvavex.base.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import app.binding.H5FailedDialogBinding
import com.obvavex.base.ads.H5AdEntity
import app.common.ResultCallback

class AdDialog(private val context2: Activity,private val adEntity: H5AdEntity, private val callback: ResultCallback<Boolean>): BaseDialog(context2) {
    private lateinit var binding: H5FailedDialogBinding

    private fun onConfirmClick(dialog: AdDialog){
        dialog.dismissDialog()
        dialog.callback.onResult(true)
    }
    private fun onCancelClick(dialog: AdDialog){
        dialog.dismissDialog()
        dialog.callback.onResult(false)
    }

    override fun inflateContentView(inflater: LayoutInflater): View {
        binding = H5FailedDialogBinding.inflate(inflater)
        return binding.root
    }

    override fun initView(view: View) {
    }

    override fun onShown() {
        binding.h5FailedDesc.text = adEntity.content
        binding.h5FailedBtn.setOnClickListener { onConfirmClick(this) }
        binding.h5FailedClose.setOnClickListener { onCancelClick(this) }
    }

}
