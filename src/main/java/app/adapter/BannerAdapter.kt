/*
 * Binds home banner pages for a banner pager and turns taps into navigation plus analytics events.
 * bindData loads the image and shows or hides the title and description rows depending on
 * bannerType. It also registers a one-time exposure report per position and wires the image click
 * to onBannerClick. onBannerClick opens play details for type 1 banners; for other types it routes
 * on the prefix of contentPool and then reports a click. The shownIds list is shared by every
 * bindData call of one adapter instance and only grows.
 */
package app.adapter

import app.common.AppUtils
import app.glide.util.GlideUtil
import com.obvavex.base.R
import com.obvavex.base.model.BannerListBean
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.module.ExternalNavigator
import com.obvavex.base.util.StringFormatter
import com.obvavex.base.util.ViewExposureTracker
import com.obvavex.base.view.activity.PlayDetailsActivity
import com.obvavex.base.view.activity.RechargeActivity
import com.obvavex.base.view.activity.RewardsActivityDetails
import com.obvavex.base.view.activity.webact.WebViewActivity
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import android.view.View
import android.widget.ImageView
import android.widget.TextView

class BannerAdapter(private val columnName: String) : BaseBannerAdapter<BannerListBean>() {
    /**
     * Positions already reported as shown, stored as text. A position is reported at most once per
     * adapter instance, even if a different banner later fills that slot.
     */
    private val shownIds: MutableList<String> = ArrayList()

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.home_item_banner
    }

    override fun bindData(holder: BaseViewHolder<BannerListBean>?, bean: BannerListBean?, position: Int, pageSize: Int) {
        holder?.itemView?.also { itemView ->
            // Reports the first exposure of each banner position only once
            ViewExposureTracker.track(itemView, minDuration = 0L) {
                if (shownIds.contains("$position").not()) {
                    shownIds += "$position"
                    // When bean or its compilationsId is null, the string template below sends the
                    // literal text "null" as traceInfo.
                    AppInitializer.reportAction(
                        NewActionModel(
                            eventName = "Banner_Show",
                            columnName = columnName,
                            eleType = "banner",
                            traceInfo = "${bean?.compilationsId}",
                            eleTargetType = bean?.bannerType,
                            eleValue = bean?.bannerName,
                        )
                    )
                }
            }
        }
        // The default banner image shows both while loading and when loading fails.
        holder?.findViewById<ImageView>(R.id.ivBanner)?.also {
            GlideUtil.with(AppUtils.getApp()).load(bean?.bannerImage)
                .placeholder(R.mipmap.banner_default).error(R.mipmap.banner_default).into(it)
        }

        val targetType = bean?.bannerType
        // Only type 1 banners show the title and description rows. Every other type, and a null
        // bean, sets both rows to GONE, so a reused page does not keep the previous banner's text.
        if (bean != null && targetType != null && targetType == 1) {
            holder?.findViewById<TextView>(R.id.item_home_banner_title)?.visibility = View.VISIBLE
            holder?.findViewById<TextView>(R.id.item_home_banner_desc)?.visibility = View.VISIBLE
            val title = bean.title
            // A null title leaves whatever text the view already held.
            if (title != null) {
                holder?.findViewById<TextView>(R.id.item_home_banner_title)?.text = title
            }

            var desc = ""
            val tags = bean.compilationsTags
            if (tags != null) {
                // Example: tags ["Drama","Love"] give "Drama  |  Love", ["Drama"] gives "Drama  |
                // " and an empty list gives "  |  ".
                desc = "" + (tags.firstOrNull() ?: "") + "  |  " + (tags.getOrNull(1) ?: "")
            }

            val episodesPlaying = bean.uploadOfEpisodes
            val episodesText = StringFormatter.format(AppUtils.getStringById(R.string.find_playing_episode), episodesPlaying.toString())
            // The episode part is appended even when tags is null, so the description then begins
            // with the "  |  " separator.
            desc += "  |  " + episodesText
            holder?.findViewById<TextView>(R.id.item_home_banner_desc)?.text = desc
        } else {
            holder?.findViewById<TextView>(R.id.item_home_banner_title)?.visibility = View.GONE
            holder?.findViewById<TextView>(R.id.item_home_banner_desc)?.visibility = View.GONE
        }

        // Setting the listener on every bind replaces the previous one, so a reused page always
        // acts on the bean bound last.
        holder?.findViewById<ImageView>(R.id.ivBanner)?.setOnClickListener {
            onBannerClick(bean)
        }
    }

    private fun onBannerClick(bean: BannerListBean?) {
        // Type 1 banners report their own click with traceInfo and return early, so the generic
        // report at the end of this method is skipped for them.
        if (bean?.bannerType != null && bean.bannerType == 1) {
            AppInitializer.reportAction(
                NewActionModel(
                    eventName = "Banner_Click",
                    columnName = columnName,
                    eleType = "banner",
                    traceInfo = "${bean.compilationsId}",
                    eleTargetType = bean.bannerType,
                    eleValue = bean.bannerName,
                )
            )

            // A null contentPool becomes an empty string here. The !! throws if there is no top
            // activity.
            PlayDetailsActivity.start(AppUtils.getTopActivity()!!, bean.contentPool ?: "", -1, 0, 1, false)
            return
        }

        when (true) {
            (bean?.contentPool ?: "").startsWith("https") -> {
                WebViewActivity.open(AppUtils.getTopActivity()!!, bean?.contentPool.toString())
            }

            (bean?.contentPool ?: "").startsWith("theater") -> {
                ExternalNavigator.openMainTab(0)
            }

            (bean?.contentPool ?: "").startsWith("find") -> {
                ExternalNavigator.openMainTab(1)
            }

            (bean?.contentPool ?: "").startsWith("watch") -> {
                ExternalNavigator.openMainTab(2)
            }

            (bean?.contentPool ?: "").startsWith("mine") -> {
                ExternalNavigator.openMainTab(3)
            }

            (bean?.contentPool ?: "").startsWith("recharge") -> {
                RechargeActivity.Launcher.launch(AppUtils.getTopActivity()!!)
            }

            (bean?.contentPool ?: "").startsWith("subscribe") -> {
            }

            (bean?.contentPool ?: "").startsWith("rewards") -> {
                RewardsActivityDetails.start(AppUtils.getTopActivity()!!)
            }

            (bean?.contentPool ?: "").startsWith("playdetail") -> {
                bean?.contentPool?.also {
                    PlayDetailsActivity.start(AppUtils.getTopActivity()!!, it, -1, 0, 1, false)
                }
            }

            else -> {
                WebViewActivity.open(AppUtils.getTopActivity()!!, bean?.contentPool.toString())
            }
        }

        // This report runs for every non-type-1 click after navigation has started, and it carries
        // no traceInfo.
        AppInitializer.reportAction(
            NewActionModel(
                eventName = "Banner_Click",
                columnName = columnName,
                eleType = "banner",
                eleTargetType = bean?.bannerType,
                eleValue = bean?.bannerName,
            )
        )
    }
}
