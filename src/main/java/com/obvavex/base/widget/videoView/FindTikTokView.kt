/*
 * Overlays playback controls on a TTVideoEngine: the play button toggles between pausing and
 * starting, and the seek bar shows the target time while it is dragged, then seeks the engine when
 * released. Every control reaches the engine through mControlWrapper, so setControlWrapper must be
 * called first; until then, taps and drags change only the views. Touches on the view itself count
 * as clicks when they stay within the touch slop.
 */
package com.obvavex.base.widget.videoView

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import app.binding.FindTikTokBinding
import com.obvavex.base.util.MiscUtils
import com.ss.ttvideoengine.TTVideoEngine

class FindTikTokView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    /**
     * Inflated and attached to this view on first access, which happens in init.
     */
    private val binding by lazy {
        FindTikTokBinding.inflate(LayoutInflater.from(context), this, true)
    }
    val playBtn: ImageView
        get() = binding.playBtn
    val seekBar: SeekBar
        get() = binding.seekBar
    var mControlWrapper: TTVideoEngine? = null
    private var downX: Int = 0
    private var downY: Int = 0
    private var touchSlop = 0
    private var pendingProgress: Int = 0
    private var isTracking = false


    init {
        pendingProgress = -1
        binding.playBtn.setOnClickListener {
            // isShouldPlay decides the toggle: pause when the engine is meant to be playing, start
            // otherwise.
            if (mControlWrapper?.isShouldPlay == true) {
                mControlWrapper?.pause()
            } else {
                mControlWrapper?.start()
            }
        }

        binding.tvCurrentTime.text = "00:00"
        // mControlWrapper is still null during init, so this formats the fallback value 1 until
        // the seek bar next changes.
        binding.tvTotalTime.text = MiscUtils.formatDuration(mControlWrapper?.duration ?: 1)
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop //获取touchSlop值
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Maps progress to a position in the duration's units: duration 60000, progress 25
                // and max 100 give 15000.
                var newPosition = (mControlWrapper?.duration
                    ?: 1) * progress / binding.seekBar.max
                binding.tvCurrentTime.text = MiscUtils.formatDuration(newPosition)
                binding.tvTotalTime.text = MiscUtils.formatDuration(mControlWrapper?.duration ?: 1)
                pendingProgress = progress
                binding.progressBar.progress = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                pendingProgress = seekBar?.progress ?: 0;
                binding.llTip.visibility = VISIBLE
                isTracking = true
                binding.playBtn.visibility = GONE
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                binding.llTip.visibility = GONE
                binding.playBtn.visibility = if (mControlWrapper?.isShouldPlay == true) GONE else VISIBLE
                val duration = mControlWrapper?.duration ?: 1
                // A duration of 1, which includes the case of no engine, skips seeking and leaves
                // isTracking set.
                if (duration == 1) {
                    return
                }
                val newPosition = (duration * seekBar!!.progress / binding.seekBar.max)
                mControlWrapper?.seekTo(newPosition, null)
                isTracking = false
            }
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action // 获取事件类型
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x.toInt() // 取出当前坐标点
                downY = event.y.toInt()
                // Consuming the down event is what lets this view receive the matching up event.
                return true // 让其执行ACTION_UP事件
            }

            MotionEvent.ACTION_UP -> {
                val endX = event.x.toInt()
                val endY = event.y.toInt()
                if (Math.abs(endX - downX) < touchSlop && Math.abs(endY - downY) < touchSlop) {
                    performClick() // 抬起时的坐标跟按下时的坐标距离相差无几触发点击事件
                }
            }
        }
        // Up events and all other actions are reported as unhandled.
        return false
    }


    /**
     * Shown as the seek bar's secondary progress, on the same scale as its max.
     */
    fun setBufferProgress(progress: Int) {
        binding.seekBar.secondaryProgress = progress
    }

    /**
     * Replaces any earlier engine; the listeners read the property at each event, so the new
     * engine takes effect at once.
     */
    fun setControlWrapper(controlWrapper: TTVideoEngine) {
        this.mControlWrapper = controlWrapper
    }


    fun hideThumb() {
        binding.ivThumb.visibility = GONE
    }

    fun showThumb() {
        binding.ivThumb.visibility = VISIBLE;
    }


}
