@file:JvmName("Oooo000_2")

package com.google.firebase

/** Returns the shared [FirebaseApp] instance. */
fun Firebase.ʻ(): FirebaseApp = FirebaseApp.getInstance()
