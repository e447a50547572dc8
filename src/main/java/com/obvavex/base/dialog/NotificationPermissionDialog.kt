/*
 * Prompts the user to turn on notifications. The confirm button opens the system notification
 * settings for this app's package and leaves the dialog open. The close button adds one to a close
 * count in PublicInfo and dismisses the dialog. Once that count reaches three, a toggle appears
 * that writes the user's no-more-push choice to PublicInfo.
 */
package com.obvavex.base.dialog

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import com.obvavex.base.R
import com.obvavex.base.module.PublicInfo
import app.common.AppUtils

class NotificationPermissionDialog(context: Context) : BaseDialog(context) {
    private var rootView: View? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_message_push
    }

    fun dismissNow(thenShow: Boolean) {
        super.showDialog()
    }

    /**
     * Showing is routed through dismissNow, which calls the base showDialog.
     */
    override fun showDialog() {
        dismissNow(false)
    }

    override fun initView(rootView: View) {
        this.rootView = rootView
        rootView.findViewById<View>(R.id.btnEnsure)!!.setOnClickListener {
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, AppUtils.getApp().getPackageName())
            context.startActivity(intent)
        }

        // 刷新视图
        if (PublicInfo.messagePushCloseCount >= 3) {
            // Visible only from the third recorded close onward; for example, a count of 2 hides
            // it and a count of 3 shows it.
            rootView.findViewById<View>(R.id.tvNoMorePush)!!.visibility = View.VISIBLE
        } else {
            rootView.findViewById<View>(R.id.tvNoMorePush)!!.visibility = View.GONE
        }

        val tvNoMorePush = rootView.findViewById<View>(R.id.tvNoMorePush)!!
        tvNoMorePush.setOnClickListener {
            // The selected state flips on each tap and is written straight to messagePushNoMore,
            // so the stored flag follows the toggle.
            tvNoMorePush.setSelected(!tvNoMorePush.isSelected())
            PublicInfo.messagePushNoMore = tvNoMorePush.isSelected()
        }

        rootView.findViewById<View>(R.id.viewClose)!!.setOnClickListener {
            PublicInfo.messagePushCloseCount = PublicInfo.messagePushCloseCount + 1
            dismissDialog()
        }
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return false
    }

    override fun isCancelable(): Boolean {
        return false
    }
}
