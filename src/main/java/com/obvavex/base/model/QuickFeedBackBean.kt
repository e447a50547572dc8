package com.obvavex.base.model

/**
 * One quick feedback type: id 0 is "other", which opens the full feedback screen.
 */
data class QuickFeedBackBean(
    val id: Int = 0,
    val content: String = ""
) : IEntity
