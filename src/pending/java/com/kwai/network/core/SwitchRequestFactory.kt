/*
 * Builds a request whose method is RequestMethod.DEFAULT and whose params are the common params,
 * made with a new track id and an empty placement id. They are copied in insertion order, and
 * entries with an empty key are skipped.
 */
package com.kwai.network.core

class SwitchRequestFactory{
    fun create(): NetworkService.RequestBuilder2{
        val params = linkedMapOf<String, Any>().apply {
            val queryParams = ParamsHelper.buildCommonParams(
                emptyList(),
                TrackIdGenerator.generate(""),
                null
            )
            this.putAll(queryParams)
        }

        return RequestBuilderImpl().apply {
            method = RequestMethod.DEFAULT
            params.forEach {
                // Keys of this map are non-null Strings, so only empty keys are dropped here.
                if (!it.key.isNullOrEmpty()) {
                    this.params[it.key] = it.value
                }
            }
        }
    }

}
