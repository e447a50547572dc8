/*
 * Holds one sign-in day's rewards and state; the helper methods read signType codes and
 * rangeReward to classify the day.
 */
package com.obvavex.fund.model

import androidx.annotation.Keep

import com.obvavex.base.model.IEntity

@Keep

data class SignGetEntity(
    val stepReward: Int = 0,
    val extraReward: Int = 0,
    val isToday: Boolean = false,
    val isSignIn: Boolean = false,
    val signType: Int = 0, //  //0未签到，1已签到，2补签，3可以补签
    val rangeReward: String = ""

    ): IEntity {
    //是否是宝箱
    fun isBox():Boolean{
     // Any non-whitespace text counts, so the empty default means not a box.
     return rangeReward.isNotBlank()
    }
    //是否签到
    fun isSigned(): Boolean{

        // Codes 1 and 2 both count as signed; 0 and 3 do not.
        return signType == 1 || signType ==2

    }

    //是否等补签
    fun isWaitSign():Boolean{
        return signType ==3
    }
}
