/*
 * Binds banner pages of related items and plays a looping video only on the page marked as the
 * current item, while other pages show a cover image. One engine is created with the adapter and
 * shared by all pages. bindData points it at the current page's TextureView and source, a surface
 * listener hands it the surface, a delayed post starts playback, and a lifecycle observer pauses
 * and resumes it with the activity. PlayerCallback toggles the thumbnail from the playback state
 * and forwards progress to the registered callback, and release() detaches the observer and frees
 * the engine.
 */
package com.obvavex.base.dialog

import android.graphics.SurfaceTexture
import android.graphics.drawable.BitmapDrawable
import android.view.Surface
import android.view.TextureView
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.common.AppUtils
import app.common.ResultCallback
import app.glide.util.GlideUtil
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.model.PlayDetailCompilationsBean
import com.obvavex.base.module.VideoPreloader
import com.obvavex.base.widget.RcImageView
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.VideoEngineCallback
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

/**
 * 视频播放详情页－相关推荐
 */
class DialogDetailRecommendAdapter(dadaList: List<PlayDetailCompilationsBean>, activity: BaseActivity) :
    BaseBannerAdapter<PlayDetailCompilationsBean>() {

    private val activity: BaseActivity
    private val dataList: List<PlayDetailCompilationsBean>

    /**
     * Set to null by release(), after which the companion getters return null and every engine
     * call in this adapter is skipped.
     */
    private var videoEngine: TTVideoEngine? = null

    /**
     * Holds the one observer currently registered, so each new bind and release() can remove it.
     */
    private var lifecycleObserver: LifecycleObserver? = null

    private var progressCallback: ResultCallback<Int>? = null

    private fun onItemClick(bean: PlayDetailCompilationsBean?, adapter: DialogDetailRecommendAdapter, view: View) {
        if (bean != null) {
            // The click callback fires with null only for the current item with a non-null fakeId;
            // other taps do nothing.
            if (bean.currentItem == true && bean.fakeId != null) {
                adapter.onClickCallback?.onResult(null)
            }
        }
    }


    init {
        this.dataList = dadaList
        this.activity = activity
        videoEngine = TTVideoEngine(activity, 0)
    }

    override fun getLayoutId(i: Int): Int {
        return R.layout.base_detail_recommend_banner
    }

    override fun bindData(viewHolder: BaseViewHolder<PlayDetailCompilationsBean>?, bean: PlayDetailCompilationsBean?, i: Int, i2: Int) {
        viewHolder?.itemView?.setOnClickListener { view -> onItemClick(bean, this, view) }

        val textureView = viewHolder?.findViewById(R.id.textureView) as TextureView?
        val ivThumb = viewHolder?.findViewById(R.id.ivThumb) as RcImageView?
        textureView?.let { it.tag = bean?.videoFakeId }
        // The tag joins fakeId and playUrl as text, so a null part becomes the word null; for
        // example, fakeId 7 with no url gives "7null".
        ivThumb?.let { it.tag = "${bean?.fakeId}${bean?.playUrl}" }
        ivThumb?.let {
            GlideUtil.with(AppUtils.getApp())
                .load(bean?.coverImgUrl)
                .placeholder(R.mipmap.home_banner_placeholder)
                .error(R.mipmap.home_banner_placeholder)
                .into(it)
        }

        ivThumb?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        val drawable = ivThumb?.drawable
        val bitmapDrawable = drawable as? BitmapDrawable
        bitmapDrawable?.isFilterBitmap = true

        // The mask covers every page except the current one.
        val recommendMask = viewHolder?.findViewById(R.id.recommend_mask) as View?
        recommendMask?.visibility = if (bean?.currentItem == true) View.GONE else View.VISIBLE

        // Video setup needs all three: a bean, currentItem true and a videoFakeId; any other page
        // takes the else branch and shows only the thumbnail.
        if (bean != null && bean.currentItem == true && bean.videoFakeId != null) {
            textureView?.visibility = View.VISIBLE

            videoEngine?.setDisplayMode(textureView, 2)
            // Pauses the engine if it was already set to play, before a new callback and source
            // are given to it.
            if (videoEngine?.isShouldPlay == true) {
                videoEngine?.pause()
            }
            videoEngine?.setLooping(true)
            /**
             *  进度回调时间
             */
            videoEngine?.setIntOption(602, 1000);

            // A new PlayerCallback replaces the last one, so thumbnail updates and progress follow
            // the page bound most recently.
            videoEngine?.setVideoEngineCallback(PlayerCallback(ivThumb, bean, this))
            bean.video?.let {
                videoEngine?.strategySource = VideoPreloader.buildVideoSource(it)
            }

            textureView?.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                private var surface: Surface? = null

                override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, i: Int, i2: Int) {
                    // Any earlier surface is released before the new texture is wrapped, so each
                    // listener holds at most one Surface.
                    surface?.release()
                    surface = Surface(surfaceTexture)
                    getVideoEngine(this@DialogDetailRecommendAdapter)?.setSurface(surface)
                }

                override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, i: Int, i2: Int) {
                }

                override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
                    surface?.release()
                    surface = null
                    // Returning true lets the TextureView release the SurfaceTexture itself once
                    // the engine's surface is dropped.
                    return true
                }

                override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
                }
            }

            /**
             *  页面切换到前台是 自动播放视频
             */
            var isFirst = false
            // The 2000 ms delay is posted on the thumbnail view, and playIfCurrent plays only if
            // the engine still holds this bean's source, so if another page is bound in between,
            // the earlier post does not start playback.
            ivThumb?.postDelayed({
                playIfCurrent(this, bean)
            }, 2000)

            // A new observer replaces the previous one on every bind of the current item. A resumed
            // activity replays ON_RESUME on registration; isFirst skips that call, so only later
            // resumes restart playback.
            lifecycleObserver?.let { activity.lifecycle.removeObserver(it) }
            val observer = object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                fun onEnterBackground() {
                    getVideoEngine(this@DialogDetailRecommendAdapter)?.pause()
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onEnterForeground() {
                    if (isFirst) {
                        getVideoEngine(this@DialogDetailRecommendAdapter)?.start()
                    }
                    isFirst = true
                }
            }
            lifecycleObserver = observer
            activity.lifecycle.addObserver(observer)
        } else {
            ivThumb?.visibility = View.VISIBLE
            // Clearing the listener stops a recycled page from passing its surface to the shared
            // engine.
            textureView?.surfaceTextureListener = null
            textureView?.visibility = View.GONE
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<PlayDetailCompilationsBean>, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        // Runs after the base binding and stores the holder in the item view's tag.
        holder.itemView.tag = holder
    }

    /**
     * 释放播放器
     */
    fun release() {
        // Removing the observer first stops a later ON_RESUME from restarting the engine that is
        // being released.
        lifecycleObserver?.let { activity.lifecycle.removeObserver(it) }
        lifecycleObserver = null
        if (videoEngine != null) {
            // The field is cleared once the engine is released.
            videoEngine?.releaseAsync();
            videoEngine = null
        }
    }

    class PlayerCallback(
        private val view: RcImageView?,
        private val bean: PlayDetailCompilationsBean?,
        val adapter: DialogDetailRecommendAdapter
    ) :
        VideoEngineCallback {
        override fun onPlaybackStateChanged(engine: TTVideoEngine?, state: Int) {
            super.onPlaybackStateChanged(engine, state)
            // Only states 0, 1 and 2 change the thumbnail; state 1 hides it only on the current
            // item, and any other state leaves it as it is.
            when (state) {
                0 -> view?.visibility = View.VISIBLE
                1 -> view?.visibility =
                    if (bean?.currentItem == true) View.GONE else View.VISIBLE

                2 -> view?.visibility = View.VISIBLE
            }
        }

        override fun onCurrentPlaybackTimeUpdate(engine: TTVideoEngine?, duration: Int) {
            super.onCurrentPlaybackTimeUpdate(engine, duration)
            // The value is passed on unchanged, and nothing is sent while no progress callback is
            // set.
            getProgressCallback(adapter)?.onResult(duration)
        }
    }

    companion object {

        /**
         * 拿到进度回调
         */
        fun getProgressCallback(adapter: DialogDetailRecommendAdapter): ResultCallback<Int>? {
            return adapter.progressCallback
        }

        /**
         * 拿到VideoEngine
         */
        fun getVideoEngine(adapter: DialogDetailRecommendAdapter): TTVideoEngine? {
            return adapter.videoEngine
        }

        /**
         * 页面加载两秒后, 播放当前滑动到的页面
         */
        private fun playIfCurrent(
            adapter: DialogDetailRecommendAdapter,
            bean: PlayDetailCompilationsBean?
        ) {
            val videoEngine = getVideoEngine(adapter)
            // Compares the engine's source vid with the bean's video id as text; a mismatch, or no
            // engine, leaves playback unchanged.
            if (videoEngine?.strategySource?.vid() == bean?.video?.videoId.toString()) {
                videoEngine?.play()
            }
        }
    }

    private var onClickCallback: ResultCallback<Void>? = null

    fun setClickCallback(callback: ResultCallback<Void>) {
        onClickCallback = callback
    }

    fun setProgressCallback(callback: ResultCallback<Int>) {
        progressCallback = callback
    }
}
