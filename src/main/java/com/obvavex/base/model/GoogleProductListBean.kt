/*
 * Describes a product by id and payUse; realPrice stays mutable and defaults to empty.
 */
package com.obvavex.base.model

data class GoogleProductListBean(val productId:String, val payUse:Int, var realPrice:String? = "") : IEntity
