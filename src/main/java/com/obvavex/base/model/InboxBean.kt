/*
 * Serializable pairing of an inbox type code with its system inbox entries.
 */
package com.obvavex.base.model

data class InboxBean(
    val type: Int,
    val systemInboxList: List<InboxDataBean>
) : IEntity
