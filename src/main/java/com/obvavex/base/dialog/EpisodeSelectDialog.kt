/*
 * Shows a bottom sheet with the current compilation's episodes in a six-column grid, above a
 * horizontal row of page tags that each cover pageSize episodes. Tapping a tag scrolls the grid to
 * the first episode of that page. Scrolling the grid moves the tag selection to the page of the
 * last visible item. The userScrolling flag turns that sync off from a tag tap until the grid's
 * scroll goes idle. Tapping an episode reports its index through the callback and dismisses the
 * dialog. The collect button calls VideoActions.toggleCollection, reports to callback2 and hides
 * itself after a delay.
 */
package com.obvavex.base.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.WatchEpisodeBinding
import app.common.AppUtils
import app.common.ResultCallback
import app.glide.util.GlideUtil
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.base.BaseRecyclerAdapter
import com.obvavex.base.base.BaseViewHolder
import com.obvavex.base.model.Episode
import com.obvavex.base.model.VideoTagBean
import com.obvavex.base.module.UserManager
import com.obvavex.base.module.VideoActions
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.util.StringFormatter
import com.obvavex.base.widget.TopSmoothScroller

class EpisodeSelectDialog(private val activity: BaseActivity) :
    BaseBottomSheetDialog(activity, 1) {

    /**
     * Read only by buildTagList and never reassigned here, so the first tag always starts
     * selected.
     */
    private var selectedPosition = 0
    /**
     * Index of the page holding the last visible grid item, recomputed on each scroll while
     * userScrolling is false.
     */
    private var currentPosition = 0
    private var episodeCount = 0
    val pageSize = 30

    private lateinit var binding: WatchEpisodeBinding

    override fun getContentView(context: Context): View {
        binding = WatchEpisodeBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun initView(view: View) {

    }

    /**
     * Maps a page index to its label such as "1-30"; buildTagList turns it into the tag list.
     */
    private val pageLabels = SparseArrayCompat<String>()
    private var episodeAdapter: BaseRecyclerAdapter<Episode, BaseViewHolder>? = null

    @SuppressLint("StringFormatMatches")
    fun showEpisodes(
        position: Int,
        callback: ResultCallback<Int>,
        callback2: ResultCallback<Void?>
    ) {
        // Returns without showing anything when there is no current compilation.
        val compilation = VideoActions.getCurrentCompilation() ?: return
        super.show()

        val userManager = UserManager
        // The top background shows only for VIP members whose giveCoins is not 1; the same test
        // drives tvVipTitle below.
        binding.ivBgTop.visibility =
            if (userManager.memberInfo.isVIP && userManager.memberInfo.giveCoins != 1) View.VISIBLE else View.GONE


        episodeCount = compilation.episodicDramas.size
        // One tag label per page of pageSize episodes
        for (i in 0..<episodeCount step pageSize) {
            pageLabels.put(i / pageSize, if ((i + pageSize) < episodeCount) "${i + 1}-${i + pageSize}" else "${i + 1}-$episodeCount")
        }
        tagList = buildTagList(pageLabels)

        if (userManager.memberInfo.isVIP && userManager.memberInfo.giveCoins != 1) {
            binding.tvVipTitle.visibility = View.VISIBLE
        } else {
            binding.tvVipTitle.visibility = View.GONE
        }

        // The collect button shows only for an unsubscribed compilation whose id is not already in
        // the collected ids.
        if (!compilation.subscribe) {
            binding.flWatch.visibility = View.VISIBLE
        } else {
            binding.flWatch.visibility = View.GONE
        }

        val collectedIds = VideoActions.getCollectedIds()
        if (collectedIds.contains(VideoActions.getCurrentCompilation()?.id?.toInt())) {
            binding.flWatch.visibility = View.GONE
        }

        // The passed position becomes the adapter's highlighted episode.
        episodeAdapter = EpisodeAdapter(
            position, callback, this,binding.rvEpisodes, R.layout.home_item_watch, compilation.episodicDramas.toMutableList()
        )
        val layoutManager = GridLayoutManager(activity, 6)

        binding.rvEpisodes.layoutManager = layoutManager
        binding.rvEpisodes.adapter = episodeAdapter
        binding.rvEpisodes.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reaching idle ends a tag-driven scroll, so later scrolls sync the tags again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    userScrolling = false
                }
            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (!userScrolling) {
                    // For example, last visible item 47 gives 47 / 30 = 1, which selects the
                    // second tag "31-60".
                    currentPosition = layoutManager.findLastVisibleItemPosition() / pageSize
                    tagList?.forEachIndexed { index, videoTagBean ->
                        videoTagBean.selected = currentPosition == index
                    }
                    binding.rvTags.adapter?.notifyDataSetChanged()
                }
            }
        })
        // Starts on the passed episode while userScrolling is false, so this scroll can also
        // update the tag selection.
        smoothScrollTo(position, layoutManager)

        binding.flWatch.setOnClickListener {
            // Once toggling finishes, callback2 is told first, and the button is hidden 300 ms
            // later.
            VideoActions.toggleCollection(true, VideoActions.getCurrentCompilation()!!.id.toInt()) {
               callback2.onResult(null)
               MiscUtils.postRunnable(300) {
                    binding.flWatch.visibility = View.GONE
               }
            }

        }

        binding.tvTitle.text = VideoActions.getCurrentCompilation()?.title
        binding.tvIntro.text = VideoActions.getCurrentCompilation()?.introduce
        GlideUtil.with(binding.ivCover).load(VideoActions.getCurrentCompilation()?.coverImgUrl)
            .into(binding.ivCover)
        // The update line is formatted with the compilation's episode count.
        binding.tvUpdate.text = StringFormatter.format(
            activity.getString(R.string.find_update_episode),
            VideoActions.getCurrentCompilation()?.episodicDramas?.size
        )

        binding.rvTags.layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        // A selected tag gets white text and its underline view; any other tag gets grey text and
        // no underline.
        binding.rvTags.adapter = object : BaseRecyclerAdapter<VideoTagBean, BaseViewHolder>(binding.rvTags, R.layout.home_item_tag, tagList) {
            override fun convert(
                holder: BaseViewHolder?,
                bean: VideoTagBean?,
                position: Int,
                isScroll: Boolean
            ) {
                if (holder == null || bean == null) return
                holder.setText(R.id.tagTv, bean.str)
                holder.setVisible(R.id.viewLine, bean.selected)
                if (bean.selected) {
                    holder.getView<TextView>(R.id.tagTv).setTextColor(AppUtils.getColor(R.color.white))
                } else {
                    holder.getView<TextView>(R.id.tagTv).setTextColor(AppUtils.getColor(R.color.a7b7b7b))
                }

                // Marks only the tapped tag, then sets userScrolling so the grid listener does not
                // override this choice mid-scroll. Tag 2 scrolls to episode index 60. The guard
                // skips pages that start past the last episode.
                holder.itemView.setOnClickListener {
                    tagList?.forEachIndexed { index, videoTagBean ->
                        videoTagBean.selected = index == position
                        notifyDataSetChanged()
                    }
                    userScrolling = true
                    if (pageSize * position < episodeCount) {
                        smoothScrollTo(pageSize * position, layoutManager)
                    }
                }
            }
        }
    }

    /**
     * Hands a TopSmoothScroller aimed at the given adapter position to the grid's layout manager.
     */
    private fun smoothScrollTo(position: Int, layoutManager: GridLayoutManager) {
        val topSmoothScroller = TopSmoothScroller(activity)
        topSmoothScroller.targetPosition = position
        layoutManager.startSmoothScroll(topSmoothScroller)
    }

    /**
     * Binds one grid cell per episode. The highlighted index shows the play icon and a red number,
     * and labels are 1-based. For VIP members with giveCoins not 1 (null included), the VIP icon
     * shows when goodsLocks is non-empty. Everyone else sees the lock icon when needUnLock is set.
     */
    class EpisodeAdapter(
        private val selectedPosition: Int,
        private val confirmCallback: ResultCallback<Int>,
        private val dialog: EpisodeSelectDialog,
        mRecyclerView: RecyclerView,
        mLayoutResId: Int,
        mData: MutableList<Episode>
    ) : BaseRecyclerAdapter<Episode, BaseViewHolder>(mRecyclerView, mLayoutResId, mData) {
        override fun convert(holder: BaseViewHolder?, bean: Episode?, position: Int, isScroll: Boolean) {
            if (holder == null || bean == null) return
            val userManager = UserManager
            // Only for IAA users does the cell's selected state mark already-watched episodes.
            if (userManager.isIaaUser) {
                holder.setSelected(R.id.rlItem, bean.alreadyWatched)
            }
            holder.setVisible(R.id.ivPlay, selectedPosition == position)
            if (selectedPosition == position) {
                holder.setTextColor(
                    R.id.tvNumber,
                    AppUtils.getColor(R.color.color_f00000)
                );
            } else {
                holder.setTextColor(
                    R.id.tvNumber,
                    AppUtils.getColor(R.color.white)
                );
            }
            holder.setText(R.id.tvNumber, (position + 1).toString())
            if (userManager.memberInfo.isVIP) {
                val giveCoins: Int? = userManager.memberInfo.giveCoins
                if (giveCoins == null || giveCoins != 1) {
                    holder.setImageResource(R.id.ivLock, R.mipmap.video_list_dialog_vip_icon)
                    holder.setVisible(R.id.ivLock, bean.goodsLocks.isNotEmpty())
                } else {
                    holder.setImageResource(R.id.ivLock, R.mipmap.home_ic_lock)
                    holder.setVisible(R.id.ivLock, bean.needUnLock)
                }
            } else {
                holder.setImageResource(R.id.ivLock, R.mipmap.home_ic_lock)
                holder.setVisible(R.id.ivLock, bean.needUnLock)
            }

            // Both branches report the tapped index and dismiss the dialog, whatever the lock
            // state.
            holder.itemView.setOnClickListener {
                if (bean.needUnLock) {
                    confirmCallback.onResult(position)
                    dialog.dismiss()
                } else {
                    confirmCallback.onResult(position)
                    dialog.dismiss()
                }
            }
        }

    }

    /**
     * True from a tag tap until the grid's scroll goes idle; while true, onScrolled leaves the tag
     * selection alone.
     */
    var userScrolling = false
    private var tagList: MutableList<VideoTagBean>? = null

    /**
     * Builds one VideoTagBean per entry in ascending key order, which is page order. The entry
     * whose index equals selectedPosition is marked selected.
     */
    fun buildTagList(arrayCompat: SparseArrayCompat<String>): MutableList<VideoTagBean> {
        val tagList: MutableList<VideoTagBean> = mutableListOf()
        (0..<arrayCompat.size()).forEach {
            tagList.add(
                VideoTagBean(
                    arrayCompat.valueAt(it),
                    selectedPosition == it
                )
            )
        }
        return tagList
    }
}
