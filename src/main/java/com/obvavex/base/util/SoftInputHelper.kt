/*
 * Makes an EditText focusable, focuses it and asks the input method manager to show the soft
 * keyboard.
 */
package com.obvavex.base.util

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object SoftInputHelper {
    private fun getInputMethodManager(context: Context): InputMethodManager {
        val systemService = context.applicationContext.getSystemService("input_method")
        return systemService as InputMethodManager
    }

    fun showKeyboard(context: Context, edit: EditText) {
        // showSoftInput acts on the focused view, so focus is enabled and requested first.
        edit.isFocusable = true
        edit.isFocusableInTouchMode = true
        edit.requestFocus()
        getInputMethodManager(context).showSoftInput(edit, 0)
    }
}
