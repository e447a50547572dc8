/*
 * Holds sign-in flags and reward amounts, each nullable with false or zero defaults.
 */
package com.obvavex.base.model

data class LatestRewardsBean(
    val isSignIn: Boolean? = false,
    val isToday: Boolean? = false,
    val extraReward: Int? = 0,
    val stepReward: Int? = 0
) : IEntity
