/*
 * Mutable record of one click event; every field defaults to an empty string or zero, so callers
 * can set only what they know.
 */
package com.obvavex.base.model

import androidx.annotation.Keep

@Keep
data class ClickEventModel(
    var eventId:String="",
    var clickId:String="",
    var progress:Int=0,
    var id:Long=0,
    var time:Long=0,
    var type:String="",
    var category:String="",
    var result:String="",
    var from:String="",
    var video_number:String="",

    var user_type:String="",
    var login_type:String="",
    var sku_id:String="",
    var compilations_id:String="",
):IEntity
