/*
 * Shows a fold item as a title plus a checkbox for debugger mode, using its own layout that the
 * base constructor inflates. initData fills the title and checkbox from the item and skips the
 * base title and content handling. Clicks reach callers only through setCheckBoxClickListener,
 * which reports the checkbox's current state.
 */
package com.torvolia.debug.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.view.listener.FoldItemViewClickListener
import kotlin.Function1 as ValueCallback

class DebuggerModeSwitchFoldItemView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FoldItemView(context, attrs, defStyleAttr) {

    /**
     * These views are looked up in property initializers, which run after the base constructor has
     * inflated getLayoutId(), so the views already exist here.
     */
    private val debugModeTextView = findViewById<TextView>(R.id.torvolia_debug_tv_debug_mode)
    private val debugModeCheckBox = findViewById<CheckBox>(R.id.torvolia_debug_cb_debug_mode_switch)
    private val switchFrameLayout =
            findViewById<InterceptTouchEventFrameLayout>(R.id.torvolia_debug_fl_debug_mode_switch)

    override fun getLayoutId() = R.layout.torvolia_debug_item_debugger_mode_switch

    override fun initData(foldItem: FoldItem) {
        setFoldItemData(foldItem)
        this.debugModeTextView?.text = foldItem.title
        this.debugModeCheckBox?.isChecked = foldItem.isInDebuggerMode
    }

    public override fun clone(): Any {
        return super.clone()
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setCheckBoxClickListener(callback: ValueCallback<Boolean, Unit>) {
        this.switchFrameLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Passes the state as it stands: nothing here toggles the checkbox, and a missing
                // checkbox reports false.
                callback.invoke(debugModeCheckBox?.isChecked ?: false)
            }
        })
    }

    fun getDebuggerMode(): Boolean {
        return this.debugModeCheckBox?.isChecked ?: false
    }

    fun setDebuggerMode(debuggerMode: Boolean) {
        this.debugModeCheckBox?.isChecked = debuggerMode
    }

    override fun setClickListener(clickListener: FoldItemViewClickListener) {

    }

}
