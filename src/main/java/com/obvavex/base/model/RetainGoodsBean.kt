package com.obvavex.base.model

/**
 * 描述：留存
 */
data class RetainGoodsBean(val payAmountSettingButtonExpandVO: PayAmountSettingButtonExpandVO)
