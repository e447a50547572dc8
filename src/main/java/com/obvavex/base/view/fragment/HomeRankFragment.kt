/*
 * Shows a row of rank tabs over a ViewPager2, with one HomeRankPageFragment for each rank code
 * returned by the rank request. onCreate starts the request, and its result goes to showRanks.
 * showRanks rebuilds the page list, wires the pager, the tab mediator and the selection listener,
 * then styles and trims the tabs. The pages list is shared by the adapter and the listener, so a
 * tab position indexes straight into it. Tab titles are the rank codes themselves, shown through a
 * custom tab layout.
 */
package com.obvavex.base.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.api.ContentApi
import app.binding.HomeRankBinding
import app.common.ResultCallback
import app.network.ResultObserver
import com.obvavex.base.R
import com.obvavex.base.base.BaseFragment
import com.obvavex.base.model.HomeSectionBean
import com.obvavex.base.model.RankPageBean
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.widget.superView.SuperTextview

class HomeRankFragment(
    private  val section: HomeSectionBean? = null, private val scrollCallback: ResultCallback<Int>? = null
) : BaseFragment() {

    companion object {
    }

    /**
     * Inflated on first access, which happens in onCreate through binding.vEmpty, before
     * onCreateView returns the same root.
     */
    private val bindingLazy = lazy { HomeRankBinding.inflate(layoutInflater) }
    private val binding: HomeRankBinding get() = bindingLazy.value

    private var tabAdapter: FragmentStateAdapter? = null
    private val pages = arrayListOf<BaseFragment>()

    /**
     * Posted so it runs after showRanks has added the tab views. It then strips the padding and
     * minimum width from each tab view and makes it wrap its content, so each tab is only as wide
     * as its title.
     */
    private fun trimTabLayout(tabLayout: TabLayout) {
        tabLayout.post {
            val tabStrip = tabLayout.getChildAt(0) as? ViewGroup ?: return@post
            for (i in 0 until tabStrip.childCount) {
                val tabView = tabStrip.getChildAt(i)
                tabView.setPadding(0, 0, 0, 0)
                tabView.minimumWidth = 0
                tabView.layoutParams?.let {
                    it.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    tabView.layoutParams = it
                }
            }
        }
    }

    /**
     * Requests ranks with a null rank code; on success the body, which may be null, is handed to
     * showRanks.
     */
    private fun fetchRanks() {
        ContentApi.getCompilationRank(null, object :
            ResultObserver<SimpleResult<RankPageBean>>() {
            override fun onFailure(code: String, e: Throwable) {
                super.onFailure(code, e)
            }

            override fun handleResult(result: SimpleResult<RankPageBean>) {
                showRanks(result.body)
            }
        })
    }


    /** 将 Tab 选中状态映射到自定义布局内的 TextView，由 TextView.setSelected 切换。 */
    private fun styleTab(tab: TabLayout.Tab, isSelected: Boolean, title: String = "") {
        if (tab.customView == null) {
            tab.setCustomView(R.layout.home_rank_tab)
        }
        val customView = tab.customView!!
        val tvTitle = customView.findViewById<SuperTextview>(R.id.tvTabTitle)
        // 标题为空白时保留原有文案
        if (title.isNotBlank()) {
            tvTitle.text = title
        }
        tvTitle.isSelected = isSelected
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getBaseActivity()?.let {
            it.setTranslucentStatusBar(binding.vEmpty, true)
        }
        fetchRanks()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.getRoot()
    }

    fun showRanks(rankPage: RankPageBean?) {
        pages.clear()
        val tabs = arrayListOf<String>()
        rankPage
            ?.rankCode
            ?.forEach {
                pages.add(
                    HomeRankPageFragment(
                        rankCode = it, sectionName = section?.sectionName ?: "",
                        scrollCallback = scrollCallback,
                    )
                )
                tabs.add(it)
            }

        // Hands the pager the prebuilt fragments in pages rather than new instances, so its count
        // and positions follow that list.
        tabAdapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = pages.size
            override fun createFragment(position: Int): Fragment = pages.get(position)
        }
        binding.viewPager.adapter = tabAdapter
        binding.viewPager.isUserInputEnabled = false
        // The mediator creates one tab per page; its configure callback is empty, so the titles
        // are set by styleTab below.
        TabLayoutMediator(binding.homeRankTabLayout, binding.viewPager, true) { _, _ -> }.attach()

        binding.homeRankTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                styleTab(tab, true)
                // The newly selected page gets onReload and the page being left gets onFirstLoad,
                // both looked up by tab position.
                getPage(tab.position).onReload()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                styleTab(tab, false)
                getPage(tab.position).onFirstLoad()
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        binding.viewPager.offscreenPageLimit = 2
        binding.viewPager.setCurrentItem(0)

        // 为每个 Tab 设置自定义视图，第一个 Tab 为选中态
        for (i in tabs.indices) {
            // The !! relies on the mediator having made a tab for each rank code; with an empty or
            // null list the loop does nothing. For example, codes a, b and c give three tabs
            // titled a, b and c, with tab 0 selected.
            val tab = binding.homeRankTabLayout.getTabAt(i)!!
            styleTab(tab, i == 0, tabs[i])
        }

        // 去除各 Tab 的内边距与最小宽度，宽度改为自适应
        trimTabLayout(binding.homeRankTabLayout)
    }

    private fun getPage(index: Int): BaseFragment = pages[index]
}
