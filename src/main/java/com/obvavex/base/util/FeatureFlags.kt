/*
 * Holds one constant flag, which is always false.
 */
package com.obvavex.base.util

object FeatureFlags {
    val isEnabled = false
}
