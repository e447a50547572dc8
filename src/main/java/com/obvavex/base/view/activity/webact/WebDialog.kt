/*
 * Shows a web page in a dialog fragment that is anchored to the bottom of the screen and is not
 * full screen. A caller creates the dialog and calls showWithUrl, which stores the URL. initView
 * then builds a WebBridgeController from the top activity, that URL and the binding's web view.
 * The controller's close callback dismisses the dialog.
 */
package com.obvavex.base.view.activity.webact

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentManager
import app.binding.WebDialogBinding
import app.common.AppUtils
import app.webbridge.WebBridgeController
import com.obvavex.base.dialog.BaseDialogFragment

class WebDialog: BaseDialogFragment() {

    private lateinit var binding: WebDialogBinding
    private var webPresent: WebBridgeController? = null
    private var url = ""

    override fun getFragmentTag(): String {
        return "WebDialog"
    }

    override fun createContentView(inflater: LayoutInflater): View {
        binding = WebDialogBinding.inflate(inflater)
        return binding.root
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun initView(view: View) {
        // If there is no top activity, no controller is built and the web view stays blank.
        if (AppUtils.getTopActivity() == null) {
            return
        }
        val activity = AppUtils.getTopActivity()!!
        // The controller reads url here, so url has to be set before the view is initialized.
        webPresent = WebBridgeController(activity, url, binding.webView) {
            dismiss()
        }
    }

    override fun hasCustomStyle(): Boolean {
        return true
    }

    fun showWithUrl(fragmentManager: FragmentManager, url: String) {
        showDialog(fragmentManager)
        this.url = url
    }
}
