/*
 * Works like FireDirect, but emits into a LiveDataScope for use inside a liveData builder. It
 * wraps the result with the plain Resource constructor instead of ResourceSuccess.
 */
package com.obvavex.base.app

import androidx.lifecycle.LiveDataScope
import com.obvavex.base.network.RequestException
import resource.ErrorMapper
import resource.Resource
import resource.ResourceEmpty
import resource.ResourceError
import resource.ResourceLoading

class FireEmitter(private val block: suspend () -> Any?) {
    suspend operator fun invoke(scope: LiveDataScope<Resource<Any?>>) {
        runCatching {
            // Loading is emitted before block starts, so observers see it first.
            scope.emit(ResourceLoading<Any?>())
            Resource<Any?>(block.invoke())
        }.onSuccess {
            val isSuccess = it.isSuccess()
            val hasData = it.hasData()
            (it.takeIf { !isSuccess }?.let {
                ResourceError<Any?>(ErrorMapper.map(RequestException(it)))
            } ?: it.takeIf { !hasData }?.let {
                ResourceEmpty<Any?>()
            } ?: it).let {
                scope.emit(it)
            }
        }.onFailure {
            // Failures from block or from either emit are mapped into an error state.
            scope.emit(ResourceError<Any?>(ErrorMapper.map(it)))
        }
    }
}
