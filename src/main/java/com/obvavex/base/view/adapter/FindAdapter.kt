/*
 * Pager adapter for the find feed, with one page per FindCompilation. Each page is built from
 * home_item_find and filled with compilation details, or with the advert containers when the
 * details are missing. destroyItem puts removed pages into recycledViews, and instantiateItem
 * takes them back before it inflates a new one. The ViewHolder travels with each page in the
 * view's tag. Every bind resets container and tag visibility before setting it, because a reused
 * page keeps the state of the compilation it showed last.
 */
package com.obvavex.base.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.viewpager.widget.PagerAdapter
import app.common.AppUtils
import app.glide.util.GlideUtil
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.model.FindCompilation
import com.obvavex.base.widget.InterceptFrameLayout
import com.obvavex.base.widget.videoView.FindTikTokView

class FindAdapter(findVideos: List<FindCompilation>, private val activity: BaseActivity) : PagerAdapter() {

    private val compilations = findVideos
    /**
     * Gains one page per destroyItem and loses one per instantiateItem that reuses a page. This
     * class sets no upper bound on its size.
     */
    private val recycledViews = ArrayList<View>()

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val view = obj as View
        container.removeView(view)
        // The removed page is kept for reuse. Its ViewHolder is still reachable through the
        // view tag set in ViewHolder's init.
        recycledViews.add(view)
    }

    override fun getCount(): Int {
        return compilations.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context = container.context
        // The oldest recycled view is reused first. The tag cast below relies on every view in the
        // list having been built with a ViewHolder.
        val itemView = if (recycledViews.size > 0) recycledViews.removeAt(0) else null
        val viewHolder: ViewHolder
        val currentView: View = if (itemView == null) {
            val view = LayoutInflater.from(context).inflate(R.layout.home_item_find, container, false)
            viewHolder = ViewHolder(view)
            view
        } else {
            // A reused page skips the findViewById lookups and uses the holder created when it was
            // first inflated.
            viewHolder = itemView.tag as ViewHolder
            itemView
        }

        // position must lie between 0 and getCount() - 1, or the list index throws.
        val compilation = compilations[position]
        // All three containers start hidden. The branches below then show containerLayout when
        // compilationInfo is present, or both advert containers when it is absent.
        viewHolder.containerLayout.visibility = View.GONE
        viewHolder.adContainer.visibility = View.GONE
        viewHolder.adShowContainer.visibility = View.GONE
        compilation.compilationInfo?.let {
            viewHolder.containerLayout.visibility = View.VISIBLE
            viewHolder.nameText.text = it.title
            viewHolder.introText.text = it.introduce

              val tags = it.compilationsTags
              // Example: ["A"] shows only tag1, ["A","B","C"] shows two tags and ignores the rest,
              // and a null or empty list hides both.
              viewHolder.tag1Text.visibility = View.GONE
              viewHolder.tag2Text.visibility = View.GONE
              if (tags != null) {
                  if (tags.size > 0) {
                      viewHolder.tag1Text.visibility = View.VISIBLE
                      viewHolder.tag1Text.text = tags[0]
                  }
                  if (tags.size > 1) {
                      viewHolder.tag2Text.visibility = View.VISIBLE
                      viewHolder.tag2Text.text = tags[1]
                  }
              }
              // Only this path loads a cover. A page without compilation info leaves thumbImage
              // with whatever it showed last.
              GlideUtil.with(viewHolder.thumbImage).load(it.coverImgUrl).into(viewHolder.thumbImage)
        }
        // Pages without compilation info show the advert containers instead
        if (compilation.compilationInfo == null) {
            viewHolder.adContainer.visibility = View.VISIBLE
            viewHolder.adShowContainer.visibility = View.VISIBLE
        }

        // Refreshed on each bind, because a reused holder still carries the position of the page
        // it showed last.
        viewHolder.position = position
        viewHolder.moveVideoInfo()
        container.addView(currentView)
        return currentView
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // The page view itself is the key object returned by instantiateItem, so a page matches
        // only its own view.
        return view == obj
    }

    /**
     * Looks up every child view once, at construction, and stores itself in the view's tag.
     * instantiateItem depends on that tag to recover the holder from a recycled page.
     */
    class ViewHolder(view: View) {
        var position = 0
        var tikTokView: FindTikTokView = view.findViewById(R.id.tiktokView)
        var thumbImage: ImageView = view.findViewById(R.id.ivThumb)
        var containerLayout: FrameLayout = view.findViewById(R.id.container)
        var surfaceContainer: FrameLayout = view.findViewById(R.id.surface_contianer)

        var collectText: TextView = view.findViewById(R.id.tvBinge)
        var likeText: TextView = view.findViewById(R.id.tvLike)
        var episodesText: TextView = view.findViewById(R.id.tvEpisodes)
        var nameText: TextView = view.findViewById(R.id.tvName)
        var introText: TextView = view.findViewById(R.id.find_intro)

        var adContainer: InterceptFrameLayout = view.findViewById(R.id.flAdvert)
        var floatView: ImageView = view.findViewById(R.id.ivWaterMark)
        var adShowContainer: FrameLayout = view.findViewById(R.id.flAdShow)
        var adVipText: TextView = view.findViewById(R.id.tvAdVip)
        var adFreeText: TextView = view.findViewById(R.id.tvAdFree)
        var closeAdImage: ImageView = view.findViewById(R.id.ivCloseAd)
        var closeAdTriangle: ImageView = view.findViewById(R.id.ivCloseAdTriangle)
        var closeAdLayout: LinearLayout = view.findViewById(R.id.tvCloseAd)

        var countdownText: TextView = view.findViewById(R.id.tvScrollTip)
        var closeView: View = view.findViewById(R.id.vClose)

        var watchButton: View = view.findViewById(R.id.find_watch_btn)
        var videoInfoContainer: View = view.findViewById(R.id.find_video_info_container)
        
        var infoBarrier: Barrier = view.findViewById(R.id.find_info_barrier)

        var tag1Text: TextView = view.findViewById(R.id.find_tag1)
        var tag2Text: TextView = view.findViewById(R.id.find_tag2)

        init {
            view.tag = this
        }

        /**
         * Sets an absolute offset of 28 dp, converted to pixels, rather than adding to the current
         * one. Calling it on every bind therefore does not build up.
         */
        fun moveVideoInfo() {
            videoInfoContainer.translationY = AppUtils.dp2px(28f).toFloat()
        }
    }
}
