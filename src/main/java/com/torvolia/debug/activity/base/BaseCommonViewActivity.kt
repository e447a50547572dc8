/*
 * Sets up the shared title bar for debugger screens: initView finds the TitleBar, applies the
 * subclass title and share flag, and wires the back and share taps. Subclasses override
 * getTitleText, isShareSupported and getShareBean to customise it. A share tap sends the bean's
 * JSON text through a system chooser.
 */
package com.torvolia.debug.activity.base

import android.content.Intent
import com.torvolia.debug.R
import com.torvolia.debug.bean.DebuggerShareBean
import com.torvolia.debug.view.TitleBar

abstract class BaseCommonViewActivity : BaseActivity() {

    private var titleBar: TitleBar? = null

    private fun initTitleBar() {
        this.titleBar = findViewById<TitleBar>(R.id.torvolia_debug_title_bar)
        val titleText: String = getTitleText()
        // An empty title leaves the bar's existing text in place.
        if (titleText.length > 0) {
            this.titleBar?.setTitle(titleText)
        }
        // This has to run after titleBar is assigned above, because while the field is null
        // setShareSupport changes nothing.
        setShareSupport(isShareSupported())
        this.titleBar?.setOnBackListener {
            onBackPressed()
        }
        this.titleBar?.setOnShareListener {
            val shareBean: DebuggerShareBean? = getShareBean()
            val shareStr: String = shareBean?.getJsonString() ?: ""
            // With no bean or an empty JSON string the tap does nothing, so an empty share is
            // never offered.
            if (shareStr.isEmpty()) {
                return@setOnShareListener
            }
            val intent: Intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, shareStr)
            }
            startActivity(Intent.createChooser(intent, "Share Debugger Data"))
        }
    }

    override fun initView() {
        initTitleBar()
    }

    protected open fun getShareBean(): DebuggerShareBean? {
        return null
    }

    protected open fun isShareSupported(): Boolean {
        return false
    }

    protected open fun getTitleText(): String {
        return getString(R.string.torvolia_debug_debugger_tool)
    }

    /**
     * Looks the view up again instead of using the field, so it does not depend on initTitleBar
     * having run.
     */
    protected fun setTitleText(title: String) {
        findViewById<TitleBar>(R.id.torvolia_debug_title_bar)?.setTitle(title)
    }

    protected open fun setShareSupport(isSupport: Boolean) {
        this.titleBar?.setShareSupport(isSupport)
    }
}
