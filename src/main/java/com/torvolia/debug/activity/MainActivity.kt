/*
 * Serves as the debugger's entry menu. On setup it saves device info and asks for SDK info,
 * showing a version tip only when the SDK is reported incompatible. Each non-title-bar child of
 * the root layout gets a click listener. Depending on the clicked view's id, it opens the
 * device-info activity on a chosen page, the integration-status activity or the online-placement
 * screen. The mediated-check label is refreshed on every resume to show whether debug mode is
 * enabled.
 */
package com.torvolia.debug.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.activity.base.BaseCommonViewActivity
import com.torvolia.debug.manager.DebugModeManager
import com.torvolia.debug.manager.DebugSdkBridge
import com.torvolia.debug.view.TitleBar

class MainActivity : BaseCommonViewActivity() {

    private var rootLayout: ViewGroup? = null
    private var mMediatedCheckView: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_ac_main
    }

    override fun setupContent() {
        super.setupContent()
        DebugModeManager.saveDeviceInfo()
        DebugModeManager.requestSdkInfo { sdkInfo ->
            val tipView = findViewById<TextView>(R.id.torvolia_debug_tv_version_tip)
            tipView?.isSelected = true
            tipView?.visibility = if (DebugSdkBridge.isCompatible(sdkInfo)) View.GONE else View.VISIBLE
        }
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        // Relies on initView having set rootLayout; if it is still null the count is 0 and no
        // listener is attached.
        for (index in 0 until (rootLayout?.childCount ?: 0)) {
            val childView = rootLayout?.getChildAt(index)
            // Children whose id matches no branch below still get a listener, but clicking them
            // does nothing.
            if (childView != null && childView !is TitleBar) {
                childView.setOnClickListener { view ->
                    when (view?.id) {
                        R.id.torvolia_debug_tv_basic_info -> {
                            val intent = Intent(this, DeviceInfoActivity::class.java)
                            if (this !is Activity) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            // Both device-info entries launch the same activity and differ only in
                            // the page-type extra it reads.
                            intent.putExtra(DeviceInfoActivity.PAGE_TYPE_KEY, DeviceInfoActivity.TYPE_BASIC_INFO)
                            startActivity(intent)
                        }
                        R.id.torvolia_debug_tv_sdk_setting -> {
                            val intent = Intent(this, DeviceInfoActivity::class.java)
                            if (this !is Activity) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            intent.putExtra(DeviceInfoActivity.PAGE_TYPE_KEY, DeviceInfoActivity.TYPE_SDK_SETTING)
                            startActivity(intent)
                        }
                        R.id.torvolia_debug_tv_mediated_check -> {
                            val intent = Intent(this, IntegrateStatusActivity::class.java)
                            if (this !is Activity) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            startActivity(intent)
                        }
                        R.id.torvolia_debug_tv_ad_test_online -> {
                            OnlinePlacementActivity.startActivity(this)
                        }
                    }
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        rootLayout = findViewById(R.id.torvolia_debug_ll_root)
        mMediatedCheckView = findViewById(R.id.torvolia_debug_tv_mediated_check)
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on resume rather than once at setup lets the label show a mode change made
        // while another screen was in front.
        refreshMediatedCheckText()
    }

    private fun refreshMediatedCheckText() {
        if (DebugModeManager.isEnabled()) {
            mMediatedCheckView?.text = getString(R.string.torvolia_debug_mediated_check_open)
        } else {
            mMediatedCheckView?.text = getString(R.string.torvolia_debug_mediated_check_close)
        }
    }
}
