/*
 * Wraps an optional Episode with a type code, where 1 means advert and 2 video; the default 0
 * counts as neither.
 */
package com.obvavex.base.model

import androidx.annotation.Keep

@Keep
data class CompilationEntity(
    var type:Int=0,
    var episode: Episode?=null
):IEntity{
    fun isTypeAdvert(): Boolean {
        return type==1
    }
    fun isTypeVideo(): Boolean {
        return type==2
    }
}
