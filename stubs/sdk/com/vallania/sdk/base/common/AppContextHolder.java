// Stand-in for the ad network SDK (com.dravivan / com.vallania), which no registry serves: only the
// members the project calls. It serves no ads: every load and bid reports "no fill".
package com.vallania.sdk.base.common;

import android.content.Context;

public class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();
    private Context context;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

}
