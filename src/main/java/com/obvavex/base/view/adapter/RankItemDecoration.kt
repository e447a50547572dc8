package com.obvavex.base.view.adapter

/** Spacing between the columns of a rank section. */
class RankItemDecoration : HomeListItemDecoration()
