/*
 * Queues partial downloads of videos into the TTVideoEngine cache and builds matching
 * DirectUrlSource play sources. preloadDrama and preloadVideo take the URL and id from a model and
 * pass them to preload. preload builds a source through buildSource and adds a task whose callback
 * records successful ids in preloadedVideoIds. Because buildSource derives the cache key from the
 * URL alone, a source built later for playback points at the same cache entry the preload filled.
 * The remaining helpers configure a player engine, cancel every queued preload and detach a view
 * from a FrameLayout parent.
 */
package com.obvavex.base.module

import android.view.View
import android.widget.FrameLayout
import com.obvavex.base.model.FreeEpisodeDramaInfo
import com.obvavex.base.model.Video
import com.obvavex.base.util.MiscUtils
import com.ss.ttvideoengine.PreLoaderItemCallBackInfo
import com.ss.ttvideoengine.PreloaderURLItem
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.source.DirectUrlSource

/**
 * 全局视频预加载器
 */
object VideoPreloader {

    // 记录已预加载成功的视频 ID
    private val preloadedVideoIds = ArrayList<String>()

    /**
     * 缓存固定视频（如详情页视频）
     * @param sizeKb   预加载大小（KB），默认 800KB
     */
    fun preload(url: String?, cacheKey: String?, sizeKb: Int = 800) {
        // Skips only ids whose preload has already succeeded; a task still running for the same id
        // is queued again.
        if (url.isNullOrBlank() || preloadedVideoIds.contains(cacheKey)) return
        TTVideoEngine.setIntValue(11, 3)
        val source = buildSource(url, cacheKey) ?: return
        // The size is given in kilobytes and converted to bytes: the default 800 becomes 819200.
        val task = PreloaderURLItem(source, sizeKb * 1024)
        task.setCallBackListener { preloadCallback(cacheKey, it) }
        TTVideoEngine.addTask(task)
    }

    /** 缓存短剧集详情中的 videoUrl */
    fun preloadDrama(drama: FreeEpisodeDramaInfo?, sizeKb: Int = 800) {
        drama ?: return
        val url = drama.videoUrl
        if (url.isNullOrBlank()) return
        preload(url, drama.episodicDramaId.toString(), sizeKb)
    }

    /** 缓存详情页视频 */
    fun preloadVideo(video: Video?, sizeKb: Int = 800) {
        video ?: return
        val url = video.playerUrl
        if (url.isNullOrBlank()) return
        preload(url, video.videoId.toString(), sizeKb)
    }

    /** 根据短剧集详情构建播放源 */
    fun buildDramaSource(video: FreeEpisodeDramaInfo): DirectUrlSource? {
        val url = video.videoUrl
        if (url.isNullOrBlank()) return null
        return buildSource(video.videoUrl, video.episodicDramaId.toString())
    }

    /** 根据详情页视频构建播放源 */
    fun buildVideoSource(video: Video): DirectUrlSource? {
        val url = video.playerUrl
        if (url.isNullOrBlank()) return null
        return buildSource(video.playerUrl, video.videoId.toString())
    }

    fun buildSource(url: String?, vid: String?): DirectUrlSource? {
        if (url.isNullOrBlank()) return null
        // 缓存 key 取去掉查询参数后的地址的 MD5
        val cacheKey = if (url.split("?").getOrNull(0) != null) {
            TTVideoEngine.computeMD5(url.split("?").getOrNull(0) as String)
        } else ""
        return DirectUrlSource.Builder()
            .setVid(vid)
            .addItem(
                DirectUrlSource.UrlItem.Builder()
                    .setUrl(url)
                    .setCacheKey(cacheKey)
                    .build()
            )
            .build()
    }

    /** 回调状态处理（统一）*/
    private fun preloadCallback(cacheKey: String?, info: PreLoaderItemCallBackInfo?) {
        if (info == null) return
        when (info.key) {
            2 -> {
                val data = info.preloadDataInfo ?: return
                // Records the id the engine reports in its callback data rather than the cacheKey
                // argument that preload checks against.
                preloadedVideoIds.add(data.mVideoId)
                val cacheKeyResult = data.mKey
                val filePath       = data.mLocalFilePath
                val mediaSize      = data.mMediaSize
                val cachedSize     = data.mCacheSizeFromZero
                MiscUtils.logMarker(
                    "预加载成功, $cacheKey" +
                    "cacheKey:$cacheKeyResult, " +
                    "cachePath:$filePath, " +
                    "mediaSize:$mediaSize, " +
                    "cachedSize:$cachedSize"
                )
            }
            5 -> {
                MiscUtils.logMarker("预加载取消")
            }
            3 -> {
                MiscUtils.logMarker("预加载失败${info.key}")
            }
        }
    }

    // ------------------ Engine 配置辅助方法 ------------------

    /**
     * 配置视频引擎
     */
    fun configureEngine(engine: TTVideoEngine) {
        engine.setCacheControlEnabled(true)
        engine.setIntOption(0, 30)
        engine.setIntOption(322, 1)
        engine.setIntOption(202, 2000)
        // With looping off, playback does not restart from the beginning on its own when it
        // reaches the end.
        engine.setLooping(false)
        engine.setIntOption(602, 1000)
    }

    /** 取消所有预加载任务 */
    fun cancelAll() {
        TTVideoEngine.cancelAllPreloadTasks()
    }

    /** 将 View 从其 FrameLayout 父布局中移除 */
    fun removeFromParent(view: View?) {
        view ?: return
        val parent = view.parent ?: return
        // A view whose parent is any other kind of ViewGroup stays attached.
        if (parent is FrameLayout) parent.removeView(view)
    }

}
