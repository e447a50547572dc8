package com.torvolia.debug.contract.base

/** Joins a debugger page to its model. */
interface IBasePresenter {
    /** Called when the page is ready; presenters that load on demand need nothing here. */
    fun start() {
    }
}
