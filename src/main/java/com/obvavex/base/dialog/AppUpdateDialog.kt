/*
 * Presents an update notice built from an UpdateBean and sends the user to the app's store
 * listing. showDialog fills the title and body from the first versionDetailDTOList entry and hides
 * the close button for forced updates. It also raises AppVersionManager's skip-activity-check flag
 * before showing. The dismiss listener registered in initView lowers that flag again, so the flag
 * stays raised while the dialog is up.
 */
package com.obvavex.base.dialog

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.obvavex.base.R
import com.obvavex.base.model.UpdateBean
import com.obvavex.base.module.AppVersionManager
import app.common.AppUtils
import app.common.ResultCallback

class AppUpdateDialog(
    context: Context,
    private val version: UpdateBean,
    private val resultCallback: ResultCallback<Void>? = null,
) : BaseDialog(context) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_app_update_new
    }

    private var rootView: View? = null

    override fun initView(view: View) {
        rootView = view
        // The !! means the layout must contain both btnEnsure and ivClose1, or initView throws.
        // The ensure button does not dismiss the dialog, so it stays up after the store opens.
        view.findViewById<View>(R.id.btnEnsure)!!.setOnClickListener {
            openAppStore(it)
        }
        view.findViewById<View>(R.id.ivClose1)!!.setOnClickListener {
            onLaterClicked(it)
        }
        setOnDismissListener {
            onDismissed(it)
        }
    }

    override fun isCancelable(): Boolean {
        return false
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return false
    }

    override fun showDialog() {
        return fillContentAndShow(false)
    }

    fun fillContentAndShow(boolean: Boolean = false) {
        // A forced update hides the close button
        rootView?.findViewById<View>(R.id.ivClose1)
            ?.let {
                // forceUpdate is nullable and only true hides the button. INVISIBLE keeps the
                // button's space in the layout.
                it.visibility = if (version.forceUpdate == true) View.INVISIBLE else View.VISIBLE
            }
        AppVersionManager.setSkipActivityCheck(true)
        rootView?.findViewById<TextView>(R.id.tvDialogTitle)
            ?.let {
                // Expects at least one entry in the list. Only the first entry's title and content
                // are shown.
                it.text = version.versionDetailDTOList.get(0).title
            }
        rootView?.findViewById<TextView>(R.id.tvDialogContent)
            ?.let {
                it.text = version.versionDetailDTOList.get(0).content
            }
        super.showDialog()
    }

    private fun openAppStore(view: View) {
        val appPackageName: String = AppUtils.getApp().packageName
        try {
            // Builds the market URI from the running app's package name, so the listing shown is
            // this app's own.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${appPackageName}")))
        } catch (anfe: ActivityNotFoundException) {
            // No market app installed, open the store page in a browser instead
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=${appPackageName}")
                )
            )
        }
    }

    private fun onLaterClicked(view: View) {
        dismissDialog()
        // Reports a null result. The dismiss listener then clears the skip flag.
        resultCallback?.onResult(null)
    }

    private fun onDismissed(v: Void?) {
        AppVersionManager.setSkipActivityCheck(false)
    }
}
