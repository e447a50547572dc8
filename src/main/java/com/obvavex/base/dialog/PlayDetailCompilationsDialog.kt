/*
 * A bottom-sheet dialog shows a carousel of compilation entries and mirrors the selected entry's
 * title, episode text, up to two tags and introduction in fixed views. Calling showWithCallbacks
 * opens the sheet, reports position 0, wires the close and play clicks, then builds the banner and
 * attaches the adapter callbacks. Each page change moves a shared currentItem flag between the
 * beans, refreshes the adapter and reports the new position. Adapter progress updates drive a
 * countdown label, and each exit click clears the flags before telling clickUnit what happened.
 */
package com.obvavex.base.dialog

import android.view.LayoutInflater
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.binding.DialogPlayDetailBinding
import app.common.AppUtils
import app.common.ResultCallback
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.model.PlayDetailCompilationsBean
import com.obvavex.base.util.StringFormatter
import com.zhpan.bannerview.BannerViewPager
import kotlin.math.abs

class PlayDetailCompilationsDialog(val data: List<PlayDetailCompilationsBean>, private val activity: BaseActivity) :
    BaseBottomSheetDialog(activity, 2) {
    private lateinit var binding: DialogPlayDetailBinding
    private var mBannerViewPager: BannerViewPager<PlayDetailCompilationsBean>? = null
    private var mVideoId: String? = null
    private var mDetailRecommendAdapter: DialogDetailRecommendAdapter? = null
    private var current = 0

    private var mCurrentPositionCallback: ResultCallback<Int>? = null

    /**
     * Ensures the status 2 callback fires only once per showing; showWithCallbacks resets it to
     * false each time.
     */
    private var mStop = false

    /**
     * Reads data[position], so position must be a valid index, and an empty list fails at
     * showItem(0). A null or empty tag list hides both tag views, one tag shows only tvTag1, and
     * any tags past the second are ignored.
     */
    private fun showItem(position: Int) {
        mVideoId = data[position].fakeId
        binding.tvTitle.text = data[position].title
        binding.tvEpisode.text = StringFormatter.format(
            AppUtils.getStringById(R.string.find_playing_episode4), data[position].updateOfEpisodes
        )
        val tagNameList = data[position].tagNameList
        if (tagNameList != null && tagNameList.isNotEmpty()) {
            if (tagNameList.size == 1) {
                binding.tvTag1.visibility = View.VISIBLE
                binding.tvTag2.visibility = View.GONE
                binding.tvTag1.text = tagNameList[0]
            } else {
                binding.tvTag1.visibility = View.VISIBLE
                binding.tvTag2.visibility = View.VISIBLE
                binding.tvTag1.text = tagNameList[0]
                binding.tvTag2.text = tagNameList[1]
            }
        } else {
            binding.tvTag1.visibility = View.GONE
            binding.tvTag2.visibility = View.GONE
        }
        binding.tvIntroduce.text = data[position].introduce
    }


    private fun initBanner() {
        setCanceledOnTouchOutside(false)
        // Only the first bean is flagged current, so the adapter highlights the same page that
        // showItem(0) describes before any page change fires.
        for ((index, bean) in data.withIndex()) {
            if (index == 0) {
                bean.currentItem = true
            } else {
                bean.currentItem = false
            }
        }
        showItem(0)
        mBannerViewPager = findViewById<BannerViewPager<PlayDetailCompilationsBean>>(R.id.banner)
        mDetailRecommendAdapter = DialogDetailRecommendAdapter(data, activity)
        mBannerViewPager?.apply {
            setPageStyle(4)
            // The reveal width is a fifth of the screen, for example 216 px on a 1080 px screen,
            // so neighbouring pages peek in at the sides.
            setRevealWidth(AppUtils.getScreenWidth() / 5)
            setPageMargin(10)
            setClipToPadding(false)
            setClipChildren(false)
            addPageTransformer(ScalePageTransformer())
            setAutoPlay(false)
            setIndicatorVisibility(8)
        }?.setAdapter(mDetailRecommendAdapter)
        mBannerViewPager?.let { view ->
            val viewPager2 =  view.findViewById<ViewPager2>(com.zhpan.bannerview.R.id.vp_main)
            // An offscreen limit equal to the list size keeps every page built, so the transformer
            // and highlight apply without pages being recreated.
            viewPager2?.offscreenPageLimit = data.size
        }

        mBannerViewPager?.let {
            it.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Resets the play label, records the position, refreshes the text and moves the
                // currentItem flag to the selected bean. It then reports the position and notifies
                // the adapter so the highlight is redrawn.
                override fun onPageSelected(position: Int) {
                   binding.tvPlay.text = AppUtils.getStringById(R.string.play_details_img_play_button).toString()
                    current = position
                    showItem(position)
                    for((index, bean) in data.withIndex()) {
                        bean.currentItem = index == position
                    }
                    if (mCurrentPositionCallback != null) {
                        mCurrentPositionCallback!!.onResult(position)
                    }
                    mDetailRecommendAdapter?.notifyDataSetChanged()
                }
            })
        }
        mBannerViewPager?.create(data)
    }


    public override fun createContentView(inflater: LayoutInflater): View {
        binding = DialogPlayDetailBinding.inflate(inflater)
        return binding.root
    }

    public override fun initView(view: View) {
    }

    /**
     * After the dialog closes, the adapter's resources are released.
     */
    override fun dismiss() {
        super.dismiss()
        mDetailRecommendAdapter?.also {
            it.release()
        }
    }

    /**
     * @param callbackPosition 位置回调
     * @param clickUnit 用户点击回调 id：视频的 ID（null：用户点击关闭按钮）  status： 1 -> 用户操作播放视频  2 -> 倒计时 10 S 结束
     */
    fun showWithCallbacks(callbackPosition: ResultCallback<Int>, clickUnit: (String?, Int?) -> Unit) {
        super.show()
        mStop = false
       mCurrentPositionCallback = callbackPosition
        // Reports position 0 at once, matching the first page that initBanner selects.
        mCurrentPositionCallback!!.onResult(0)
        binding.ivClose.setOnClickListener {
            for (bean in data) {
                bean.currentItem = false
            }
            mDetailRecommendAdapter?.also {
                it.notifyDataSetChanged()
            }
            dismiss()
            clickUnit.invoke(null, null)
        }
       // Play reports the selected video id with status 1 before dismissing, while the close
       // button dismisses first and reports nulls.
       binding.layoutPlay.setOnClickListener {
           for (bean in data) {
               bean.currentItem = false
           }
           mDetailRecommendAdapter?.also {
               it.notifyDataSetChanged()
           }
           clickUnit.invoke(mVideoId, 1)
           dismiss()
       }

        // This call creates mDetailRecommendAdapter, so the adapter callbacks below must be set
        // after it; before it the ?. calls would do nothing.
        initBanner()

        // An item click sends mVideoId, the id of the currently selected page, rather than an id
        // taken from the click itself.
        mDetailRecommendAdapter?.setClickCallback {
            for (bean in data) {
                bean.currentItem = false
            }
            mDetailRecommendAdapter?.also {
                it.notifyDataSetChanged()
            }
            clickUnit.invoke(mVideoId, 1)
            dismiss()
        }


        mDetailRecommendAdapter?.setProgressCallback {
            // The value is treated as milliseconds: 3500 shows "(7s)". The status 2 callback fires
            // once, on the first update past 10000.
            binding.tvCountdown.text = "(${10 - it / 1000}s)"
            if (it > 10000 && !mStop) {
                mStop = true
                clickUnit.invoke(mVideoId, 2)
            }
        }
    }


    /**
     * Position 0 is the centred page. At position 1, scale is 0.85, rotation is 12 degrees and
     * translationX is minus 0.2 of the width, so side pages tilt and pull inward. Pages within
     * half a page of centre get elevation 20 so they draw on top.
     */
    class ScalePageTransformer : ViewPager2.PageTransformer {
        override fun transformPage(page: View, position: Float) {
            val offset_value = abs(position)
            val scale = 1f - offset_value * 0.15F
            page.scaleX = scale
            page.scaleY = scale

            page.pivotY = page.height / 2.toFloat()
            page.pivotX = page.width / 2.toFloat()

            page.rotation = ((position) * 12)


            // Pushes shrunken pages down, for example a 400 px page at scale 0.85 moves 15 px.
            val translation_value = page.height * (1 - scale) / 4

            page.translationY = translation_value
            page.translationX = 0.2F * page.width * -position
            page.elevation = if (abs(position) < 0.5) 20f else 5f
        }
    }

}
