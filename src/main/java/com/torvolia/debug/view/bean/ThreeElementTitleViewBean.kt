package com.torvolia.debug.view.bean

/** A title with two texts on its right, one above the other. */
class ThreeElementTitleViewBean : BaseTitleViewBean() {
    var rightTopText: String = ""
    var rightBottomText: String = ""
}
