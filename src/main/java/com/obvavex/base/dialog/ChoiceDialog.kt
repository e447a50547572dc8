/*
 * Shows a bottom-sheet choice with two actions and reports the pick through a callback: 0 for
 * tvIgnore, 1 for tvAddList. The binding is created in createContentView and read by
 * showWithCallback.
 */
package com.obvavex.base.dialog

import android.view.LayoutInflater
import android.view.View
import app.binding.AddToMyListDialogBinding
import app.common.ResultCallback
import com.obvavex.base.base.BaseActivity

class ChoiceDialog(private val activity: BaseActivity) : BaseBottomSheetDialog(activity, 1) {

    private lateinit var binding: AddToMyListDialogBinding

    override fun createContentView(inflater: LayoutInflater): View? {
        binding = AddToMyListDialogBinding.inflate(inflater)
        return binding.root
    }

    override fun initView(view: View) {
    }

    fun showWithCallback(callback: ResultCallback<Int>) {
        // Listeners are attached after show(), so binding must already be inflated by then;
        // touching outside does not dismiss the dialog.
        super.show()
        setCanceledOnTouchOutside(false)

        binding.tvIgnore.setOnClickListener { view -> onNegativeClick(this, callback, view) }

        binding.tvAddList.setOnClickListener { onPositiveClick(this, callback, it) }

    }

    private fun onNegativeClick(dialog: ChoiceDialog, callback: ResultCallback<Int>, view: View) {
        // The dialog is dismissed before the callback runs.
        dialog.dismiss()
        callback.onResult(0)
    }

    private fun onPositiveClick(dialog: ChoiceDialog, callback: ResultCallback<Int>, view: View) {
        dialog.dismiss()
        callback.onResult(1)
    }
}
