package com.alsatro.sdk.util;

import android.view.View;

/**
 * Click listener of the ad views; a subclass overrides onViewClick or onClicked (the same event).
 */
public abstract class ViewClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public void onViewClick(View v) {
        onClicked(v);
    }

    public void onClicked(View v) {
    }
}
