/*
 * Tags an optional CompilationInfo with a type, where type 1 means advert.
 */
package com.obvavex.base.model

data class FindCompilation(
    val type: Int,
    val compilationInfo: CompilationInfo? = null
) : IEntity {
    /**
     * 是否广告类型
     */
    fun isTypeAdvert() = type == 1
}
