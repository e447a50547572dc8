/*
 * Mutable holder that pairs a category's type, title and classification with optional
 * compilations, an Android View and a section id.
 */
package com.obvavex.main.model.entity

import android.view.View

import com.obvavex.base.model.IEntity

/**
 * Every property has a default, so an empty TrendCategory() can be built and filled in later;
 * generated equality and hashCode also cover the view and both lists.
 */
data class TrendCategory(
    var type: Int = 0,
    var compilation: Compilation? = null,
    var title: String = "",
    var classification: String = "",
    var view: View? = null,
    var listCompilation: MutableList<Compilation>? = null,
    var recommendCompilation: MutableList<Compilation>? = null,
    //分区id
    var sectionId: Int = 0
) : IEntity
