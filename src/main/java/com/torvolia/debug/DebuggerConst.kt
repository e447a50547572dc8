/*
 * Holds shared constant strings: a version name, a UI tag and a placement-strategy key.
 */
package com.torvolia.debug

class DebuggerConst {

    companion object {
        const val VERSION_NAME = "1.1.2"

        const val UI_TAG = "torvolia_debugger_ui"

        const val PLACE_STRATEGY_KEY = "torvolia_debug_place_strategy_obj"
    }

}
