/*
 * Bundles goods, button, package, plan, template and offer ids with a callback name; only
 * promotionalOffersConfigId may be null.
 */
package com.obvavex.base.view.activity.webact

import androidx.annotation.Keep
import com.obvavex.base.model.IEntity

@Keep
data class WebPurchaseEntity(
    val goodsId: String,
    val buttonId: Int,
    val packageId: Long,
    val basePlanId: String,
    var templateId: Int,
    val promotionalOffersConfigId: Long?,
    val promotionalOffersId: String,//促销ID
    var callbackName: String = ""
) : IEntity
