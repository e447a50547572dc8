// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. A configured unit fills with a plain placeholder ad (see core/api/StandInAds).
package com.torvolia.nativead.api;

import android.view.View;

import java.util.List;

public class TUNativePrepareInfo {
    private View titleView;
    private View descView;
    private View iconView;
    private View mainImageView;
    private View ctaView;
    private List<View> clickViewList;

    public View getTitleView() {
        return titleView;
    }

    public void setTitleView(View titleView) {
        this.titleView = titleView;
    }

    public View getDescView() {
        return descView;
    }

    public void setDescView(View descView) {
        this.descView = descView;
    }

    public View getIconView() {
        return iconView;
    }

    public void setIconView(View iconView) {
        this.iconView = iconView;
    }

    public View getMainImageView() {
        return mainImageView;
    }

    public void setMainImageView(View mainImageView) {
        this.mainImageView = mainImageView;
    }

    public View getCtaView() {
        return ctaView;
    }

    public void setCtaView(View ctaView) {
        this.ctaView = ctaView;
    }

    public List<View> getClickViewList() {
        return clickViewList;
    }

    public void setClickViewList(List<View> clickViewList) {
        this.clickViewList = clickViewList;
    }
}
