/*
 * Shows one debugger-info item as a format icon and a format name, both taken from the FoldItem's
 * debuggerInfo.
 */
package com.torvolia.debug.view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.MediatedInfo

/**
 * 广告调试端 调试器信息item
 */
internal class DebuggerInfoFoldItemView(context: Context) : FoldItemView(context) {

    private val formatIcon: ImageView? = findViewById(R.id.torvolia_debug_ad_format_icon)
    private val formatName: TextView? = findViewById(R.id.torvolia_debug_ad_format_name)

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_item_debugger_info
    }

    override fun initData(foldItem: FoldItem) {
        setFoldItemData(foldItem)
        val info: MediatedInfo.NetworkDebuggerInfo? = foldItem.debuggerInfo
        // With a null debuggerInfo, the icon and name keep what they showed before.
        if (info != null) {
            // 0 is never a valid resource id, so the icon is only replaced when an id is given.
            if (info.iconResId != 0) {
                formatIcon?.setImageResource(info.iconResId)
            }
            formatName?.text = info.formatName
        }
    }
}
