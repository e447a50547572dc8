/*
 * Runs a suspend block and publishes its progress to a MutableLiveData as Resource states: loading
 * first, then error, empty or success. The scope argument is not used, and because it assigns
 * value it must run on the main thread.
 */
package com.obvavex.base.app

import androidx.lifecycle.MutableLiveData
import com.obvavex.base.network.RequestException
import kotlinx.coroutines.CoroutineScope
import resource.ErrorMapper
import resource.Resource
import resource.ResourceEmpty
import resource.ResourceError
import resource.ResourceLoading
import resource.ResourceSuccess

class FireDirect(
    private val liveData: MutableLiveData<Resource<Any?>>,
    private val block: suspend () -> Any?
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        runCatching {
            liveData.value = ResourceLoading<Any?>()
            ResourceSuccess<Any?>(block.invoke())
        }.onSuccess {
            // If isSuccess is false, the result is wrapped in a RequestException and mapped to an
            // error. Otherwise, if hasData is false, an empty state is posted; else the success
            // object itself.
            val isSuccess = it.isSuccess()
            val hasData = it.hasData()
            (it.takeIf { !isSuccess }?.let {
                ResourceError<Any?>(ErrorMapper.map(RequestException(it)))
            } ?: it.takeIf { !hasData }?.let {
                ResourceEmpty<Any?>()
            } ?: it).let {
                liveData.value = it
            }
        }.onFailure {
            // Catches anything thrown by block or by the value assignments.
            liveData.value = ResourceError<Any?>(ErrorMapper.map(it))
        }
    }
}
