/*
 * Pages a ViewPager over the entries of videos that pass a filter, reusing page views that have
 * been removed. refreshVisibleItems fills visibleIndices, which maps each page position to an
 * index in videos, and getCount and instantiateItem both read through that map. It must run again,
 * directly or through clampPosition, whenever videos or the ad-ready state changes.
 * instantiateItem takes a removed view or inflates a new one, then shows either the video layout
 * or the advert layout. Sharing is handled here, while the other button taps go to callBack as the
 * codes 0 to 3.
 */
package app.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import app.api.ContentApi
import app.callback.ActionCallback
import app.common.AppUtils
import app.common.ResultCallback
import app.glide.util.GlideUtil
import com.blankj.utilcode.util.ClipboardUtils
import com.obvavex.base.R
import com.obvavex.base.ads.AdEntity
import com.obvavex.base.ads.H5AdEntity
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.model.CompilationEntity
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.module.UserPrefs
import com.obvavex.base.module.VideoActions
import com.obvavex.base.util.AppConfig
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.util.StringFormatter
import com.obvavex.base.widget.InterceptFrameLayout
import com.obvavex.base.widget.videoView.TikTokView

class CompilationPagerAdapter(
    private val showMoreButton: Boolean,
    private val videos: MutableList<CompilationEntity>,
    private val activity: BaseActivity,
    private val callBack: ResultCallback<Any>,
    private val adReady: ActionCallback<Boolean>
) : PagerAdapter() {

    /**
     * Views handed back by destroyItem, which instantiateItem reuses oldest first; each view's tag
     * already holds its ViewHolder.
     */
    private val recycledViews = ArrayList<View>()
    /**
     * Page position to index in videos, in ascending order. For example, if entries 0 and 2 have
     * episodes, entry 1 has none and no ad is ready, this is [0, 2] and page 1 shows videos[2].
     */
    private val visibleIndices = ArrayList<Int>()

    init {
        // Fills the map at construction so getCount is correct before the pager first asks for
        // pages.
        refreshVisibleItems()
    }


    /**
     * Caches a page's child views; position holds the index into videos, not the pager position.
     */
    class ViewHolder(itemView: View) {
        var position: Int = 0
        val thumb: ImageView = itemView.findViewById(R.id.ivThumb)
        val tiktokView: TikTokView = itemView.findViewById(R.id.tiktokView)
        val container: FrameLayout = itemView.findViewById(R.id.container)
        val numberText: TextView = itemView.findViewById(R.id.tvNumber)
        val bingeText: TextView = itemView.findViewById(R.id.tvBinge)
        val likeText: TextView = itemView.findViewById(R.id.tvLike)
        val shareText: TextView = itemView.findViewById(R.id.tvShare)
        val otherLayout: LinearLayout = itemView.findViewById(R.id.llOther)
        val titleText: TextView = itemView.findViewById(R.id.title)
        val episodesText: TextView = itemView.findViewById(R.id.tvEpisodes)
        val backLayout: ConstraintLayout = itemView.findViewById(R.id.rlBack)
        val backImage: ImageView = itemView.findViewById(R.id.ivBack)
        val watermarkImage: ImageView = itemView.findViewById(R.id.ivWaterMark)
        val videoLayout: FrameLayout = itemView.findViewById(R.id.flVideo)
        val advertLayout: InterceptFrameLayout = itemView.findViewById(R.id.flAdvert)
        val playMoreButton: ImageView = itemView.findViewById(R.id.play_more_btn)
        val failedLayout: ConstraintLayout = itemView.findViewById(R.id.play_ints_failed_container)
        val failedAdButton: TextView = itemView.findViewById(R.id.play_ints_failed_ad_btn)

        init {
            // Lets instantiateItem get this holder back from a reused view without searching for
            // the views again.
            itemView.tag = this
        }

        /**
         * Sets the button text by ad type: a reward ad gets the unlock_with_ad string, and an H5
         * ad with h5Ad present gets h5Ad.content. In any other case the button keeps its old text
         * and visibility. The failed layout and otherLayout are always shown one at a time.
         */
        fun bindAdState(showFailed: Boolean, hasVideo: Boolean, ad: AdEntity?, h5Ad: H5AdEntity?) {
            when {
                ad != null && ad.isRewardAd -> {
                    failedAdButton.visibility = if (hasVideo) View.VISIBLE else View.GONE
                    failedAdButton.text = AppUtils.getStringById(R.string.unlock_with_ad)
                }
                ad != null && ad.isH5Ad && h5Ad != null -> {
                    failedAdButton.visibility = if (hasVideo) View.VISIBLE else View.GONE
                    failedAdButton.text = h5Ad.content
                }
            }
            failedLayout.visibility = if (showFailed) View.VISIBLE else View.GONE
            otherLayout.visibility = if (showFailed) View.GONE else View.VISIBLE
        }
    }

    /**
     * holder is the page that was tapped. Its share count is bumped locally and shown again before
     * the server call, so the number updates at once. The share link (share URL plus fakeId) is
     * copied to the clipboard and also sent through the system chooser.
     */
    private fun onShareClicked(
        holder: ViewHolder,
        adapter: CompilationPagerAdapter,
        view: View
    ) {
        PublicInfo.isTempEnabled = true
        UserPrefs.setButtonClickCount(1, "share_times")
        VideoActions.getCurrentCompilation()?.let {
            it.shareNum = it.shareNum + 1
        }
        holder.shareText.text =
            MiscUtils.formatCountCompact(VideoActions.getCurrentCompilation()?.shareNum
                ?: 0)
        ContentApi.shareCompilation(VideoActions.getCurrentCompilation()?.fakeId.toString())
        ClipboardUtils.copyText(AppConfig.getShareUrl() + VideoActions.getCurrentCompilation()?.fakeId)
        val share = Intent(Intent.ACTION_SEND)
        share.type = "text/plain"
        share.putExtra(
            Intent.EXTRA_TEXT,
            AppConfig.getShareUrl() + VideoActions.getCurrentCompilation()?.fakeId
        )
        adapter.activity.startActivity(Intent.createChooser(share, "Share"))
    }

    /**
     * Each tap handler reports a fixed code: 0 for episodesText, 1 for backImage, 2 for
     * playMoreButton and 3 for failedAdButton.
     */
    private fun onVipClicked(adapter: CompilationPagerAdapter, view: View) {
        PublicInfo.isTempEnabled = true
        adapter.callBack.onResult(0)
    }

    private fun onRewardAdClicked(adapter: CompilationPagerAdapter, view: View) {
        adapter.callBack.onResult(1)
    }

    private fun onDownloadClicked(adapter: CompilationPagerAdapter, view: View) {
        adapter.callBack.onResult(2)
    }

    private fun onUnlockClicked(adapter: CompilationPagerAdapter, view: View) {
        adapter.callBack.onResult(3)
    }

    // Entries without an episode are only shown while an ad is ready.
    private fun isEpisodeAvailable(compilation: CompilationEntity): Boolean {
        // adReady is only called when episode is null. Its answer is kept in visibleIndices until
        // the next refresh, so a change in ad readiness does not affect the page count until then.
        return compilation.episode != null || adReady.invoke()
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val view = obj as View
        // The view is detached but its listeners are kept; instantiateItem assigns them again when
        // the view is reused.
        container.removeView(view)
        recycledViews.add(view)
    }

    override fun getCount(): Int {
        // Counts the filtered entries, not the whole of videos.
        return visibleIndices.size
    }

    @SuppressLint("SetTextI18n")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context = container.context
        // Converts the pager position into the index in videos.
        val compilationIndex = visibleIndices[position]
        val compilation = videos[compilationIndex]
        val episode = compilation.episode
        val view: View
        val holder: ViewHolder
        if (recycledViews.size > 0) {
            view = recycledViews.removeAt(0)
            holder = view.tag as ViewHolder
        } else {
            view = LayoutInflater.from(context).inflate(
                R.layout.home_item_compilation_player,
                container,
                false
            )
            holder = ViewHolder(view)
        }
        holder.position = compilationIndex
        // Both layouts are hidden first so a reused view does not keep the previous page's
        // visibility; after that exactly one of them is shown.
        holder.videoLayout.visibility = View.GONE
        holder.advertLayout.visibility = View.GONE
        if (episode != null) {
            holder.videoLayout.visibility = View.VISIBLE
            // The title, episode total and counts come from VideoActions.getCurrentCompilation(),
            // not from the entry at this position. Only the episode number and the cover use this
            // page's episode.
            holder.bingeText.isSelected = (VideoActions.getCurrentCompilation()?.subscribe ?: false)
            // With whichLanguage 9, one format string takes "n/total"; otherwise two strings are
            // joined with "/ ". sequence counts from zero, so sequence 0 with updateOfEpisodes 20
            // gives "1/20".
            if (PublicInfo.whichLanguage == 9) {
                holder.numberText.text = StringFormatter.format(
                    AppUtils.getStringById(R.string.find_playing_episode3),
                    "${episode.sequence + 1}/${VideoActions.getCurrentCompilation()?.updateOfEpisodes}"
                )
            } else {
                holder.numberText.text = StringFormatter.format(
                    AppUtils.getStringById(R.string.find_playing_episode),
                    episode.sequence + 1
                ) + "/ " +
                        String.format(
                            AppUtils.getStringById(R.string.find_playing_episode2),
                            VideoActions.getCurrentCompilation()?.updateOfEpisodes.toString()
                        )
            }
            holder.titleText.text = VideoActions.getCurrentCompilation()?.title
            // The cover image comes from this page's own episode.
            GlideUtil.with(holder.thumb).load(episode.coverImgUrl).into(holder.thumb)
            holder.bingeText.text =
                MiscUtils.formatCountCompact(VideoActions.getCurrentCompilation()?.appFollowUpNum
                    ?: 0)
            holder.shareText.text =
                MiscUtils.formatCountCompact(VideoActions.getCurrentCompilation()?.shareNum
                    ?: 0)
            holder.shareText.setOnClickListener { it ->
                onShareClicked(
                    holder,
                    this,
                    it
                )
            }
            holder.episodesText.setOnClickListener { it -> onVipClicked(this, it) }
            holder.backImage.setOnClickListener { it -> onRewardAdClicked(this, it) }
            holder.playMoreButton.visibility = if (showMoreButton) View.VISIBLE else View.GONE
            holder.playMoreButton.setOnClickListener { it -> onDownloadClicked(this, it) }

        } else {
            holder.advertLayout.visibility = View.VISIBLE
        }
        // This is set in both branches, so the failed-ad button reports code 3 on video pages and
        // advert pages alike.
        holder.failedAdButton.setOnClickListener { it -> onUnlockClicked(this, it) }
        container.addView(view)
        // The view itself is the page key, which isViewFromObject compares against.
        return view
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        // This matches because instantiateItem returns the page view itself as the key.
        return view == o
    }

    /**
     * Rebuilds the map from nothing and does not notify the pager; the caller must call
     * notifyDataSetChanged or use clampPosition.
     */
    fun refreshVisibleItems() {
        visibleIndices.clear()
        videos.forEachIndexed { index, compilation ->
            if (isEpisodeAvailable(compilation)) {
                visibleIndices.add(index)
            }
        }
    }

    // Rebuilds the visible list and keeps the given page index within its bounds.
    fun clampPosition(position: Int): Int {
        val oldCount = visibleIndices.size
        refreshVisibleItems()
        // With 3 entries left after the refresh, position 4 becomes 2. With none left it becomes
        // -1, which the next line raises to 0, so 0 is returned even though there are no pages.
        var newPos = if (position >= visibleIndices.size) visibleIndices.size - 1 else position
        if (newPos < 0) newPos = 0
        // notifyDataSetChanged is called when the page count or the position changed.
        if (newPos != position || visibleIndices.size != oldCount) {
            notifyDataSetChanged()
        }
        return newPos
    }
}
