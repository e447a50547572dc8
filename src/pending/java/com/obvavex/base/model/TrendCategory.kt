package com.obvavex.base.model

/**
 * 动态分类
 */
data class TrendCategory(
    var type: Int = 0,
    var compilation: Compilation? = null,
    var title: String = "",
    var classification: String = "",
    var listCompilation: List<Compilation>? = null,
    var recommendCompilation: List<Compilation>? = null,
    var sectionId: Int = 0,
    var index: Int = 0,
    var sectionTitle: String = ""
) : IEntity
