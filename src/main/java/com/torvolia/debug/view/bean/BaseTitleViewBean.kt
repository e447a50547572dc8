package com.torvolia.debug.view.bean

/** What a fold list's title view shows: its layout and its title. */
open class BaseTitleViewBean {
    var layoutRes: Int = 0
    var title: String = ""

    override fun toString(): String {
        return "${javaClass.simpleName}(layoutRes=$layoutRes, title=$title)"
    }
}
