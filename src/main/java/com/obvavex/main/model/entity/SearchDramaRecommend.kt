/*
 * Immutable recommendation record holding an id, a title and a cover image URL.
 */
package com.obvavex.main.model.entity

import com.obvavex.base.model.IEntity

data class SearchDramaRecommend(
    val fakeId: String,
    val title: String,
    val coverImgUrl: String
) : IEntity
