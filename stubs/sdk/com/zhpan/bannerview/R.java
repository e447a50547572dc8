// Stand-in for the BannerViewPager library (com.zhpan.bannerview), which no registry the build
// reaches serves: the one id of its own that the app looks up, the inner ViewPager2 of a banner.
package com.zhpan.bannerview;

public final class R {
    public static final class id {
        public static final int vp_main = 0x0fb00001;
    }
}
