package com.torvolia.debug.view.bean

/** A title with two texts below it and an icon on its right. */
class FourElementTitleViewBean : BaseTitleViewBean() {
    var leftText: String = ""
    var middleText: String = ""
    var iconResId: Int = 0
}
