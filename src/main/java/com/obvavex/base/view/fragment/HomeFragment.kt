/*
 * Builds the home screen: it requests home sections and search recommendations, then turns the
 * sections into a tabbed ViewPager2 of child fragments and the recommendations into a rotating
 * search hint. Each onResume rebuilds a "continue watching" card from VideoActions' history video
 * and may show a rating prompt. The fragments list and the tabs share one index order, and the
 * titles list and the flipper's children share another. historyCardShown is written by
 * refreshHistoryCard and read by the child fragments' visibility callbacks, so a child can only
 * reveal the card after it was fully set up. EventBus registration in onCreate is paired with
 * unregistration in onDestroy.
 */
package com.obvavex.base.view.fragment

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.api.ContentApi
import app.binding.HomeFragmentBinding
import app.common.AppUtils
import app.event.CheckIpEvent
import app.glide.util.GlideUtil
import app.network.ResultObserver
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.play.core.review.ReviewManagerFactory
import com.obvavex.base.R
import com.obvavex.base.base.BaseFragment
import com.obvavex.base.dialog.AppScoringDialog
import com.obvavex.base.model.HomeSectionBean
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.model.PageResult
import com.obvavex.base.model.SearchRecommendListBean
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.module.UserManager
import com.obvavex.base.module.VideoActions
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.util.StringFormatter
import com.obvavex.base.view.activity.FeedBackActivity
import com.obvavex.base.view.activity.PlayDetailsActivity
import com.obvavex.base.view.activity.RewardsActivityDetails
import com.obvavex.base.view.activity.SearchDramaActivity
import com.obvavex.base.widget.superView.SuperTextview
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseFragment() {

    /**
     * Inflated on first use in onCreate, so all listeners are attached before onCreateView hands
     * back the same root.
     */
    private val binding by lazy { HomeFragmentBinding.inflate(layoutInflater) }

    private var pagerAdapter: FragmentStateAdapter? = null
    /**
     * One entry per section, in tab and page order; setupSections clears and refills it, and the
     * pager adapter serves these exact instances.
     */
    private val fragments: MutableList<BaseFragment> = ArrayList()
    /**
     * Appended by loadSearchRecommendations; populateSearchTips adds one flipper child per entry
     * in the same order, so a flipper index is also an index here.
     */
    private val titles: MutableList<String> = ArrayList()

    /** 历史记录小卡片是否已显示 */
    private var historyCardShown = false

    // ---- 评分弹窗 ----
    private fun maybeShowReviewPrompt() {
        val pi = PublicInfo
        // All three conditions must pass: for example, 2 launches with 6 completed videos shows
        // the prompt, while 6 launches with 5 completed videos does not.
        if (pi.appLaunchCount <= 1 || pi.videoCompleteCountTotal <= 5 || pi.haveShowAppScoreDialog) return
        // The chosen type is always reported; 1 starts the in-app review flow, 2 opens feedback,
        // and any other value is only reported.
        AppScoringDialog(requireActivity()) { type ->
            AppInitializer.reportAction(NewActionModel("Positive_review_pop-up_Click", remark01 = type.toString()))
            when (type) {
                1 -> try {
                    pi.setTimesStampComment(System.currentTimeMillis())
                    val mgr = ReviewManagerFactory.create(getBaseActivity()!!)
                    // The review request is asynchronous, and the flow is launched only when it
                    // succeeds; the surrounding try only catches exceptions thrown synchronously
                    // here.
                    mgr.requestReviewFlow().addOnCompleteListener { task ->
                        if (task.isSuccessful) mgr.launchReviewFlow(getBaseActivity()!!, task.result).addOnCompleteListener { }
                    }
                } catch (_: Exception) {}
                2 -> FeedBackActivity.start(requireActivity())
            }
        }.showSafely()
        AppInitializer.reportAction(NewActionModel("Positive_review_pop-up_Show"))
        // Set right after showing, whatever the user picks, so later resumes return at the check
        // above.
        pi.haveShowAppScoreDialog = true
    }

    // ---- 动画 ----
    private fun startAnimations() {
        binding.giftIcon.playAnimation()
        startTitleFlipping()
    }

    private fun startTitleFlipping() {
        // Rotating a single title is pointless, and the isFlipping check avoids restarting a
        // flipper that is already running.
        if (titles.size > 1 && !binding.searchFlipper.isFlipping)
            binding.searchFlipper.startFlipping()
    }

    /**
     * Called from onPause so nothing animates while the screen is hidden; onResume restarts both.
     */
    private fun stopAnimations() {
        binding.giftIcon.pauseAnimation()
        binding.searchFlipper.stopFlipping()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getBaseActivity()?.setTranslucentStatusBar(binding.vEmpty, true)
        EventBus.getDefault().register(this)

        binding.giftIcon.apply {
            // IAA users get the icon hidden, but it is still configured and animated.
            visibility = if (UserManager.isIaaUser) View.GONE else View.VISIBLE
            // -1 makes the animation loop endlessly, and RESTART replays it from the beginning on
            // each loop.
            repeatCount = -1
            repeatMode = ValueAnimator.RESTART
        }

        binding.giftIcon.setOnClickListener {
            AppInitializer.reportAction(NewActionModel("home_event_entrance_click"))
            RewardsActivityDetails.start(requireContext())
        }

        binding.searchButton.setOnClickListener {
            // Passes the hint currently on screen; getOrElse yields "" when no titles have loaded
            // yet.
            val kw = titles.getOrElse(binding.searchFlipper.displayedChild) { "" }
            AppInitializer.reportAction(NewActionModel("Search_Click"))
            SearchDramaActivity.start(requireContext(), kw)
        }

        // Both requests start here and finish asynchronously, in no fixed order relative to each
        // other or to onResume.
        loadHomeSections()
        loadSearchRecommendations()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root
    override fun onPause() { super.onPause(); stopAnimations() }
    override fun onDestroy() { EventBus.getDefault().unregister(this); super.onDestroy() }
    override fun onResume() { super.onResume(); startAnimations(); refreshHistoryCard()
        // Wrapped so that a failure while building the prompt cannot break resume.
        try { maybeShowReviewPrompt() } catch (_: Exception) {}
    }

    // ---- 数据加载 ----

    private fun loadHomeSections() {
        ContentApi.getHomeSections(object : ResultObserver<PageResult<HomeSectionBean>>() {
            override fun onFailure(code: String, e: Throwable) {
                // Any failure falls back to the empty view; no retry happens here.
                super.onFailure(code, e); showEmptyView()
            }
            override fun handleResult(result: PageResult<HomeSectionBean>) {
                // Only section types 1, 2 and 3 are kept; a null body gives an empty list and so
                // the empty view.
                val sections = result.body?.filter {
                    it.sectionType == 1 || it.sectionType == 2 || it.sectionType == 3
                }?.map { section ->
                    section.apply {
                        val list = homeSectionTabDTOS
                        // The tab lists are changed in place: the type 1 tab moves to the front
                        // and the infinity tab to the end, so [A(type 3), B(type 1), C(infinity)]
                        // becomes [B, A, C].
                        list.firstOrNull { it.type == 1 }?.let { list.remove(it); list.add(0, it) }
                        list.firstOrNull { it.isInfinityType() }?.let { list.remove(it); list.add(it) }
                    }
                } ?: emptyList()
                if (sections.isEmpty()) showEmptyView() else setupSections(sections)
            }
        })
    }

    private fun loadSearchRecommendations() {
        ContentApi.getSearchTab(object : ResultObserver<SimpleResult<SearchRecommendListBean>>() {
            override fun handleResult(result: SimpleResult<SearchRecommendListBean>) {
                // A null list leaves the hint untouched; entries are appended to titles, not
                // replacing them.
                result.body?.compilationsTitleList?.let {
                    titles.addAll(it)
                    populateSearchTips()
                }
            }
        })
    }

    // ---- 历史记录浮窗 ----

    @SuppressLint("SetTextI18n")
    private fun refreshHistoryCard() {
        // Cleared first, so on the early return below the child callbacks keep the card hidden.
        historyCardShown = false
        val hv = VideoActions.getHistoryVideo()
        // With no history video or an empty fakeId, the card stays gone and no listeners are
        // attached.
        if (hv?.fakeId.isNullOrEmpty()) { binding.homeHistoryGroup.visibility = View.GONE; return }

        val bg = activity?.window?.decorView?.background
        binding.historyBack.setupWith(binding.blurTarget).setFrameClearDrawable(bg).setBlurAutoUpdate(true).setBlurRadius(12f)

        binding.homeHistoryGroup.visibility = View.VISIBLE
        GlideUtil.with(binding.historyCover).load(VideoActions.getHistoryVideo()?.coverImgUrl).into(binding.historyCover)
        binding.historyTitle.text = VideoActions.getHistoryVideo()?.title

        // Language 9 shows both episode lines through find_playing_episode3 with string arguments
        // and blanks the time; otherwise the total uses find_playing_episode2 and the time is
        // shown. position is zero-based, so position 0 shows episode 1.
        if (PublicInfo.whichLanguage == 9) {
            binding.historyEpCurrent.text = StringFormatter.format(AppUtils.getStringById(R.string.find_playing_episode3), (VideoActions.getHistoryVideo()?.let { it.position + 1 } ?: 0).toString())
            binding.historyEpTotal.text = StringFormatter.format(AppUtils.getStringById(R.string.find_playing_episode3), (VideoActions.getHistoryVideo()?.totalEP ?: 0).toString())
            binding.historyTime.text = ""
        } else {
            binding.historyEpCurrent.text = StringFormatter.format(AppUtils.getStringById(R.string.find_playing_episode3), (VideoActions.getHistoryVideo()?.let { it.position + 1 } ?: 0))
            binding.historyEpTotal.text = String.format(AppUtils.getStringById(R.string.find_playing_episode2), VideoActions.getHistoryVideo()?.totalEP)
            VideoActions.getHistoryVideo()?.let { binding.historyTime.text = MiscUtils.formatDuration(it.time) }
        }

        binding.historyBack.setOnClickListener {
            binding.homeHistoryGroup.visibility = View.GONE
            VideoActions.getHistoryVideo()?.let { video ->
                val ms = if (video.time > 5000) video.time - 5000 else 0
                // fakeId was non-empty when the card was built, but the history video is read
                // again at click time.
                PlayDetailsActivity.start(getBaseActivity()!!, video.fakeId!!, video.position, ms, 0)
            }
        }
        binding.historyClose.setOnClickListener {
            historyCardShown = false
            binding.homeHistoryGroup.visibility = View.GONE
            // Clearing the history video means the next refreshHistoryCard hides the card.
            VideoActions.setHistoryVideo(null)
        }
        // Set only after the card is fully populated; the child visibility callbacks show the card
        // only while this is true.
        historyCardShown = true
    }

    // ---- Tab 样式 ----

    private fun setTabStyle(tab: TabLayout.Tab, selected: Boolean, title: String) {
        // The tab layout is inflated once per tab and reused on later style changes.
        val view = tab.customView ?: tab.setCustomView(R.layout.home_total_leaderboard_tab).let { tab.customView!! }
        val tv = view.findViewById<SuperTextview>(R.id.tvTabTitle)
        // The selection listeners pass "", so they only restyle the tab and keep its text.
        if (!title.isBlank()) tv.text = title
        tv.isSelected = selected
        if (selected) { tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f); tv.setTypeface(null, Typeface.BOLD) }
        else { tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f); tv.setTypeface(null, Typeface.NORMAL) }
    }

    // ---- Section 设置 ----

    fun setupSections(sectionList: List<HomeSectionBean>) {
        fragments.clear()
        val fragmentTitles = ArrayList<String>()
        sectionList.forEach { section ->
            fragments.add(if (section.sectionType == 2) {
                HomeRankFragment(section) { visibility ->
                    binding.homeHistoryGroup.visibility = if (historyCardShown && visibility == View.VISIBLE) View.VISIBLE else View.GONE
                }
            } else {
                HomeTabFragment(section,
                    section.homeSectionTabDTOS.firstOrNull()?.type,
                    { alpha ->
                        // 滚动距离在 200dp 内时顶部遮罩渐显
                        binding.topMask.alpha = when {
                            // Alpha grows linearly up to a 200dp scroll; if 200dp is 600px, a
                            // 300px scroll gives 0.5, and 600px or more gives 1.
                            alpha <= 0 -> 0f
                            alpha < AppUtils.dp2px(200f) && alpha > 0 -> alpha.toFloat() / AppUtils.dp2px(200f)
                            else -> 1f
                        }
                    },
                    { vis ->
                        binding.homeHistoryGroup.visibility = if (historyCardShown && vis == View.VISIBLE) View.VISIBLE else View.GONE
                    }
                )
            })
            fragmentTitles.add(section.sectionName)
        }

        pagerAdapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment = getFragment(position)
            override fun getItemCount(): Int = fragments.size
        }.also { binding.viewPager.adapter = it }
        // Swiping is off, so pages change only through tab selection.
        binding.viewPager.isUserInputEnabled = false

        // The configuration callback is empty; titles and styles are applied by setTabStyle after
        // attach.
        TabLayoutMediator(binding.tabLayout, binding.viewPager, true) { tab, _ -> }.attach()
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Selecting a page calls its onReload, and leaving a page calls its onFirstLoad.
            override fun onTabSelected(tab: TabLayout.Tab) { setTabStyle(tab, true, ""); getFragment(tab.position).onReload() }
            override fun onTabUnselected(tab: TabLayout.Tab) { setTabStyle(tab, false, ""); getFragment(tab.position).onFirstLoad() }
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        binding.viewPager.offscreenPageLimit = 2
        binding.viewPager.setCurrentItem(0)
        // The mediator creates one tab per adapter item, so every index here has a tab; index 0
        // starts styled as selected.
        for (i in fragmentTitles.indices) {
            val tab = binding.tabLayout.getTabAt(i)!!
            setTabStyle(tab, i == 0, fragmentTitles[i])
        }
    }

    private fun getFragment(position: Int): BaseFragment = fragments[position]

    // ---- 搜索推荐词 ----
    fun populateSearchTips() {
        // The static hint is shown only when there are no recommendation titles.
        binding.homeSearchTip.visibility = if (titles.isEmpty()) View.VISIBLE else View.GONE
        titles.forEach { title ->
            binding.searchFlipper.addView(TextView(context).apply {
                text = title; setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
                setTextColor(Color.parseColor("#66FFFFFF"))
                maxLines = 1; ellipsize = TextUtils.TruncateAt.END
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            })
        }
        startTitleFlipping()
    }

    // ---- 空状态 ----
    fun showEmptyView() { binding.emptyView.llEmpty.visibility = View.VISIBLE }

    /** 事件标记为真时显示空视图 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CheckIpEvent) { if (event.ipBanned) showEmptyView() }
}
