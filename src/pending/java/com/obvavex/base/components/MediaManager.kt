package com.obvavex.base.components

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.SoundPool
import android.media.audiofx.Visualizer
import com.obvavex.base.util.CommUtil
import com.obvavex.base.util.PathHelper
import com.obvavex.base.util.file.FileUtil
import core.BackgroundTask
import core.appContext
import core.currentActivity
import io.reactivex.disposables.Disposable
import observers.ObserverAdapter
import reactive.RxTimer
import java.io.File
import java.util.concurrent.TimeUnit

object MediaManager {
    private var player: MediaPlayer? = null
    private var visualizer: Visualizer? = null
    private var progressDisposable: Disposable? = null
    private var downloadTask: BackgroundTask<*>? = null

    // 播放状态
    private var audioFlag: Any? = null
    /**
     * The two flags below and the callback are set in prepareSource and read later by the player
     * listeners, so those listeners always act on the most recent play request.
     */
    private var visualizerEnabled = false
    private var progressEnabled = false
    private var callback: PlaybackCallback? = null

    /**
     * 公共播放入口
     */
    fun play(
        audioPath: String?,
        enableVisualizer: Boolean = false,
        enableProgress: Boolean = false,
        listener: PlaybackCallback? = null,
        flag: Any? = null,
        showLoading: Boolean = true
    ) {
        if (audioPath.isNullOrBlank()) return

        // A player that is still playing is first stopped through release, so the previous
        // callback receives onStop(true) and is dropped before reset returns the player to its
        // idle state.
        player?.run {
            try {
                if (isPlaying) {
                    this@MediaManager.release()
                }
                reset()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } ?: initMediaPlayer()

        postPlay( // 延迟50毫秒后播放
            audioPath,
            enableVisualizer,
            enableProgress,
            listener,
            flag,
            showLoading
        )
    }

    /**
     * 停止播放
     */
    private fun stopPlayback(isRelease: Boolean = false, isError: Boolean = false, e: Exception? = null) {
        progressDisposable?.dispose()
        downloadTask?.cancel()

        visualizer?.apply {
            enabled = false
            release()
        }
        visualizer = null

        // Errors reach only onError, while a normal stop calls both onStop overloads, the second
        // carrying isRelease.
        if (isError) callback?.onError(e) else {
            callback?.onStop()
            callback?.onStop(isRelease)
        }
        // After this, buffering, prepared and progress events find no callback until the next
        // prepareSource sets one.
        callback = null
        audioFlag = null
        // The player is only stopped here, never released, so it can be reset and reused by the
        // next play.
        try {
            player?.run {
                if (isPlaying) stop()
            }
        } catch (e: Exception) {
        }
    }

    private fun checkPermissionAndPlay(audioUrl: String) {
        if (visualizerEnabled) {
            // If permission is denied, nothing is prepared and the stored callback receives
            // neither onStart nor onError.
            currentActivity()?.checkAudioPermissions {
                if (it) prepareDataSource(audioUrl)
            }
        } else {
            prepareDataSource(audioUrl)
        }
    }

    private fun postPlay(
        url: String,
        visualizer: Boolean,
        progress: Boolean,
        listener: PlaybackCallback?,
        flag: Any?,
        showLoading: Boolean
    ) {
        CommUtil.postDelayedToMainThread(50L) {
            prepareSource(listener, visualizer, progress, flag, url, showLoading)
        }
    }

    private fun prepareDataSource(audioUrl: String) {
        try {
            if (audioUrl.startsWith("assets://")) { // assets://audio/xxx.mp3
                val path = audioUrl.split("://")
                if (path.size > 1) {
                    appContext().assets.openFd(path[1]).use {
                        player!!.setDataSource(it.fileDescriptor, it.startOffset, it.length)
                    }
                }
            } else {
                // Any other path is treated as a local file.
                player!!.setDataSource(File(audioUrl).absolutePath)
            }
            // Playback starts in the prepared listener, not here. Failures are printed and
            // reported to the callback as an error.
            player!!.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
            stopPlayback(isRelease = false, isError = true, e = e)
        }
    }

    /**
     * 取波形数据中每32个采样的峰值
     */
    fun getPeakLevel(data: ByteArray): Double {
        // Reads the byte after every 32nd index. A byte of -128 gives (-128 + 129).toByte() * 2 =
        // 2, and 0 gives 129, which wraps to -127 and yields -254. Because max starts at 0,
        // negative results never count, the result stays within 0 to 254, and an empty array
        // returns 0.
        var max = 0
        for (i in data.indices step 32) {
            val peak = (data[i + 1] + 0x81).toByte() * 2
            if (peak > max) max = peak
        }
        return max.toDouble()
    }

    private fun prepareSource(
        listener: PlaybackCallback?,
        visualizer: Boolean,
        progress: Boolean,
        flag: Any?,
        url: String,
        showLoading: Boolean
    ) {
        callback = listener
        visualizerEnabled = visualizer
        progressEnabled = progress
        audioFlag = flag
        callback?.setAudioFlag(flag)

        // Cancels the timer and any download left over from an earlier request so they cannot
        // report into the new callback.
        progressDisposable?.dispose()
        downloadTask?.cancel()

        if (PathHelper.isRemoteUrl(url)) {
            if (showLoading) CommUtil.showLoading()
            downloadTask = FileUtil.downloadFile(url, "audio") { downloadPath ->
                CommUtil.hideLoading()
                // A null or blank download path silently skips playback; the loading indicator is
                // still hidden.
                if (downloadPath?.isNotBlank() == true) checkPermissionAndPlay(downloadPath)
            }
        } else {
            checkPermissionAndPlay(url)
        }
    }

    private fun initMediaPlayer() {
        player = MediaPlayer().apply {
            setAudioAttributes(
                AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()
            )

            setOnBufferingUpdateListener { _, percent ->
                callback?.onBufferUpdate(percent)
            }

            setOnPreparedListener {
                // onStart is reported before start, so the callback learns of playback before
                // audio begins.
                callback?.onStart()
                player?.start()

                // 设置可视化效果
                if (visualizerEnabled) {
                    try {
                        // Releases any visualizer from an earlier session before attaching one to
                        // this player's session, using the largest capture size and waveform
                        // capture only. A failure here leaves playback running without levels.
                        visualizer?.release()
                        visualizer = Visualizer(player!!.audioSessionId).apply {
                            scalingMode = Visualizer.SCALING_MODE_NORMALIZED
                            captureSize = Visualizer.getCaptureSizeRange()[1]
                            setDataCaptureListener(
                                WaveformDataListener(),
                                Visualizer.getMaxCaptureRate(),
                                true,
                                false
                            )
                            enabled = true
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // 启动进度回调
                if (progressEnabled) {
                    // The first tick fires immediately and the next ones follow each second, each
                    // pushing position and duration to the callback.
                    progressDisposable =
                        RxTimer.interval(0, 1, TimeUnit.SECONDS)
                            .withObserver(ObserverAdapter<Long>())
                            .subscribe { reportProgress() }
                }
            }

            setOnCompletionListener {
                stopPlayback(isError = false, e = null)
            }

            setOnErrorListener { _, _, _ ->
                stopPlayback(isError = true, e = null)
                // Returning true marks the error as handled, so MediaPlayer does not also invoke
                // the completion listener.
                true
            }
        }
    }

    private fun reportProgress() {
        player?.let {
            try {
                val current = it.currentPosition
                val total = it.duration
                // A duration of zero or less, for example while it is still unknown, skips the
                // update instead of reporting it.
                if (total > 0) {
                    callback?.onProgressUpdate(current, total)
                }
            } catch (e: Exception) {
                stopPlayback(isRelease = false, isError = true, e = e)
            }
        }
    }

    private class WaveformDataListener : Visualizer.OnDataCaptureListener {
        override fun onWaveFormDataCapture(
            visualizer: Visualizer,
            waveform: ByteArray,
            samplingRate: Int
        ) {
            // Reads the callback at capture time, so levels stop being reported once stopPlayback
            // has cleared it.
            getListener()?.onDbChange(getPeakLevel(waveform).toInt())
        }

        override fun onFftDataCapture(
            visualizer: Visualizer,
            fft: ByteArray,
            samplingRate: Int
        ) {

        }
    }

    @JvmStatic
    fun getPlayer() = player

    fun getListener() = callback

    fun release() {
        // Stops playback and clears the sound pool and cache, but leaves the MediaPlayer itself
        // alive.
        stopPlayback(isRelease = true)
        soundPool?.release()
        soundCache?.clear()
        soundPool = null
    }

    fun reset() {
        release()
        // After reset the player needs a new data source, which play supplies.
        player?.reset()
    }

    fun setPaused(isPause: Boolean) {
        if (isPause) player?.pause() else player?.start()
    }

    private var soundPool: SoundPool? = null
    private var soundCache: MutableMap<String, Int>? = null


}
