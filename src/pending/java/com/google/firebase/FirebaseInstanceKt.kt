@file:JvmName("Oooo000_2")

package com.google.firebase

/** Returns the shared [OooOO0_2] instance. */
fun OooO0OO.ʻ(): OooOO0_2 = OooOO0_2.getInstance()
