package com.obvavex.base.dialog

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.obvavex.base.model.AdWatchPrefs
import java.util.LinkedList

class DialogManagerPriority(private val context: Context) {

    var currentPriority = 0
    private val maxPriority = 3

    /**
     * One empty slot per priority lets replaceDialog assign by index 0 to 2. Other indexes throw.
     */
    private val dialogQueue = LinkedList<BaseDialog?>().apply {
        repeat(maxPriority) {
            add(null)
        }
    }

    // Dialogs are only shown once every priority slot has been reported
    @RequiresApi(Build.VERSION_CODES.N)
    fun show() {
        if (currentPriority == maxPriority) {
            // Empty slots are dropped, and removeLast shows higher indexes first.
            dialogQueue.removeIf { it == null }
            showNextDialog()
        }
    }

    // Shows the last queued dialog; the next one follows when it is dismissed
    private fun showNextDialog() {
        // While an ad is showing nothing is shown, and the queue stays as it is.
        if (dialogQueue.isNotEmpty() && AdWatchPrefs.isAdShowing() != true) {
            val dialog = dialogQueue.removeLast()
            dialog?.let {
                it.showDialog()
            }
            dialog?.setOnDismissListener {
                showNextDialog()
            }
        }
    }

    fun replaceDialog(insertIndex: Int, dialog: BaseDialog) {
        dialogQueue[insertIndex] = dialog
    }
}
