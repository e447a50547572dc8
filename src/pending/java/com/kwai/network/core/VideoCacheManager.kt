/*
 * Downloads ad videos ahead of playback into one shared media3 disk cache and reports whether a
 * video is fully cached. preload builds an HTTP-to-cache data source chain and starts a
 * PreloadTask on a new thread. That task writes the whole resource through CacheWriter and then
 * removes its thread from preloadThreads. Every cache access goes through getSimpleCache, so the
 * process keeps a single SimpleCache, which media3 allows only once per directory.
 */
package com.kwai.network.core

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import androidx.media3.database.ExoDatabaseProvider
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheWriter
import androidx.media3.datasource.cache.ContentMetadata
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.util.concurrent.ConcurrentHashMap

object VideoCacheManager {

    /**
     * Volatile so that the unsynchronized null check in getSimpleCache sees an instance published
     * by another thread.
     */
    @SuppressLint("UnsafeOptInUsageError")
    @Volatile
    private var cache: SimpleCache? = null

    /**
     * Maps each url to the thread preloading it. A second preload of the same url replaces the
     * entry while the first thread keeps running.
     */
    private val preloadThreads = ConcurrentHashMap<String, Thread>()

    @SuppressLint("UnsafeOptInUsageError")
    @JvmStatic
    fun getSimpleCache(context: Context): SimpleCache? {
        if (cache == null) {
            synchronized(VideoCacheManager::class.java) {
                // 100 * 1024 * 1024 = 104,857,600 bytes; once the cache grows past this, the least
                // recently used content is evicted.
                val leastRecentlyUsedCacheEvictor = LeastRecentlyUsedCacheEvictor((100 * 1024 * 1024).toLong())//文件大小限制
                if (cache == null) {
                    cache =
                        SimpleCache(CommonUtils.getVideoCacheDir(context), leastRecentlyUsedCacheEvictor, ExoDatabaseProvider(context.applicationContext))
                }
            }
        }
        return cache
    }


    @SuppressLint("UnsafeOptInUsageError")
    fun preload(context: Context, url: String?) {
        if (!ExoPlayerChecker.isAvailable()) return
        if (url.isNullOrBlank()) return
        val uri = Uri.parse(url)
        val spec = DataSpec(uri)
        // HttpDataSource.Factory
        val factory = DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
        // DefaultDataSourceFactory
        val defaultDataSourceFactory = DefaultDataSource.Factory(context, factory)
        val cache = getSimpleCache(context)
        cache?.let {
            // CacheDataSourceFactory
            val cacheDataSourceFactory = CacheDataSource.Factory().setCache(it)
                .setUpstreamDataSourceFactory(defaultDataSourceFactory).createDataSource()
            // A new thread is started on every call, so repeated calls for one url download at the
            // same time.
            val thread = Thread(PreloadTask(cacheDataSourceFactory, defaultDataSourceFactory, url, spec, context))
            // 存储线程引用
            preloadThreads[url] = thread
            thread.start()
        }
    }

    class PreloadTask(val source: CacheDataSource, factory: DefaultDataSource.Factory, val url: String?, val spec: DataSpec, val context: Context) : Runnable {

        @SuppressLint("UnsafeOptInUsageError")
        override fun run() {
            AdLogger.info("ExoMediaPlayerCache", "执行预加载方法 " + url)
            VideoCacheManager.cacheSpec(source, spec)
            // remove(key, value) deletes the entry only if it still maps to this thread, so an
            // older task that finishes late never removes a newer preload of the same url.
            url?.let { preloadThreads.remove(it, Thread.currentThread()) }
            AdLogger.info("ExoMediaPlayerCache", "预加载方法执行结束 此次是否成功 " + VideoCacheManager.isCached(context, url!!) + " " + url + "  ")

        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    public fun cacheSpec(source: CacheDataSource, spec: DataSpec) {
        try {
            // cache() blocks until the whole spec is written, so this must run off the main
            // thread. Any failure is only logged.
            val cacheWriter = CacheWriter(source, spec, null, null)
            cacheWriter.cache()
        } catch (e: Throwable) {
            AdLogger.debug("ExoMediaPlayerCache", "预加载有问题" + e.stackTraceToString())
            e.printStackTrace()
        }
    }


    @SuppressLint("UnsafeOptInUsageError")
    public fun isCached(context: Context, url: String): Boolean {
        if (!ExoPlayerChecker.isAvailable()) return false
        val cache = VideoCacheManager.getSimpleCache(context)!!
        val keys = cache.keys
        // The DataSpec has no custom key, so the cache stores each resource under its uri string,
        // which is the url itself.
        if (keys.contains(url)) {
            val cache = VideoCacheManager.getSimpleCache(context)
            val cachedBytes = cache?.getCachedBytes(url, 0, -1)
            val cache2 = VideoCacheManager.getSimpleCache(context)
            val contentLength = if (cache2 != null) {
                ContentMetadata.getContentLength(cache2.getContentMetadata(url))
            } else {
                -1L
            }

            // The video counts as cached only when the contiguous bytes from offset 0 equal the
            // stored content length. For example, 3,000,000 bytes cached of 8,000,000 returns
            // false, and an unknown length of -1 also returns false.
            if (cachedBytes == 0L || cachedBytes == -1L) {
                return false
            }
            if (contentLength == 0L || contentLength == -1L) {
                return false
            }
            if (cachedBytes == contentLength) {
                return true
            } else {
                return false
            }
        } else {
            return false
        }
    }
}
