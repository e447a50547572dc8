/*
 * A video overlay view that inflates its layout into itself and shows a seek bar, current and
 * total time, a play/pause button, a thumbnail and an animation image, and turns taps into single-
 * or double-tap callbacks. A TTVideoEngine is attached through bindEngine, which stores it and
 * registers a VideoEngineListener. Seek bar drags and the play button then drive that engine,
 * while the listener shows or hides the thumbnail and animation as playback state changes. Until
 * an engine is bound, duration lookups fall back to 1.
 */
package com.obvavex.base.widget.videoView

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import app.binding.TikTokViewBinding
import app.common.ResultCallback
import com.obvavex.base.R
import com.obvavex.base.util.ImageLoader
import com.obvavex.base.util.MiscUtils
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.VideoEngineCallback
import kotlin.math.abs

/**
 * 抖音视图
 */
class TikTokView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated lazily with attachToParent true, and first touched in init, so the layout exists
     * before any listener is set.
     */
    private val binding by lazy { inflateBinding(context, this@TikTokView) }
    val curTimeView: TextView get() = binding.currTime
    val seekBar: SeekBar get() = binding.seekBar
    val totalTimeView: TextView get() = binding.totalTime
    val playBtn: ImageView get() = binding.playBtn
    val webpAnimation: ImageView get() = binding.webpAnimation

    /**
     * Distance in pixels under which a down/up pair counts as a tap, read from ViewConfiguration
     * in init.
     */
    private var touchSlop = 0
    private var downX = 0
    private var downY = 0

    /**
     * Null until bindEngine runs, so every use goes through a safe call and duration falls back to
     * 1.
     */
    var mControlWrapper: TTVideoEngine? = null
    private var seeking = false
    private var pendingProgress = -1
    /**
     * Id of the bound video, compared in bindEngine and handed to each VideoEngineListener.
     */
    private var engineId = 0L

    var callBackMillionSeconds: ResultCallback<Int>? = null
    var screenCallBack: ResultCallback<Any?>? = null

    /**
     * Sent through screenCallBack on a double tap, while a single tap sends null.
     */
    val DOUBLE_CLICK = "DOUBLE_CLICK"

    private var lastClickTime = 0L
    /**
     * Posted 300 ms after a tap and removed if a second tap arrives first, so the single-tap
     * callback fires only for a lone tap.
     */
    private val singleClickRunnable = Runnable { fireScreenCallback() }
    private val handler = Handler(Looper.getMainLooper())

    private fun fireScreenCallback() {
        screenCallBack?.onResult(null)
    }

    private fun togglePlayback() {
        // The button icon is set to the opposite action, so after pausing it shows the play icon.
        if (mControlWrapper?.isShouldPlay == true) {
            mControlWrapper?.pause()
            binding.playBtn.setImageResource(R.mipmap.base_ic_play)
        } else {
            mControlWrapper?.start()
            binding.playBtn.setImageResource(R.mipmap.base_ic_pause)
        }
    }

    private fun inflateBinding(context: Context, view: TikTokView): TikTokViewBinding {
        return TikTokViewBinding.inflate(LayoutInflater.from(context), view, true)
    }

    init {
        binding.playBtn.setOnClickListener { togglePlayback() }
        binding.currTime.text = "00:00"
        // No engine is bound during construction, so the total time is formatted from the fallback
        // value 1.
        binding.totalTime.text = MiscUtils.formatDuration((mControlWrapper?.duration ?: 1))
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                val duration = mControlWrapper?.duration ?: 1
                // Multiplying before dividing keeps integer precision; for example, duration 60000
                // and progress 250 of max 1000 give 15000.
                val newPosition = (duration * progress) / binding.seekBar.max
                curTimeView.text = MiscUtils.formatDuration(newPosition)
                totalTimeView.text = MiscUtils.formatDuration((mControlWrapper?.duration ?: 1))
                pendingProgress = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                onSeekbarTouchListener
                pendingProgress = seekBar?.progress ?: 0
                seeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                onSeekbarTouchListener
                val duration = mControlWrapper?.duration ?: 1
                // A duration of 1 is the unbound fallback, so no seek is sent to an engine in that
                // case.
                if (duration == 1) return
                val newPosition = (duration * seekBar!!.progress) / binding.seekBar.max
                mControlWrapper?.seekTo(newPosition, null)
                seeking = false
            }
        })
    }

    var onSeekbarTouchListener: SeekbarTouchListener?
        get() = null
        set(value) {}

    interface SeekbarTouchListener

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x.toInt()
                downY = event.y.toInt()
                return true
            }

            MotionEvent.ACTION_UP -> {
                val t = System.currentTimeMillis()
                val upX = event.x.toInt()
                val upY = event.y.toInt()

                // A tap at t=1000 posts the single-tap runnable. A second tap at t=1200 is within
                // 300 ms, so the runnable is removed and DOUBLE_CLICK is sent. lastClickTime then
                // becomes 1200.
                if (abs(upX - downX) < touchSlop && abs(upY - downY) < touchSlop) {
                    if (t - lastClickTime < 300) {
                        handler.removeCallbacks(singleClickRunnable)
                        screenCallBack?.onResult(DOUBLE_CLICK)
                    } else {
                        handler.postDelayed(singleClickRunnable, 300)
                    }
                    lastClickTime = t
                }
            }
        }
        return false
    }

    fun setBufferProgress(precent: Int) {
        // secondaryProgress is drawn on the same scale as progress, up to the seek bar's max.
        binding.seekBar.secondaryProgress = precent
    }


    fun setMillionsCallback(callBack: ResultCallback<Int>) {
        this.callBackMillionSeconds = callBack
    }

    fun setScreenCallback(callBack: ResultCallback<Any?>) {
        this.screenCallBack = callBack
    }

    fun bindEngine(controlWrapper: TTVideoEngine, id: Long) {
        // Rebinding the same id while an engine is held returns early, so the same video never
        // gets a second listener.
        if (id == engineId && mControlWrapper != null) return
        engineId = id
        mControlWrapper = controlWrapper
        controlWrapper.addVideoEngineCallback(VideoEngineListener(id, this))
    }

    /**
     * All bottom controls and the mask change visibility together.
     */
    fun setControlsHidden(isHide: Boolean) {
        binding.seekBar.visibility = if (isHide) View.GONE else View.VISIBLE
        binding.currTime.visibility = if (isHide) View.GONE else View.VISIBLE
        binding.totalTime.visibility = if (isHide) View.GONE else View.VISIBLE
        binding.bottomTime.visibility = if (isHide) View.GONE else View.VISIBLE
        binding.playBtn.visibility = if (isHide) View.GONE else View.VISIBLE
        binding.viewMask.visibility = if (isHide) View.GONE else View.VISIBLE
    }

    fun showThumbnail() {
        binding.ivThumb.visibility = View.VISIBLE
    }

    /**
     * Each engine callback is checked against this id, compared as a string with the vid of the
     * engine's strategy source.
     */
    class VideoEngineListener(
        val id: Long,
        val view: TikTokView,
    ) : VideoEngineCallback {

        override fun onPlaybackStateChanged(engine: TTVideoEngine?, state: Int) {
            super.onPlaybackStateChanged(engine, state)

            when (state) {
                0 -> {
                    // State 0 shows the thumbnail without checking the vid.
                    view.binding.ivThumb.visibility = View.VISIBLE
                }
                1 -> {
                    // Only react to the video this view was bound to
                    if (engine?.strategySource?.vid()?.equals(id.toString()) != true) return

                    // For the bound video, state 1 hides the thumbnail and animation and turns on
                    // ImageLoader.isEnabled.
                    view.binding.ivThumb.visibility = View.GONE
                    view.binding.webpAnimation.visibility = View.GONE
                    ImageLoader.isEnabled = true
                }

                2 -> {
                    if (engine?.strategySource?.vid()?.equals(id.toString()) != true) return

                }
            }
        }
    }
}
