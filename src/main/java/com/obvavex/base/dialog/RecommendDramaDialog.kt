/*
 * Shows a popup that cannot be cancelled and recommends dramas from recommendBean.getDramaList().
 * bindContent reports an entry action, wires the close button and picks a layout. More than one
 * drama gives a BannerViewPager carousel; otherwise the first item (or null) goes to a
 * single-drama layout. Covers load through Glide into bitmap targets that extract a dominant color
 * and paint the bottom panel and its gradient with it. A show action is reported per
 * compilationId: for the first banner page, for each later selected page, or for the single drama.
 * Clicking an open drama opens its jumpUrl, reports the click and dismisses the dialog.
 */
package com.obvavex.base.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.obvavex.base.R
import com.obvavex.base.model.DramaBean
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.model.RecommendBean
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.util.DeepLinkRouter
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.widget.superView.SuperView
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.BaseViewHolder
import com.zhpan.bannerview.BaseBannerAdapter
import app.common.AppUtils

class RecommendDramaDialog(context: Context, private val recommendBean: RecommendBean) :
    BaseDialog(context) {

    /**
     * Saved by initView. While it is null, bindContent binds nothing, but it still reports the
     * entry action and shows the dialog.
     */
    private var rootView: View? = null
    override fun getLayoutId(): Int {
        return R.layout.dialog_recommend_drama
    }

    override fun initView(view: View) {
        this.rootView = view
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return false
    }

    override fun isCancelable(): Boolean {
        return false
    }

    override fun onDismissed() {
        super.onDismissed()
    }


    /**
     * Every show goes through bindContent, so the views are bound before the base dialog appears.
     */
    override fun showDialog() {
        bindContent(false);
    }

    /**
     * compilationId?.toString() leaves the compilationId field null when no id is given.
     */
    fun trackClick(compilationId: Int?) {
        AppInitializer.reportAction(NewActionModel(
            eventName = "Popup_click",
            compilationId = compilationId?.toString(),
            pop_type = recommendBean.popType.toString(),
            id = recommendBean.id.toString(),
        ))
    }

    fun trackShow(compilationId: Int?) {
        AppInitializer.reportAction(NewActionModel(
            eventName = "Popup_show",
            compilationId = compilationId?.toString(),
            pop_type = recommendBean.popType.toString(),
            id = recommendBean.id.toString(),
        ))
    }

    /**
     * The entry action is reported first. It carries fixed app_entry_type and app_entry_id values
     * plus the bean id, with no eventName.
     */
    fun bindContent(showAd: Boolean) {

        AppInitializer.reportAction(NewActionModel(
            app_entry_type = "app",
            app_entry_id = "145",
            id = recommendBean.id.toString(),
        ))

        // The !! throws if the layout has no ivCloseRecommend view.
        rootView?.let { view ->
            val closeView = view.findViewById<ImageView>(R.id.ivCloseRecommend)!!
            closeView.setOnClickListener {
                onCloseClick(this@RecommendDramaDialog, it)
            }
            // Example: 3 dramas go to bindBanner. 1 drama goes to bindSingleDrama with that drama.
            // An empty list calls bindSingleDrama(null), which only swaps visibility. A null list
            // binds neither layout, but the dialog is still shown.
            var list = recommendBean.getDramaList()
            list?.let {
                if (it.size > 1) {
                    bindBanner(it)
                } else {
                    bindSingleDrama(it.firstOrNull())
                }
            }
        }
        super.showDialog()
        //设置遮罩透明度 0-1
        setDimAmount(0.85f)
    }

    //N 张推荐剧
    fun bindBanner(list: List<DramaBean>) {
        // Shows the carousel and hides the single-drama layout. The !! lookups throw if either
        // view is missing.
        rootView?.let { view ->
            val bannerPager = view.findViewById<BannerViewPager<DramaBean>>(R.id.dialog_recommend_drama_banner)!!
            bannerPager.visibility = View.VISIBLE
            view.findViewById<View>(R.id.dialog_recommend_single_drama)!!.visibility = View.GONE
            val pagerAdapter = RecommendDramaBannerAdapter(bannerPager, this@RecommendDramaDialog)
            // Loops only with 3 or more items. With exactly 2, the pager stops at both ends.
            bannerPager.setCanLoop(list.size > 2)
            bannerPager.setPageStyle(View.GONE)
            // Transformers run in the order added: MaskPageTransformer scales and masks each page
            // first, then the 10dp margin is applied.
            val transformer = CompositePageTransformer()
            transformer.addTransformer(MaskPageTransformer(0.85f))
            var marginTransformer = MarginPageTransformer(AppUtils.dp2px(10f))
            transformer.addTransformer(marginTransformer)
            bannerPager.addPageTransformer(transformer)
            // 64dp of the neighbouring pages stays visible beside the current page; those side
            // pages are the ones MaskPageTransformer masks.
            bannerPager.setRevealWidth(AppUtils.dp2px(64f))
            bannerPager.setPageMargin(AppUtils.dp2px(10f))
            bannerPager.setAutoPlay(false)
            bannerPager.setIndicatorVisibility(View.GONE)
            // Keeps up to 2 pages on each side bound.
            bannerPager.setOffScreenPageLimit(2)
            bannerPager.setAdapter(pagerAdapter)
            bannerPager.create(list)
            // The first page's show is reported directly below; later selections are reported by
            // RecommendDramaPageListener.
            bannerPager.registerOnPageChangeCallback(RecommendDramaPageListener(list, this))
            list.getOrNull(0)?.let {
                trackShow(it.compilationId)
            }
        }
    }

    /**
     * position is the page's offset from the centred page in page widths: 0 is centred, ±1 is a
     * neighbour. Above 0.5 the mask shows and the watch button group hides; below 0.5 it is the
     * reverse. At exactly 0.5 both are hidden. Example: -0.7 gives mask shown, buttons hidden; 0.2
     * gives mask hidden, buttons shown.
     */
    class MaskPageTransformer(minScale: Float) : ScalePageTransformer(minScale) {

        override fun transformPage(view: View, position: Float) {
            super.transformPage(view, position)
            var maskView = view.findViewById<View>(R.id.recommend_mask)
            if (maskView != null) {
                if (Math.abs(position) > 0.5) {
                    maskView.visibility = View.VISIBLE
                } else {
                    maskView.visibility = View.GONE
                }
            }
            var watchBtnView = view.findViewById<Group>(R.id.d_recommedn_watch_btn_group)
            if (watchBtnView != null) {
                if (Math.abs(position) < 0.5) {
                    watchBtnView.visibility = View.VISIBLE
                } else {
                    watchBtnView.visibility = View.GONE
                }
            }
        }
    }

    class RecommendDramaPageListener(
        private val dramaList: List<DramaBean>,
        private val dialog: RecommendDramaDialog
    ) : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        /**
         * Uses the selected position directly as a dramaList index; getOrNull skips any position
         * outside the list.
         */
        override fun onPageSelected(position: Int) {
            dramaList.getOrNull(position)?.let {
                dialog.trackShow(it.compilationId)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }

    /**
     * Holds the pager so a tap on a masked page can scroll to it, and the dialog to report clicks
     * and dismiss.
     */
    class RecommendDramaBannerAdapter(
        private val pager: BannerViewPager<DramaBean>,
        private val dialog: RecommendDramaDialog
    ) :
        BaseBannerAdapter<DramaBean>() {
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_recommend_drama_d
        }

        override fun bindData(
            holder: BaseViewHolder<DramaBean>?,
            data: DramaBean?,
            position: Int,
            itemCount: Int
        ) {
            // Before loading, clears any DramaCoverTarget saved in the ImageView's R.id.ivCover
            // tag, cancelling that view's earlier request. It then saves the new target under the
            // same key, which DramaCoverTarget checks later.
            val imageView = holder?.findViewById<ImageView>(R.id.ivCover)
            holder?.itemView?.tag = position
            imageView?.let {
                (it.getTag(R.id.ivCover) as? DramaCoverTarget)?.let { old -> Glide.with(it).clear(old) }
                // The holder is non-null here because imageView came from holder.
                val target = DramaCoverTarget(it, holder!!)
                it.setTag(R.id.ivCover, target)
                Glide.with(it)
                    .asBitmap()
                    .load(data?.imageUrl ?: "")
                    .placeholder(R.mipmap.ic_default_video)
                    .into(target)
            }

            // A click on a masked side page calls setCurrentItem with that position instead of opening it.
            // Only an unmasked page whose jumpUrl is not null opens the link, reports the click
            // and dismisses.
            holder?.itemView?.setOnClickListener {
                val maskView = holder.itemView.findViewById<View>(R.id.recommend_mask)
                // The mask's visibility here is whatever MaskPageTransformer or onViewRecycled
                // last set.
                if (maskView != null && maskView.visibility == View.VISIBLE) {
                    pager.setCurrentItem(position, true)
                } else if (data != null) {
                    var jumpUrl = data.jumpUrl
                    if (jumpUrl != null) {
                        DeepLinkRouter.jumpDeepLink(Uri.parse(jumpUrl))
                        dialog.trackClick(data.compilationId);
                        dialog.dismissDialog();
                    }
                }
            }
        }

        /**
         * Resets a reused view to the masked side-page state: mask shown, buttons hidden.
         */
        override fun onViewRecycled(holder: BaseViewHolder<DramaBean>) {
            var maskView = holder.findViewById<View>(R.id.recommend_mask)
            maskView?.visibility = View.VISIBLE
            var watchBtnView = holder.findViewById<Group>(R.id.d_recommedn_watch_btn_group)
            watchBtnView?.visibility = View.GONE

            super.onViewRecycled(holder)
        }


        /**
         * After setting the bitmap, applies the extracted color only if the ImageView's tag still
         * holds this same target. If the view was rebound to another drama in the meantime, its
         * tag holds the newer target and this result is dropped.
         */
        class DramaCoverTarget(private val imageView: ImageView, val holder: BaseViewHolder<DramaBean>) :
            SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                imageView.setImageBitmap(resource)
                MiscUtils.extractDominantColor(resource) {
                    if (imageView.getTag(R.id.ivCover) === this@DramaCoverTarget) {
                        applyPalette(holder, it!!)
                    }
                }
            }
            /**
             * isBright colors are swapped for the fixed #1e1e1e; any other color is used as it is.
             * The panel gets that solid color, and the gradient runs from transparent to it.
             */
            private fun applyPalette(holder: BaseViewHolder<DramaBean>, color: Int) {
                val isBright = MiscUtils.isBright(color)
                val dominantColor = if (isBright) {
                    Color.parseColor("#1e1e1e")
                } else {
                    color
                }
                holder.findViewById<View>(R.id.d_recommedn_bottom)?.setBackgroundColor(dominantColor)
                holder.findViewById<SuperView>(R.id.d_recommend_bottom_gradient)?.setColors(Color.TRANSPARENT, dominantColor)
            }
        }
    }

    /**
     * Has no tag check, so every extracted color is applied to container. Both lookups in
     * applyPalette use !! and throw if either view is missing.
     */
    class SingleDramaCoverTarget(private val imageView: ImageView, val container: View) :
        SimpleTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
            imageView.setImageBitmap(resource)
            MiscUtils.extractDominantColor(resource) {
                applyPalette(container, it!!)
            }
        }

        private fun applyPalette(holder: View, color: Int) {
            val isBright = MiscUtils.isBright(color)
            val dominantColor = if (isBright) {
                Color.parseColor("#1e1e1e")
            } else {
                color
            }
            holder.findViewById<ConstraintLayout>(R.id.d_recommedn_bottom)!!.setBackgroundColor(dominantColor)
            holder.findViewById<SuperView>(R.id.d_recommend_bottom_gradient)!!.setColors(Color.TRANSPARENT, dominantColor)
        }
    }


    //单个推荐剧
    fun bindSingleDrama(drama: DramaBean?) {
        // Visibility is swapped even when drama is null; only a non-null drama gets a cover, a
        // click listener and a show report.
        rootView?.let { root ->
            root.findViewById<View>(R.id.dialog_recommend_drama_banner)!!.visibility = View.GONE
            root.findViewById<View>(R.id.dialog_recommend_single_drama)!!.visibility = View.VISIBLE
            drama?.let {
                val view = root.findViewById<View>(R.id.dialog_recommend_single_drama_container)!!

                val coverView = view.findViewById<ImageView>(R.id.ivCover)!!
                Glide.with(coverView)
                    .asBitmap()
                    .load(drama.imageUrl)
                    .placeholder(R.mipmap.ic_default_video)
                    .into(SingleDramaCoverTarget(coverView, view))

                // No page transformer runs on this layout, so the centred-page state is set by
                // hand: mask hidden, watch buttons shown.
                view.findViewById<View>(R.id.recommend_mask)!!.visibility = View.GONE
                view.findViewById<View>(R.id.d_recommedn_watch_btn_group)!!.visibility = View.VISIBLE

                // The whole single-drama layout takes the click, not only the cover.
                root.findViewById<ConstraintLayout>(R.id.dialog_recommend_single_drama)!!.setOnClickListener { v ->
                    onSingleDramaClick(drama, this@RecommendDramaDialog, v)
                }

                trackShow(drama.compilationId)
            }
        }
    }

    /**
     * Same order as a banner click: open the deep link, report the click, dismiss the dialog.
     * jumpUrl goes to Uri.parse as it is.
     */
    private fun onSingleDramaClick(drama: DramaBean, dialog: RecommendDramaDialog, it: View) {
        DeepLinkRouter.jumpDeepLink(Uri.parse(drama.jumpUrl))
        dialog.trackClick(drama.compilationId)
        dialog.dismissDialog()
    }


    /**
     * Dismisses without reporting any action.
     */
    private fun onCloseClick(dialog: RecommendDramaDialog, view: View) {
        dialog.dismissDialog()
    }

}
