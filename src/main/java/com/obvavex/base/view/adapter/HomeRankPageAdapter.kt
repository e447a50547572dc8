/*
 * Renders one rank list of series for a home section, showing a position number, cover, title, up
 * to two tags and an optional hot value. Taps and first exposures both report actions tagged with
 * rankCode and sectionName. shownIds is shared by all rows of one adapter instance and keeps
 * exposure reports to one per series id.
 */
package com.obvavex.base.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding.HomeRankPageBinding2
import app.glide.util.GlideUtil
import com.chad.library.adapter4.BaseQuickAdapter
import com.obvavex.base.R
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.model.RankListBean
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.module.ExternalNavigator
import com.obvavex.base.util.ViewExposureTracker

class HomeRankPageAdapter(private val sectionName: String, private val rankCode: String) : BaseQuickAdapter<RankListBean, HomeRankPageAdapter.VH>() {

    class VH(parent: ViewGroup, val binding: HomeRankPageBinding2 = HomeRankPageBinding2.inflate(
        LayoutInflater.from(parent.context), parent, false
    )) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    override fun onBindViewHolder(holder: VH, position: Int, bean: RankListBean?) {
        bean ?: return
        val binding = holder.binding
        // The displayed index is 1-based, and rows at positions 0 to 2 are marked selected, so
        // only the first three rows get that state.
        binding.index.text = (position + 1).toString()
        binding.index.isSelected = position < 3

        GlideUtil.with(binding.cover).load(bean.coverImgUrl).placeholder(R.mipmap.ic_default_video).error(R.mipmap.ic_default_video).into(binding.cover)
        binding.title.text = bean.title

        // Only the first two tags are kept, joined by a comma: ["a","b","c"] gives "a,b", and an
        // empty list gives an empty string.
        var tags = StringBuilder()
        var num = 0
        val tagList = bean.tagList
        for (tag in tagList) {
            if (num <= 1) {
                if (num == 1) {
                    tags.append(",")
                }
                tags.append(tag)
            }
            num += 1
        }
        binding.tags.text = tags.toString()
        // The hot group is hidden when hotValue is null or blank, and the text falls back to empty
        // for null.
        binding.group.isVisible = bean.hotValue.isNullOrBlank().not()
        binding.hotText.text = bean.hotValue ?: ""

        binding.root.setOnClickListener {
            // position is captured at bind time, so pageNum is the bind position plus one.
            AppInitializer.reportAction(NewActionModel(type = "Series_Clicks", rank = rankCode, seriesId = bean.compilationsId.toString(), pageNum = (position + 1).toString(),
                    pageName = sectionName))
            ExternalNavigator.openPlayDetails(context, bean.fakeId, -1)
        }

        // Each series' exposure is reported only once
        ViewExposureTracker.track(holder.itemView, minDuration = 0L) {
            // Ids are compared as strings in a plain list. The list lives only as long as this
            // adapter, so a new adapter instance reports the same series again.
            if (shownIds.contains(bean.compilationsId.toString()).not()) {
                shownIds.add(bean.compilationsId.toString())
                AppInitializer.reportAction(NewActionModel(type = "Series_Show", rank = rankCode, seriesId = bean.compilationsId.toString(), pageNum = (position + 1).toString(),
                        pageName = sectionName))
            }
        }
    }

    /**
     * Although declared after onBindViewHolder, the list is initialised at construction, before
     * any bind runs.
     */
    private val shownIds = ArrayList<String>()
}
