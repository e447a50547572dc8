// Stand-in for the ad network SDK (com.dravivan / com.vallania), which no registry serves: only the
// members the project calls. A unit that DravivanAds configures fills with the mediation stand-in's
// placeholder (StandInAds); any other unit gets "no fill".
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
