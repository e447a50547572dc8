/*
 * Shows transaction records as two tabbed pages held in a ViewPager2 and linked to a TabLayout.
 * onCreate either shows an empty state, when PublicInfo.nullableFlag is true, or builds the pager
 * and then the tabs, in that order, because the mediator needs the adapter to create the tabs. The
 * adapter and the tab listener both get fragments through getOrCreateFragment, so they act on the
 * same cached instance for each position. updateTabView installs a custom tab layout the first
 * time and toggles its underline.
 */
package com.obvavex.base.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.binding.KcoinRecordBinding
import app.common.AppUtils
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab
import com.google.android.material.tabs.TabLayoutMediator
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.base.BaseFragment
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.view.fragment.TransitionRecordFragment

//交易记录
class TransactionRecordActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, TransactionRecordActivity::class.java)
            // Adds FLAG_ACTIVITY_NEW_TASK when started from the application context, which has no
            // task of its own to start the activity in.
            if (context == AppUtils.getApp()) intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    private val binding by lazy { KcoinRecordBinding.inflate(layoutInflater) }
    private val fragmentCache = SparseArray<BaseFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setTranslucentStatusBar(binding.emptyView, true)
        setNavigationBarColorRes(R.color.black)

        // A null flag does not equal true, so it falls through to the normal pager setup.
        if (PublicInfo.nullableFlag == true) {
            showEmptyState()
            return
        }

        setupViewPager()
        setupTabLayout()
    }

    private fun showEmptyState() {
        dismissLoadingAsync()
        binding.emptyBinding.llEmpty.visibility = View.VISIBLE
        binding.emptyBinding.emptyClickView.setOnClickListener {

        }
    }

    private fun setupViewPager() {
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 2
            override fun createFragment(position: Int): Fragment =
                getOrCreateFragment(position)
        }

        // Switching from tab 0 to tab 1 hides tab 0's line and calls its fragment's onFirstLoad,
        // then shows tab 1's line and calls onReload on fragment 1.
        binding.tabLayout.addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab) {
                updateTabView(tab, selected = true)
                getOrCreateFragment(tab.position).onReload()
            }

            override fun onTabUnselected(tab: Tab) {
                updateTabView(tab, selected = false)
                getOrCreateFragment(tab.position).onFirstLoad()
            }

            override fun onTabReselected(tab: Tab?) {}
        })

        // With two pages, a limit of 2 keeps both fragments alive off screen.
        binding.viewPager.offscreenPageLimit = 2
        binding.viewPager.setCurrentItem(0)
    }

    private fun setupTabLayout() {
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager,
            true,
        ) { _, _ -> }.attach()

        // 初始化Tab视图
        binding.tabLayout.getTabAt(0)!!.also {
            // The not-null assertions rely on the attached mediator having created one tab per
            // page, two here.
            updateTabView(it, true, AppUtils.getStringById(R.string.person_record_transaction_coin_title))
        }
        binding.tabLayout.getTabAt(1)!!.also {
            updateTabView(it, false, AppUtils.getStringById(R.string.person_record_transaction_bonus_title))
        }
    }

    private fun getOrCreateFragment(position: Int): BaseFragment {
        // Fills the cache on the first request for a position; later calls return that same
        // fragment.
        if (fragmentCache[position] == null) {
            fragmentCache.put(
                position,
                TransitionRecordFragment.newInstance(position)
            )
        }
        return fragmentCache[position]!!
    }

    private fun updateTabView(tab: Tab, selected: Boolean, title: String = "") {
        if (tab.customView == null) {
            tab.setCustomView(R.layout.fund_view_tab)
        }
        val tabTitle = tab.customView!!.findViewById<TextView>(R.id.tvTabTitle)
        val tabLine = tab.customView!!.findViewById<ImageView>(R.id.ivLine)

        // The listener calls pass no title, so a blank title keeps the text set in setupTabLayout.
        if (title.isNotBlank()) {
            tabTitle.text = title
        }

        // Both states use white, normal text; only the underline's visibility tells them apart.
        if (selected) {
            tabTitle.setTextColor(
                AppUtils.getColor(R.color.white)
            )
            tabTitle.setTypeface(null, Typeface.NORMAL)
            tabLine.visibility = View.VISIBLE
        } else {
            tabTitle.setTextColor(
                AppUtils.getColor(R.color.white)
            )
            tabTitle.setTypeface(null, Typeface.NORMAL)
            tabLine.visibility = View.INVISIBLE
        }
    }

}
