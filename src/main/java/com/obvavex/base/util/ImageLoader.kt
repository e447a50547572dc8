/*
 * Loads a drawable resource into an ImageView with Glide and reports when it has finished showing.
 * loadImage attaches an ImageLoadListener that sets the image itself. For an animated drawable it
 * starts the animation, and AnimationLoopCallback restarts it after each end until loopCount is
 * reached, then calls the callback; a still image reports at once. isEnabled is shared by all
 * loads and decides whether looping can stop at all.
 */
package com.obvavex.base.util

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.Animatable2Compat.AnimationCallback

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

import app.common.AppUtils
import app.common.ResultCallback

object ImageLoader {
    /**
     * While this is false, animations restart at every end and the loop never calls the callback;
     * loopCount only applies once it is true.
     */
    var isEnabled: Boolean = false

    class ImageLoadListener(
        private val view: ImageView,
        private val callback: ResultCallback<Void?>,
        private val loopCount: Int
    ) : RequestListener<Drawable> {
        class AnimationLoopCallback(
            private val drawable: Drawable,
            private val loopCount: Int,
            private val callback: ResultCallback<Void?>
        ) : AnimationCallback() {
            private var count = 0

            /**
             * count holds the number of finished plays. Example with isEnabled true and loopCount
             * 3: the first and second ends restart the animation, and the third calls back. With
             * loopCount 0 or less, the first end calls back.
             */
            override fun onAnimationEnd(drawable: Drawable?) {
                count++

                // Restart the loaded drawable until the loop count is reached, or forever while disabled
                if ((count < loopCount && loopCount > 0) || !isEnabled) {
                    (this.drawable as Animatable).start()
                } else {
                    callback.onResult(null)
                }
            }
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            // Returning false leaves failure handling to Glide; the callback is not called when
            // loading fails.
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            // The drawable is set here because returning true below tells Glide not to set it on
            // the target itself.
            view.setImageDrawable(resource)

            if (resource is Animatable) {
                val animationCallback: AnimationCallback =
                    AnimationLoopCallback(resource, loopCount, callback)

                // Only an Animatable2Compat gets the loop callback. Any other Animatable is
                // started, but no end is reported, so the callback is never called.
                if (resource is Animatable2Compat) {
                    (resource as Animatable2Compat).registerAnimationCallback(animationCallback)
                }

                resource.start()
            } else {
                callback.onResult(null)
            }
            return true
        }
    }

    fun loadImage(
        imageView: ImageView,
        resId: Int,
        loopCount: Int,
        callback: ResultCallback<Void?>
    ) {
        val transform = CenterInside()
        val options = RequestOptions().format(DecodeFormat.PREFER_ARGB_8888)
        // Glide is bound to the top activity; when there is none, nothing is loaded and the
        // callback is never called.
        val activity = AppUtils.getTopActivity()
        if (activity != null) {
            Glide.with(activity)
                .asDrawable()
                .load(resId)
                .optionalTransform(transform)
                .skipMemoryCache(true)
                .apply(options)
                .listener(ImageLoader.ImageLoadListener(imageView, callback, loopCount))
                .into(imageView)
        }
    }
}
