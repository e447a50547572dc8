package com.torvolia.debug.contract.base

/** A debugger page that a presenter drives. */
interface IBaseView
