package com.obvavex.base.view.recyclerview.holder

/** The per-type row binder imported under this package is com.obvavex.base.base.BaseHolder. */
typealias MultiItemHolder<A, VH, T> = com.obvavex.base.base.BaseHolder<A, VH, T>
