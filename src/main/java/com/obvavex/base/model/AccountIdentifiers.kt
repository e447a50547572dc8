/*
 * Both identifiers default to null, so AccountIdentifiers() carries neither value.
 */
package com.obvavex.base.model

data class AccountIdentifiers(
    val obfuscatedAccountId: String? = null,
    val obfuscatedProfileId: String? = null,
) : IEntity
