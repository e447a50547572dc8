/*
 * Bundles one named set of host strings into a single IEntity data record.
 */
package com.obvavex.base.model.entity

import com.obvavex.base.model.IEntity

import androidx.annotation.Keep

@Keep
data class HostEntity(
    val name: String,
    val apiHost: String,
    val webHost: String,
    val miniHost: String,
    val wealHost: String,
    val userHost: String,
    val reportHost: String,
    val bladeHost: String,
    val messageHost: String,
    val amcHost: String,
): IEntity
