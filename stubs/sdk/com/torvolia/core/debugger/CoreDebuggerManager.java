// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. A configured unit fills with a plain placeholder ad (see core/api/StandInAds).
package com.torvolia.core.debugger;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvolia.core.api.TUSDK;
import com.torvolia.core.debugger.api.DebuggerDeviceInfo;
import com.torvolia.core.debugger.api.DebuggerSdkInfo;
import com.torvolia.core.debugger.api.IDeviceInfoGetter;
import com.torvolia.core.debugger.api.IOnlinePlcCfgGetter;
import com.torvolia.core.debugger.api.ISdkInfoGetter;

import org.json.JSONObject;

import java.util.UUID;

/** Answers the debugger from the stand-in's state; requests to the SDK's server fail. */
public class CoreDebuggerManager {
    private static final CoreDebuggerManager INSTANCE = new CoreDebuggerManager();
    private static final String NO_SERVER = "The mediation SDK stand-in has no placement server.";

    public static CoreDebuggerManager getInstance() {
        return INSTANCE;
    }

    public DebuggerSdkInfo getSdkInfo() {
        return new DebuggerSdkInfo(TUSDK.isInitialized(), TUSDK.getAppId(), TUSDK.getSDKVersionName());
    }

    public void setDeviceInfoGetter(Context context, IDeviceInfoGetter getter) {
        if (getter != null) getter.onDeviceInfoCallback(new DebuggerDeviceInfo(advertisingId(context)));
    }

    /** The device's advertising id, as Play services gives it: made once, then kept. */
    private static String advertisingId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("torvolia_sdk_device", Context.MODE_PRIVATE);
        String id = sp.getString("gaid", "");
        if (id.isEmpty()) sp.edit().putString("gaid", id = UUID.randomUUID().toString()).apply();
        return id;
    }

    public void setSdkInfoGetter(ISdkInfoGetter getter) {
        if (getter != null) getter.onSdkInfoCallback(getSdkInfo());
    }

    public void reqPlacementConfig(Context context, String debugKey, final IOnlinePlcCfgGetter getter) {
        fail(getter);
    }

    public void reqPlacementGroupInfo(Context context, String placementId, String debugKey, IOnlinePlcCfgGetter getter) {
        fail(getter);
    }

    public void reqPlacementStrategy(Context context, String placementId, String debugKey, JSONObject wfJsonObj,
                                     IOnlinePlcCfgGetter getter) {
        fail(getter);
    }

    private static void fail(final IOnlinePlcCfgGetter getter) {
        TUSDK.post(new Runnable() {
            @Override
            public void run() {
                if (getter != null) getter.onOnlinePlcCfgError(NO_SERVER);
            }
        });
    }
}
