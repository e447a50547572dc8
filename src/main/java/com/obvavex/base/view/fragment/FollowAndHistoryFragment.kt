/*
 * Hosts two pages in a ViewPager2, a follow list at position 0 and a history list at position 1,
 * under a TabLayout with custom tab views, plus a toolbar edit mode shared by both pages. The
 * pages are created once and cached in fragments, so the pager, the tab listener and onReload all
 * reach the same instances. Taps on Edit and Select all change only this toolbar and post
 * EditEvent or EditAllEvent with the current page index, and a tab change posts EditCurrentEvent.
 * Incoming EditResetEvent and EditHideEvent restore the toolbar or hide the edit button, so the
 * fragment stays registered on EventBus from onCreate to onDestroy.
 */
package com.obvavex.base.view.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.binding.FragmentFollowAndHistoryBinding
import app.common.AppUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.obvavex.base.R
import com.obvavex.base.base.BaseFragment
import com.obvavex.base.event.EditAllEvent
import com.obvavex.base.event.EditCurrentEvent
import com.obvavex.base.event.EditEvent
import com.obvavex.base.event.EditHideEvent
import com.obvavex.base.event.EditResetEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FollowAndHistoryFragment : BaseFragment() {

    /**
     * Lazy, so the first access in onCreate inflates the layout. onCreateView then returns that
     * same root, and every view touched in onCreate already exists.
     */
    private val binding by lazy { FragmentFollowAndHistoryBinding.inflate(layoutInflater) }
    /**
     * Keyed by pager position. Only 0 and 1 are stored, since the pager and the tabs have two
     * items.
     */
    private val fragments = SparseArray<BaseFragment>()
    /**
     * Returns the cached instance for a position, creating it on first use. Repeated calls for the
     * same position return the same object, which is also the page the pager shows.
     */
    private fun getOrCreateFragment(position: Int): BaseFragment {
        if (fragments.get(position) == null) {
            // Position 0 gets MyFollowFragment, and every other position gets MyHistoryFragment.
            fragments.put(position, if (position == 0) MyFollowFragment.newInstance(position) else MyHistoryFragment.newInstance(position))
        }
        return fragments.get(position)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getBaseActivity()?.setTranslucentStatusBar(binding.vEmpty, true)
        // Paired with the unregister in onDestroy, so events arrive for the whole life of the
        // fragment, even when its view is not shown.
        EventBus.getDefault().register(this)
        //这是是viewpage:切换内容
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            // Returning the cached instance keeps the pager and the tab listener on one object per
            // page.
            override fun createFragment(position: Int): Fragment {
                return getOrCreateFragment(position)
            }

            override fun getItemCount(): Int {
                return 2
            }
        }
        //监听tab切换
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Posted before the page reloads, and carries the index of the tab just selected.
                EventBus.getDefault().post(EditCurrentEvent(tab.position))
                updateTabView(tab, true)
                getOrCreateFragment(tab.position).onReload()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                updateTabView(tab, false)
                // Each switch calls one hook on each page: onReload on the page now shown and
                // onFirstLoad on the page being left.
                getOrCreateFragment(tab.position).onFirstLoad()
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

        })

        //设置TabLayout选中后字体大小和颜色 +Viewpage2关联
        //把TabLayout和ViewPager2进行关联
        //TabLayout与ViewPager2同步
        binding.viewPager.setOffscreenPageLimit(2)
        binding.viewPager.setCurrentItem(0)
        // The mediator creates the tabs from the adapter's count of 2. configureTab sets nothing
        // on them, so the titles come from the updateTabView calls below.
        TabLayoutMediator(
            binding.tabLayout, binding.viewPager, true
        ) { tab, position -> configureTab(tab, position) }.attach()


        // getTabAt returns non-null only after attach has created the tabs; called any earlier,
        // the !! would throw. Tab 0 starts selected to match setCurrentItem(0).
        updateTabView(binding.tabLayout.getTabAt(0)!!, true, AppUtils.getStringById(R.string.list_mine_zhuiju))
        updateTabView(binding.tabLayout.getTabAt(1)!!, false, AppUtils.getStringById(R.string.list_watch_record))

        //编辑
        binding.tvEdit.setOnClickListener { v: View? ->
            if (binding.tvEdit.isSelected()) {
                // Leaving edit mode restores the toolbar, allows swiping again, clears select-all,
                // and then tells the current page with EditEvent(false, 0, index).
                binding.tvEdit.setSelected(false)
                binding.tvEdit.text = AppUtils.getStringById(R.string.follow_history_edit)
                binding.tvEdit.setTextColor(
                    AppUtils.getColor(R.color.color_6d6d)
                )
                binding.tvSelectAll.setVisibility(View.GONE)
                binding.tabLayout.setVisibility(View.VISIBLE)
                binding.viewPager.setUserInputEnabled(true)
                // Only the selected state is cleared here; the select-all icon is reset when edit
                // mode is entered again.
                binding.tvSelectAll.setSelected(false)
                EventBus.getDefault().post(EditEvent(false, 0, binding.viewPager.currentItem))
                binding.tvEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    AppUtils.getDrawable(
                        R.mipmap.history_follow_editicon
                    ), null, null, null
                )
            } else {
                binding.tvEdit.setSelected(true)
                binding.tvEdit.text = AppUtils.getStringById(R.string.follow_history_cancel)
                binding.tvEdit.setTextColor(
                    AppUtils.getColor(R.color.white)
                )
                binding.tvSelectAll.setVisibility(View.VISIBLE)
                // INVISIBLE rather than GONE keeps the tab bar's space in the layout while
                // editing.
                binding.tabLayout.setVisibility(View.INVISIBLE)
                // Swiping is blocked so that edit mode stays on the page whose index is sent
                // below.
                binding.viewPager.setUserInputEnabled(false)
                binding.tvEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                binding.tvSelectAll.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    AppUtils.getDrawable(
                        R.mipmap.follow_history_select_all_icon
                    ), null, null, null
                )
                EventBus.getDefault().post(EditEvent(true, 0, binding.viewPager.currentItem))
            }
        }

        //全选
        binding.tvSelectAll.setOnClickListener { v: View? ->
            if (binding.tvSelectAll.isSelected()) {
                binding.tvSelectAll.setSelected(false)
                binding.tvSelectAll.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    AppUtils.getDrawable(
                        R.mipmap.follow_history_select_all_icon
                    ), null, null,
                    null
                )
                EventBus.getDefault().post(EditAllEvent(false, binding.viewPager.currentItem))
            } else {
                binding.tvSelectAll.setSelected(true)
                binding.tvSelectAll.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    AppUtils.getDrawable(
                        R.mipmap.follow_history_select_all_icon_seleted
                    ),
                    null,
                    null,
                    null
                )
                EventBus.getDefault().post(EditAllEvent(true, binding.viewPager.currentItem))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Returns the toolbar to its non-edit look, as the leave branch of the edit click does, but
     * posts no EditEvent. It runs on the main thread because it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EditResetEvent) {
        binding.tvSelectAll.setSelected(false)
        binding.tvEdit.setSelected(false)
        binding.tvEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(
            AppUtils.getDrawable(
                R.mipmap.history_follow_editicon
            ), null,
            null, null
        )
        binding.tvEdit.text = AppUtils.getStringById(R.string.follow_history_edit)
        binding.tvEdit.setTextColor(
            AppUtils.getColor(R.color.color_6d6d)
        )
        binding.tvSelectAll.setVisibility(View.GONE)
        binding.tabLayout.setVisibility(View.VISIBLE)
        binding.viewPager.setUserInputEnabled(true)
    }

    override fun onResume() {
        super.onResume()
        // Clearing FLAG_SECURE lets the window be captured while this screen is shown. onReload
        // clears it too.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    override fun onReload() {
        super.onReload()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        // Back on this tab: the page shown reloads, so follows and history made elsewhere show.
        getOrCreateFragment(binding.viewPager.currentItem).onReload()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EditHideEvent) {
        // Only the page currently shown controls the edit button, so an event for the other index
        // is ignored. abc true shows the button, and false removes it.
        if (binding.viewPager.currentItem == event.index) {
            binding.tvEdit.setVisibility(if (event.abc) View.VISIBLE else View.GONE)
        }
    }

    companion object {
        private fun configureTab(tab: TabLayout.Tab, position: Int) {
        }

        /**
         * Inflates the custom tab view on first use and then styles it. A selected tab gets 16.5sp
         * text and a visible underline; an unselected tab gets 16sp with the line INVISIBLE, which
         * keeps the tab's height the same. A blank str keeps the current title, so tab-switch
         * calls restyle a tab without renaming it.
         */
        private fun updateTabView(tab: TabLayout.Tab, isSelected: Boolean, str: String = "") {
            if (tab.customView == null) {
                tab.setCustomView(R.layout.fund_view_tab_follow)
            }
            val tvTabTitle = tab.customView!!.findViewById<TextView>(R.id.tvTabTitle)
            val ivLine = tab.customView!!.findViewById<ImageView>(R.id.ivLine)
            if (str.isNotBlank()) {
                tvTabTitle.text = str
            }
            if (isSelected) {
                tvTabTitle.setTextColor(AppUtils.getColor(R.color.white))
                tvTabTitle.setTextSize(16.5f)
                tvTabTitle.setTypeface(null, Typeface.NORMAL)
                ivLine.setVisibility(View.VISIBLE)
            } else {
                tvTabTitle.setTextSize(16.0f)
                tvTabTitle.setTextColor(AppUtils.getColor(R.color.white))
                tvTabTitle.setTypeface(null, Typeface.NORMAL)
                ivLine.setVisibility(View.INVISIBLE)
            }
        }
    }

}
