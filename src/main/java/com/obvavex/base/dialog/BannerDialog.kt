/*
 * Shows an image carousel in a dialog that closes on an outside touch. loadContentView inflates
 * the binding. showBanners shows the dialog, styles the pager, sets an adapter whose callback
 * closes the dialog, and passes the list to create.
 */
package com.obvavex.base.dialog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import com.obvavex.base.base.BaseActivity
import app.binding.BannerBinding

class BannerDialog(activity: BaseActivity) : BaseDialog(activity) {
    private lateinit var binding: BannerBinding

    override fun loadContentView(context: Context?): View {
        binding = BannerBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun initView(view: View?) {}

    override fun isCanceledOnTouchOutside(): Boolean {
        return true
    }

    /**
     * binding is set only in loadContentView, so that must have run before this reaches
     * bannerPager, or the lateinit read throws. data goes to create unchanged and may be null.
     */
    fun showBanners(data:List<String>?) {
        super.showSafely()
        // 配置轮播控件，再设置适配器和数据
        with(binding.bannerPager){
            setPageStyle(0)
            setAutoPlay(false)
            setIndicatorSlideMode(4)
            setIndicatorGravity(0)
            setRoundCorner(6)

            // The first colour is white at partial alpha and the second is opaque white.
            setIndicatorSliderColor(Color.parseColor("#59FFFFFF"), Color.parseColor("#FFFFFF"))

            setIndicatorStyle(0)

            setAdapter(FeedbackImageAdapter{
                dismissDialog()
            })

            create(data)
        }
    }

}
