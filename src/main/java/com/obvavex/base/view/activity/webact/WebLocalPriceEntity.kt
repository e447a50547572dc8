/*
 * Carries product entries, each a string map keyed by string, plus an optional callback name.
 */
package com.obvavex.base.view.activity.webact

import androidx.annotation.Keep
import com.obvavex.base.model.IEntity

@Keep
data class WebLocalPriceEntity(
    var products: Map<String, Map<String, String>>,
    var callbackName: String = ""
) : IEntity
