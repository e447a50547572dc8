package app.ads

import com.obvavex.base.model.NewActionModel
import com.obvavex.base.module.AppInitializer

/** Reports a tap on a named button of a named page module as an action event. */
object ClickTracker {
    fun trackClick(moduleName: String, buttonName: String) {
        AppInitializer.reportAction(
            NewActionModel(actionType = "click", moduleName = moduleName, buttonName = buttonName)
        )
    }
}
