/*
 * Shows two kinds of debug UI from static helpers: a one-button alert that closes itself when
 * pressed, and a drop-down popup listing place groups under an anchor view. The popup path builds
 * a DebugPopupWindow, styles its content, fills its list through PlaceGroupPopAdapter and then
 * shows it. A chosen group reaches the optional callback only after the popup is dismissed. The
 * window is returned so the caller can dismiss it early.
 */
package com.torvolia.debug.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ListView
import android.widget.PopupWindow
import com.torvolia.debug.R
import com.torvolia.debug.adapter.PlaceGroupPopAdapter
import com.torvolia.debug.bean.DebugPopWindowData
import com.torvolia.debug.util.getStringRes
import com.torvolia.debug.util.setRoundBackground

class DebugDialogManager {
    companion object {
        fun showDialog(
            context: Context,
            msg: String,
            positiveText: String = getStringRes(R.string.torvolia_debug_dialog_confirm)
        ) {
            // The default button label is resolved at each call, so a caller-supplied label skips
            // the resource lookup.
            AlertDialog.Builder(context).setMessage(msg)
                .setPositiveButton(positiveText) { dialog, which -> dismissDialog(dialog, which) }
                .show()
        }

        private fun dismissDialog(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }

        fun showPlaceGroupPopup(
            context: Context,
            anchorView: View,
            xOffset: Int = 0,
            yOffset: Int = 0,
            placeGroupDataList: List<DebugPopWindowData.PlaceGroupData>,
            callback: ((DebugPopWindowData.PlaceGroupData) -> Unit)? = null
        ): PopupWindow {
            val window = DebugPopupWindow(context, R.layout.torvolia_debug_layout_popup_place_group)
            val rootView = window.contentView
            // Styles the inflated content with the F8F8F9 color and 6f via setRoundBackground;
            // nothing happens if the content view is null.
            rootView?.run { setRoundBackground(context.resources.getColor(R.color.torvolia_debug_F8F8F9), 6f) }
            // Replaces the null background that DebugPopupWindow's init leaves, so the window
            // draws nothing behind the styled content.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // If the layout lacks this id, no adapter is set and the popup shows with no rows.
            val listView: ListView? = window.contentView?.findViewById(R.id.torvolia_debug_lv_group)
            listView?.run {
                // Selecting a group closes the popup before notifying the caller
                this.adapter = PlaceGroupPopAdapter(context, placeGroupDataList) {
                    window.dismiss()
                    callback?.invoke(it)
                }
            }
            // showAsDropDown places the popup at the anchor's bottom-left corner, shifted by these
            // offsets.
            window.showAnchored(anchorView, xOffset, yOffset)
            return window
        }
    }
}
