/*
 * Two mutable app-wide booleans, both false at start.
 */
package com.obvavex.base.util

object StateFlags {
    var pendingFlag = false
    var activeFlag = false
}
