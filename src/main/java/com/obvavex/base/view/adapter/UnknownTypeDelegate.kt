package com.obvavex.base.view.adapter

/** Home section row for a type the server sent that the app does not know: drawn empty. */
class UnknownTypeDelegate : PlaceholderDelegate()
