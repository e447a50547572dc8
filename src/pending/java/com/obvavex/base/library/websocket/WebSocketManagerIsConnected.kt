/*
 * Builds an OkHttpClient on the dispatcher from Dispatchers.ʼ() and swallows any exception. Only
 * after that block returns does it call ActivityStackManager.onConnectionChecked with the caller's
 * scope.
 */
package com.obvavex.base.library.websocket

import com.obvavex.base.app.ActivityStackManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient

private suspend fun CoroutineScope.checkConnectionAsync() {
    withContext<Unit>(Dispatchers.ʼ()) {
        try {
            OkHttpClient.Builder().build()
        } catch (e: Exception) {
            // Failures while building the client are ignored
        }
    }

    ActivityStackManager.onConnectionChecked(this)
}
