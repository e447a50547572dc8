/*
 * Fills the title, description and call-to-action texts and the media area from the material,
 * records each filled view in the prepare info, and makes those views its click views.
 */
package com.torvolia.debug.util

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.nativead.api.TUNativeImageView
import com.torvolia.nativead.api.TUNativeMaterial
import com.torvolia.nativead.api.TUNativePrepareExInfo

/** Fills the debugger's self-render native layout from an ad's material. */
internal object DebugSelfRenderViewUtil {

    fun bindAdMaterial(
        context: Context?,
        material: TUNativeMaterial?,
        selfRenderView: View?,
        prepareInfo: TUNativePrepareExInfo
    ) {
        // If any of these is null, prepareInfo is left untouched.
        if (context == null || material == null || selfRenderView == null) return
        val clickViews = mutableListOf<View>()
        // A view missing from the layout is skipped, so the click list holds only views that
        // exist.
        selfRenderView.findViewById<TextView>(R.id.torvolia_debug_native_title)?.let {
            it.text = material.title.orEmpty()
            prepareInfo.titleView = it
            clickViews.add(it)
        }
        selfRenderView.findViewById<TextView>(R.id.torvolia_debug_native_desc)?.let {
            it.text = material.descriptionText.orEmpty()
            prepareInfo.descView = it
            clickViews.add(it)
        }
        selfRenderView.findViewById<TextView>(R.id.torvolia_debug_native_cta)?.let {
            it.text = material.callToActionText.orEmpty()
            prepareInfo.ctaView = it
            clickViews.add(it)
        }
        selfRenderView.findViewById<FrameLayout>(R.id.torvolia_debug_native_media)?.let { frame ->
            frame.removeAllViews()
            // The frame was emptied first, so binding again does not stack views.
            val mediaView = material.getAdMediaView(frame)
            // A view can have only one parent, so a media view still attached elsewhere is
            // detached before it is added.
            if (mediaView != null) {
                (mediaView.parent as? ViewGroup)?.removeView(mediaView)
                frame.addView(mediaView)
            } else if (!material.mainImageUrl.isNullOrEmpty()) {
                // Used only when there is no media view and the image URL is not empty; unlike the
                // media view, it becomes a click view.
                val imageView = TUNativeImageView(context)
                imageView.setImage(material.mainImageUrl)
                frame.addView(imageView)
                prepareInfo.mainImageView = imageView
                clickViews.add(imageView)
            }
        }
        // Set last, once every found view is in; a layout with only a title and a button yields
        // two click views.
        prepareInfo.clickViewList = clickViews
    }
}
