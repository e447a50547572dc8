/*
 * Shows a popup that cannot be cancelled and holds a single promotional image loaded from
 * recommendBean.imageUrl. Every showDialog call goes through bindContent. It uses the root view
 * that initView saved to wire the image and close button, reports a "Popup_show" action, then
 * calls the base showDialog and sets the dim. Tapping the image opens recommendBean.jumpUrl as a
 * deep link, reports "Popup_click" and dismisses the dialog. The close button only dismisses.
 */
package com.obvavex.base.dialog

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.obvavex.base.R
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.model.RecommendBean
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.util.DeepLinkRouter

class RecommendActDialog(context: Context, private val recommendBean: RecommendBean) :
    BaseDialog(context) {

    /**
     * Set by initView. While it is null, each rootView?.let step in bindContent is skipped, but
     * the show report, the base showDialog and the dim still run.
     */
    private var rootView: View? = null
    override fun getLayoutId(): Int {
        return R.layout.dialog_recommend_act
    }

    override fun initView(view: View) {
        this.rootView = view
    }

    /**
     * Together with isCancelable, this stops outside touches and cancel from closing the dialog.
     * In this code it closes only through the image or close handlers, both of which call
     * dismissDialog.
     */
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
     * Sends every show through bindContent so the image, listeners and show event are set up
     * before the base dialog appears.
     */
    override fun showDialog() {
        bindContent(false);
    }

    /**
     * Sends the same pop_type and id fields as trackShow; only eventName differs.
     */
    fun trackClick() {
        AppInitializer.reportAction(NewActionModel(
            eventName = "Popup_click",
            pop_type = recommendBean.popType.toString(),
            id = recommendBean.id.toString(),
        ))
    }

    fun trackShow() {
        AppInitializer.reportAction(NewActionModel(
            eventName = "Popup_show",
            pop_type = recommendBean.popType.toString(),
            id = recommendBean.id.toString(),
        ))
    }

    /**
     * Each step looks up its view again, so a missing ivImgAct or ivCloseRecommend makes only that
     * step a no-op.
     */
    fun bindContent(showAd: Boolean) {
        rootView?.let { view ->
            val imageView = view.findViewById<ImageView>(R.id.ivImgAct)
            imageView?.visibility = View.VISIBLE
        }
        rootView?.let { root ->
            val imageView = root.findViewById<ImageView>(R.id.ivImgAct)
            imageView?.let {
                Glide.with(it)
                    .load(recommendBean.imageUrl)
                    .into(it)
            }
        }
        rootView?.let { root ->
            root.findViewById<View>(R.id.ivImgAct)?.setOnClickListener {
                onActionClick(this@RecommendActDialog, it)
            }
        }
        rootView?.let { root ->
            root.findViewById<View>(R.id.ivCloseRecommend)?.setOnClickListener { v ->
                onCloseClick(this@RecommendActDialog, v)
            }
        }

        // The show is reported before the base dialog is shown, and setDimAmount runs after it.
        trackShow();
        super.showDialog()
        //设置遮罩透明度 0-1
        setDimAmount(0.85f)
    }

    /**
     * Order: the deep link opens first, then the click is reported, then the dialog is dismissed.
     * Uri.parse receives jumpUrl as it is.
     */
    private fun onActionClick(dialog: RecommendActDialog, it: View) {
        DeepLinkRouter.jumpDeepLink(Uri.parse(dialog.recommendBean.jumpUrl))
        dialog.trackClick();
        dialog.dismissDialog()
    }

    /**
     * Dismisses without reporting any action.
     */
    private fun onCloseClick(dialog: RecommendActDialog, view: View) {
        dialog.dismissDialog()
    }
}
