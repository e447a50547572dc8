package com.obvavex.base.view.recyclerview.holder

/** The row holder imported under this package is com.obvavex.base.base.BaseViewHolder. */
typealias BaseViewHolder = com.obvavex.base.base.BaseViewHolder
