package com.obvavex.base.view.adapter

import androidx.core.view.forEachIndexed
import androidx.viewpager2.widget.ViewPager2
import app.binding.HomeBannerBinding
import com.obvavex.base.model.HomeTabListBean

/**
 * Follows the home banner's paging: the button under the banner that matches the shown page is
 * selected, the others are not.
 */
class BannerPageChangeListener(
    private val binding: HomeBannerBinding,
    private val item: HomeTabListBean
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        val count = item.bannerList?.size ?: 0
        if (count == 0) return
        val page = position % count
        binding.bannerButtons.forEachIndexed { index, child -> child.isSelected = index == page }
    }
}
