package com.obvavex.base.model

// 语言切换
data class MultipleLanguageBean (
    val languageType: Int,
    val languageName:String,
    var isSelected: Boolean
): IEntity
