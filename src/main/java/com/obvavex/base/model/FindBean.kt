/*
 * Pairs an index with a list of CompilationInfo entries and implements IEntity.
 */
package com.obvavex.base.model

data class FindBean(
    val index: Int,
    val forYoucompilationsList: List<CompilationInfo>
) : IEntity
