/*
 * Supplies loaders by casting the untyped config to AdRequestConfig and wrapping it in a
 * RewardAdLoader.
 */
package com.kwai.network.core

import adloader.AdLoaderProvider
import loader.AdLoader
import requestconfig.AdRequestConfig

class AdLoaderFactory : AdLoaderProvider {

    override fun createKwaiAdLoaderInstance(loaderConfig: Any): AdLoader {
        return RewardAdLoader(loaderConfig as AdRequestConfig)
    }
}
