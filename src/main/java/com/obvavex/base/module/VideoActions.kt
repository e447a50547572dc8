/*
 * Holds process-wide playback and interaction state for the video screens: a Video cache keyed by
 * fake id, the current compilation, episode and index, and the collected ids. Follow and like
 * actions first check UserManager.isLoggedIn and MiscUtils.isIntervalElapsed. They then call
 * ContentApi with a nested ResultObserver, and on success they update the model counters and the
 * TextView's selection and text. fetchVideo answers from the cache when it can and otherwise
 * fetches the video and caches it. Watch positions and the history video are stored as JSON
 * through UserPrefs, so they belong to whichever account store is open.
 */
package com.obvavex.base.module

import android.widget.TextView
import app.api.ContentApi
import app.common.ResultCallback
import app.json.GsonUtils
import app.json.NumberUtils
import app.network.ResultObserver
import com.obvavex.base.model.BaseResult
import com.obvavex.main.model.entity.Compilation
import com.obvavex.base.model.CompilationInfo
import com.obvavex.base.model.Episode
import com.obvavex.base.model.FreeEpisodeDramaInfo
import com.obvavex.base.model.HistoryVideo
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.model.Video
import com.obvavex.base.util.MiscUtils

object VideoActions {

    /**
     * Filled by VideoFetchCallback and applyVideoLikeResult; nothing in this object removes
     * entries, and getVideoCacheOrNull hands out this same map.
     */
    private val videoCache = mutableMapOf<String, Video>()
    private var currentHistoryVideo: HistoryVideo? = null
    private var currentCompilation: Compilation? = null
    private var currentEpisode: Episode? = null
    private var currentIndex = 0
    private var loggedIn = false
    /**
     * Ids are added on a successful collect and removed on a successful uncollect. A repeated
     * collect adds a duplicate, and remove drops only the first match.
     */
    private val collectedIds = ArrayList<Int>()
    private val episodeIds = ArrayList<Long>()
    private var lastEpisodeId: Int? = null
    private var currentVideoId: Long? = null

    /** Set when a detail page hands playback back to the feed, which then seeks to [seekPosition]. */
    var returnFromDetail = false
    var seekPosition = 0

    /** Where the detail page's player stopped, in ms. */
    var watchPosition = 0

    fun setLastEpisodeId(id: Int?) { lastEpisodeId = id }
    fun setCurrentVideoId(id: Long?) { currentVideoId = id }

    fun getCurrentCompilation(): Compilation? = currentCompilation
    fun setCurrentCompilation(compilation: Compilation?) { currentCompilation = compilation }
    fun getCurrentEpisode(): Episode? = currentEpisode
    fun setCurrentEpisode(episode: Episode?) { currentEpisode = episode }
    fun getCurrentIndex(): Int = currentIndex
    fun setCurrentIndex(index: Int) { currentIndex = index }

    /**
     * Returns the live list, so changes made by callers change this object's state.
     */
    fun getCollectedIds(): ArrayList<Int> = collectedIds

    fun addEpisodeId(id: Long?) {
        // Ids are dropped when the user is logged out or the id is null.
        if (UserManager.isLoggedIn && id != null) {
            episodeIds.add(id)
        }
    }

    fun markEpisodeWatched(compilationsId: Long, episodeId: Long, lastVideoTime: Long = 0) {
        // The local episode is marked watched even when logged out; only the server record
        // requires login.
        currentCompilation?.episodicDramas?.firstOrNull { it.id == episodeId }?.alreadyWatched = true
        if (UserManager.isLoggedIn) {
            ContentApi.recordOperatorHistory(compilationsId, episodeId)
        }
    }

    fun saveWatchPosition(fakID: String, position: Int) {
        val storeName = "home_watchVideoPosition"
        val json = UserPrefs.getString(storeName)
        // Read-modify-write of one JSON map; when toMap gives null, it starts from an empty map.
        val map = GsonUtils.toMap(json)?.toMutableMap() ?: mutableMapOf()
        map[fakID] = position
        UserPrefs.putString(storeName, GsonUtils.toJson2(map))
    }

    fun getWatchPosition(fakID: String): Int {
        val map = GsonUtils.toMap(UserPrefs.getString("home_watchVideoPosition"))
        // Returns 0 when nothing is stored or the fake id has no entry.
        return if (map != null && map[fakID] != null) {
            // Gson reads stored numbers back as Double
            (map[fakID] as Double).toInt()
        } else {
            0
        }
    }

    fun toggleCollection(isCollecting: Boolean, compilationId: Int, callback: ResultCallback<Boolean>) {
        if (!UserManager.isLoggedIn) return
        if (isCollecting) {
            // The count is raised and stored under today's day-of-month key in the collect_times
            // file before the request is sent, whatever the request's outcome.
            PublicInfo.collectVideoCount = PublicInfo.collectVideoCount + 1
            UserPrefs.setButtonClickCount(PublicInfo.collectVideoCount, "collect_times")
            ContentApi.takeCompilation(compilationId, CollectCallback(compilationId, callback))
        } else {
            ContentApi.untakeCompilation(compilationId, UncollectCallback(compilationId, callback))
        }
    }

    /**
     * @param isCurrentCompilation false=更新currentCompilation的追剧数，true=更新compilationInfo的收藏数
     */
    fun toggleFollow(
        isCurrentCompilation: Boolean = false,
        compilationId: Int,
        tvBinge: TextView,
        compilationInfo: CompilationInfo? = null,
        callback: ResultCallback<Video>? = null
    ) {
        if (!UserManager.isLoggedIn) return
        if (!MiscUtils.isIntervalElapsed()) return
        // Requests the opposite of the label's current selection. The result is true after a
        // collect and false after an uncollect.
        toggleCollection(!tvBinge.isSelected, compilationId) { result ->
            applyFollowResult(isCurrentCompilation, tvBinge, compilationInfo, callback, result)
        }
    }

    private fun applyFollowResult(
        isCurrentCompilation: Boolean,
        tvBinge: TextView,
        compilationInfo: CompilationInfo?,
        callback: ResultCallback<Video>?,
        result: Boolean
    ) {
        // Example: appFollowUpNum 10 with result true becomes 11, and the label shows its compact
        // form. A null target makes the label show 0.
        if (!isCurrentCompilation) {
            if (result) {
                currentCompilation?.let { it.appFollowUpNum = it.appFollowUpNum + 1 }
            } else {
                currentCompilation?.let { it.appFollowUpNum = it.appFollowUpNum - 1 }
            }
            tvBinge.text = MiscUtils.formatCountCompact(currentCompilation?.appFollowUpNum ?: 0)
        } else {
            if (result) {
                compilationInfo?.let { it.collectionsTimes = it.collectionsTimes + 1 }
            } else {
                compilationInfo?.let { it.collectionsTimes = it.collectionsTimes - 1 }
            }
            tvBinge.text = MiscUtils.formatCountCompact(compilationInfo?.collectionsTimes ?: 0)
        }
        // The subscribe flag on currentCompilation is set in both branches, even when
        // compilationInfo was the one counted.
        tvBinge.isSelected = result
        currentCompilation?.subscribe = result
        callback?.onResult(null)
    }

    fun fetchVideo(
        userId: Long = 0L,
        videoFakeId: String,
        unlockRequest: ResultCallback<Void>? = null,
        callback: ResultCallback<Video>
    ) {
        val cache = videoCache[videoFakeId]
        // A cached video with no files counts as a miss and is fetched again.
        if (cache != null && cache.videoFiles.isNotEmpty()) {
            callback.onResult(videoCache[videoFakeId])
            return
        }
        ContentApi.getVideo(userId, videoFakeId, VideoFetchCallback(videoFakeId, callback))
    }

    fun toggleEpisodeLike(
        isCollecting: Boolean,
        video: FreeEpisodeDramaInfo,
        tvLike: TextView
    ) {
        if (!UserManager.isLoggedIn) return
        if (!MiscUtils.isIntervalElapsed()) return
        // Requests the opposite of hasLiked for this episode.
        requestLike(!video.hasLiked, video.episodicDramaId.toLong(), video.compilationId) { result ->
            applyEpisodeLikeResult(video, tvLike, result)
        }
    }

    fun toggleVideoLike(
        isCollecting: Boolean,
        video: Video,
        tvLike: TextView
    ) {
        if (!UserManager.isLoggedIn) return
        if (!MiscUtils.isIntervalElapsed()) return
        requestLike(!video.isLike, video.episodicDrama.id, video.episodicDrama.compilationsId) { result ->
            applyVideoLikeResult(video, tvLike, result)
        }
    }

    private fun applyVideoLikeResult(video: Video, tvLike: TextView, result: Void?) {
        // The label's selection before the toggle decides the new value: selected gives 0 and
        // unselected gives 1. The label then takes its selection from video.isLike.
        video.alreadyFavorite = if (tvLike.isSelected) 0 else 1
        tvLike.isSelected = video.isLike
        var favoriteNum = NumberUtils.toInt(video.favoriteNum)
        // Example: favoriteNum "12" with the label now selected becomes "13"; unselected would
        // give "11".
        favoriteNum += if (tvLike.isSelected) 1 else -1
        video.favoriteNum = favoriteNum.toString()
        tvLike.text = MiscUtils.formatCountCompact(favoriteNum)
        // Caching the edited video lets a later fetchVideo return the updated like state without a
        // request.
        videoCache[video.fakeId] = video
    }

    private fun applyEpisodeLikeResult(
        info: FreeEpisodeDramaInfo,
        tvLike: TextView,
        result: Void?
    ) {
        // Flips hasLiked from the label's selection rather than from the stored flag. Example: 5
        // likes and an unselected label give hasLiked true and 6.
        info.hasLiked = !tvLike.isSelected
        tvLike.isSelected = info.hasLiked
        val likeTimes = NumberUtils.toInt(info.episodicDramaLikeTimes) + if (tvLike.isSelected) 1 else -1
        info.episodicDramaLikeTimes = likeTimes
        tvLike.text = MiscUtils.formatCountCompact(likeTimes)
    }

    private fun requestLike(
        state: Boolean,
        no: Long,
        compilationsId: Long,
        callback: ResultCallback<Void>
    ) {
        if (!UserManager.isLoggedIn) return
        ContentApi.setCompilationLike(state, no, compilationsId, VoidResultCallback(callback))
    }

    fun getVideoCacheOrNull(): MutableMap<String, Video> = videoCache

    fun getHistoryVideo(): HistoryVideo? {
        val json = UserPrefs.getString("main_HistoryVideo")
        // Reads the store again on every call and replaces the in-memory copy; blank JSON gives
        // null.
        currentHistoryVideo = if (json.isNullOrBlank()) null else GsonUtils.getGson().fromJson(json, HistoryVideo::class.java)
        return currentHistoryVideo
    }

    fun setHistoryVideo(video: HistoryVideo?) {
        currentHistoryVideo = video
        // A null video is still passed to toJson2 and written.
        UserPrefs.putString("main_HistoryVideo", GsonUtils.toJson2(video))
    }

    class CollectCallback(
        private val compilationId: Int,
        private val resultCallback: ResultCallback<Boolean>
    ) : ResultObserver<BaseResult>() {
        override fun onSuccess(result: BaseResult) {
            // The nested class changes the enclosing object's private list, so the list follows
            // only requests that succeed.
            collectedIds.add(compilationId)
            resultCallback.onResult(true)
        }
    }

    class UncollectCallback(
        private val compilationId: Int,
        private val resultCallback: ResultCallback<Boolean>
    ) : ResultObserver<BaseResult>() {
        override fun onSuccess(result: BaseResult) {
            collectedIds.remove(compilationId)
            resultCallback.onResult(false)
        }
    }

    class VideoFetchCallback(
        private val fakeId: String,
        private val resultCallback: ResultCallback<Video>
    ) : ResultObserver<SimpleResult<Video>>() {
        override fun onSuccess(result: SimpleResult<Video>) {
            val video = result.body
            // A null body caches nothing and reports null, the same as onFailure.
            if (video != null) {
                videoCache[fakeId] = video
                resultCallback.onResult(video)
            } else {
                resultCallback.onResult(null)
            }
        }

        override fun onFailure(code: String, t: Throwable) {
            resultCallback.onResult(null)
        }
    }

    class VoidResultCallback(
        private val resultCallback: ResultCallback<Void>
    ) : ResultObserver<BaseResult>() {
        override fun onSuccess(result: BaseResult) {
            // The BaseResult content is not checked; any success reaches the caller as null.
            resultCallback.onResult(null)
        }
    }

    /**
     * This flag is separate from UserManager.isLoggedIn, which the other methods check.
     */
    fun isLoggedIn(): Boolean = loggedIn

    fun setLoggedIn(loggedIn: Boolean) {
        this.loggedIn = loggedIn
    }
}
