/*
 * Holds a callback name for a web bridge call, empty by default.
 */
package com.obvavex.base.view.activity.webact

import androidx.annotation.Keep
import com.obvavex.base.model.IEntity

@Keep
data class WebBridgeEntity(
    var callbackName: String = ""
) : IEntity
