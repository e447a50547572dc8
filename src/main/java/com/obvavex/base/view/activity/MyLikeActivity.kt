/*
 * Shows liked items in three date tabs, each backed by a LikeFragment built with a start and end
 * timestamp. Fragments are created lazily and cached in a SparseArray, so the ViewPager2 adapter
 * and the tab listener act on the same instances. A mediator binds the pager to the TabLayout, and
 * tab titles and selection styling are then applied through a custom tab view. When
 * PublicInfo.nullableFlag is true, an empty state is shown and no pager setup runs.
 */
package com.obvavex.base.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.binding.MyLikeBinding
import app.common.AppUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.base.BaseFragment
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.util.DateUtil
import com.obvavex.base.view.fragment.LikeFragment

class MyLikeActivity : BaseActivity() {

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyLikeActivity::class.java))
        }
    }

    private val binding: MyLikeBinding by lazy {
        MyLikeBinding.inflate(
            layoutInflater
        )
    }

    /**
     * Cache of one fragment per tab position, filled on first request by getOrCreateFragment.
     */
    private val fragments = SparseArray<BaseFragment>()

    private fun showEmptyState() {
        dismissLoadingAsync()
        binding.emptyState.llEmpty.visibility = View.VISIBLE
        binding.emptyState.emptyButton.setOnClickListener {
        }
    }

    // Tab 0: today, tab 1: yesterday, tab 2: everything before yesterday
    private fun getOrCreateFragment(position: Int): BaseFragment {
        // Bounds are computed only when a fragment is first created, so a cached fragment keeps
        // the range from when it was built even if the day changes later.
        if (fragments.get(position) == null)
            fragments.put(
                position, when (position) {
                    0 -> LikeFragment.newInstance(
                        DateUtil.parseDate(DateUtil.now(), "yyyy-MM-dd").time,
                        System.currentTimeMillis()
                    )
                    // The window is one day long: 24 * 3600000 = 86,400,000 ms subtracted from the
                    // same base time that ends the window.
                    1 -> LikeFragment.newInstance(
                        DateUtil.parseDate(DateUtil.now(), "yyyy-MM-dd").time - 24 * 3600000,
                        DateUtil.parseDate(DateUtil.now(), "yyyy-MM-dd").time
                    )
                    else -> LikeFragment.newInstance(
                        0,
                        DateUtil.parseDate(DateUtil.now(), "yyyy-MM-dd").time - 24 * 3600000
                    )
                }
            )
        return fragments[position]
    }

    /**
     * The custom view is inflated only on first use. The title changes only when str is not blank,
     * so the listener calls keep the existing text. Both branches set white, so selection changes
     * only the underline's visibility.
     */
    private fun setupTab(tab: TabLayout.Tab, selected: Boolean, str: String = "") {
        if (tab.customView == null)
            tab.setCustomView(R.layout.home_view_tab_like)
        val title = tab.customView!!.findViewById<TextView>(R.id.tvTabTitle)
        val line = tab.customView!!.findViewById<ImageView>(R.id.ivLine)
        if (str.isNotBlank()) {
            title.text = str
        }
        if (selected) {
            title.setTextColor(AppUtils.getColor(R.color.white))
            line.visibility = View.VISIBLE
        } else {
            title.setTextColor(AppUtils.getColor(R.color.white))
            line.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setTranslucentStatusBar(binding.emptyView, true)
        setNavigationBarColorRes(R.color.black)

        // Returning here leaves the pager adapter and tabs unset.
        if (PublicInfo.nullableFlag == true) {
            showEmptyState()
            return
        }

        // Delegating to the cache means the pager shows the same fragment objects that the tab
        // listener reloads.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return 3
            }

            override fun createFragment(position: Int): Fragment {
                return getOrCreateFragment(position)
            }
        }

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                setupTab(tab, true)
                // This may create the fragment here if the pager has not yet asked for that
                // position.
                getOrCreateFragment(tab.position).onReload()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                setupTab(tab, false)
                getOrCreateFragment(tab.position).onFirstLoad()
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        // A limit of 3 with only 3 pages keeps every tab's fragment retained rather than
        // recreated.
        binding.viewPager.offscreenPageLimit = 3
        binding.viewPager.currentItem = 0
        // The mediator creates the tabs when attach runs, so the getTabAt calls below must come
        // after it. The empty lambda leaves tab styling to setupTab.
        TabLayoutMediator(binding.tabLayout, binding.viewPager, true) { _, _ ->
        }.attach()
        AppUtils.run {
            setupTab(binding.tabLayout.getTabAt(0)!!, true, getStringById(R.string.likes_today))
            setupTab(binding.tabLayout.getTabAt(1)!!, false, getStringById(R.string.likes_yes))
            setupTab(binding.tabLayout.getTabAt(2)!!, false, getStringById(R.string.like_more))
        }

    }
}
