package com.torvolia.debug.view.bean

import android.view.View

/** A title with an arrow that shows whether the list is folded. */
class FoldTitleViewBean : BaseTitleViewBean() {
    var arrowVisibility: Int = View.GONE
}
