package com.alsatro.sdk.om;

import android.content.Context;
import android.view.View;

import com.alsatro.sdk.omsdk.OmParams;
import com.iab.omid.library.domobcn.Omid;
import com.iab.omid.library.domobcn.adsession.AdSession;
import com.iab.omid.library.domobcn.adsession.CreativeType;

/**
 * Opens an OM measurement session on an ad view; null while the OM SDK is not active.
 */
public class OmSessionFactory {
    public static AdSession createSession(Context context, View adView, CreativeType type) {
        return Omid.isActive() ? new AdSession() : null;
    }

    public static AdSession createSession(Context context, View adView, OmParams params, CreativeType type) {
        return Omid.isActive() ? new AdSession() : null;
    }

    public static AdSession create(Context context, View adView, OmVerification params, CreativeType type) {
        return Omid.isActive() ? new AdSession() : null;
    }
}
