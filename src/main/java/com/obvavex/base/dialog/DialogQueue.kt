/*
 * Holds BaseDialogs and shows them one at a time. cleanAndShow drops null entries and starts
 * showing unless a dialog is already up, and each shown dialog's dismiss listener then shows the
 * next one. Dialogs are taken from the end of the list, so the last entry is shown first.
 */
package com.obvavex.base.dialog

import com.obvavex.base.module.PublicInfo
import com.obvavex.base.util.StateFlags
import java.util.LinkedList

object DialogQueue {

    private val queue: LinkedList<BaseDialog> = LinkedList<BaseDialog>()

    private var isShowing: Boolean = false

    var count = 0

    var maxSize = if (StateFlags.pendingFlag) 4 else 3


    private fun isNull(dialog: BaseDialog?): Boolean {
        return dialog == null
    }

    // Shows the most recently queued dialog; the next one follows when it is dismissed
    private fun showNext() {
        if (queue.isNotEmpty()) {
            // A null flag counts as not set; while the flag is true nothing is shown and the queue
            // keeps its entries.
            if (PublicInfo.nullableFlag != true) {
                val dialog: BaseDialog? = queue.removeLast()
                dialog?.showSafely()
                isShowing = true
                dialog?.setOnDismissListener { onNextDismissed(it) }
            } else {
                isShowing = false
            }
        } else {
            isShowing = false
        }
    }

    private fun onNextDismissed(v: Void?) {
        isShowing = false
        showNext()
    }

    fun cleanAndShow() {
        if (isShowing) {
            return
        }
        queue.removeAll { dialog -> isNull(dialog) }
        showNext()
    }

    /**
     * An index inside the queue replaces the dialog stored there; any other index appends to the
     * end, which is shown next. For example, with size 2, putAt(5, d) appends d.
     */
    fun putAt(i: Int, dialog: BaseDialog) {
        if (i < queue.size) {
            queue.set(i, dialog)
        } else {
            queue.add(dialog)
        }
    }
}
