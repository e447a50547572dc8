package com.torvolia.debug.contract.base

/** Joins a debugger page to its model. */
interface IBasePresenter
