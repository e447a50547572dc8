/*
 * Receives a bitmap from the image loader and writes it into the album URI, processing it with
 * BitmapProcessor first if asked. A load failure, a recycled bitmap or a failed write completes
 * the emitter with false.
 */
package com.obvavex.base.util.file

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import com.obvavex.base.util.BitmapProcessor
import reactive.ResultEmitter
import imagetransition.ImageTransition
import imagetarget.ImageTarget

class SaveBitmapTarget(private val compress: Boolean, private val uri: Uri?, private val emitter: ResultEmitter<Boolean>) : ImageTarget<Bitmap>() {
    override fun onLoadFailed(errorDrawable: Drawable?) {
        emitter.onSuccess(false)
    }

    override fun onResourceReady(resource: Bitmap, transition: ImageTransition<in Bitmap>?) {
        val saved = !resource.isRecycled && FileUtil.saveBitmapToFile(if (compress) BitmapProcessor.process(resource) else resource, null, uri)
        emitter.onSuccess(saved)
    }
}
