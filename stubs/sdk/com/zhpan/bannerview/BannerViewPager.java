// Stand-in for the BannerViewPager library (com.zhpan.bannerview), which no registry the build
// reaches serves: a ViewPager2 that pages through the adapter's items. Page style, reveal width,
// margins, looping, auto-play and the indicator settings are accepted and not drawn.
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/**
 * A RelativeLayout around one ViewPager2 that pages through the adapter's items once create hands
 * them over; unlike the library, where these calls set up looping, auto-play, page style, margins,
 * corners and the indicator, every such setter here ignores its arguments and only returns this.
 */
public class BannerViewPager<T> extends RelativeLayout {
    private final ViewPager2 viewPager;
    private final CompositePageTransformer pageTransformer = new CompositePageTransformer();
    private BaseBannerAdapter<T> adapter;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        viewPager.setId(R.id.vp_main);
        viewPager.setPageTransformer(pageTransformer);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public void create(List<? extends T> data) {
        if (adapter == null) return;
        adapter.setData(data);
        viewPager.setAdapter(adapter);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
    }

    public BannerViewPager<T> registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        viewPager.registerOnPageChangeCallback(callback);
        return this;
    }

    public BannerViewPager<T> addPageTransformer(ViewPager2.PageTransformer transformer) {
        pageTransformer.addTransformer(transformer);
        return this;
    }

    public BannerViewPager<T> setOffScreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
        return this;
    }

    public BannerViewPager<T> setPageStyle(int pageStyle) { return this; }

    public BannerViewPager<T> setAutoPlay(boolean autoPlay) { return this; }

    public BannerViewPager<T> setInterval(int interval) { return this; }

    public BannerViewPager<T> setCanLoop(boolean canLoop) { return this; }

    public BannerViewPager<T> setRevealWidth(int revealWidth) { return this; }

    public BannerViewPager<T> setPageMargin(int pageMargin) { return this; }

    public BannerViewPager<T> setScrollDuration(int scrollDuration) { return this; }

    public BannerViewPager<T> setRoundCorner(int radius) { return this; }

    public BannerViewPager<T> setIndicatorStyle(int indicatorStyle) { return this; }

    public BannerViewPager<T> setIndicatorSlideMode(int slideMode) { return this; }

    public BannerViewPager<T> setIndicatorGravity(int gravity) { return this; }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) { return this; }

    public BannerViewPager<T> setIndicatorSliderWidth(int normalWidth, int checkedWidth) { return this; }

    public BannerViewPager<T> setIndicatorHeight(int height) { return this; }

    public BannerViewPager<T> setIndicatorSliderGap(int gap) { return this; }

    public BannerViewPager<T> setIndicatorVisibility(int visibility) { return this; }

    public BannerViewPager<T> setIndicatorMargin(int left, int top, int right, int bottom) { return this; }
}
