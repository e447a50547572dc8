/*
 * Declaration order fixes the ordinals, so NONE ranks lowest and BODY highest.
 */
package com.obvavex.base.http.logging

enum class Level {
    NONE,
    BASIC,
    HEADERS,
    BODY
}
