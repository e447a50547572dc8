/*
 * Three auto-buy modes, each serialized by Gson under its own name.
 */
package com.obvavex.base.model

import com.google.gson.annotations.SerializedName

enum class AutoBuy {
    @SerializedName("NOT_SET")
    NOT_SET,

    @SerializedName("MANUAL")
    MANUAL,

    @SerializedName("AUTO")
    AUTO
}
