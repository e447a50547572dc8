/*
 * Runs the ad SDK's one-time init for the adapter, shared by every adapter instance through a
 * single lazily created instance. The app key comes from the manifest metadata, and the init
 * config is tagged with the same "source" entry used for ad requests. A static flag remembers
 * success, so later calls skip init and report success at once. Callers must pass a non-null
 * callback, because it is invoked without a null check.
 */
package com.dravivan.sdk.mediation.topon;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.dravivan.sdk.InitConfiguration;
import com.dravivan.sdk.core.InitCallback;
import com.dravivan.sdk.core.DravivanAds;
import com.torvolia.core.api.TUInitMediation;
import com.vallania.sdk.flow.model.ComponentError;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class VallaNiaInitManager extends TUInitMediation {
    private static final String TAG = "VallaniaTopon";
    /**
     * Static, and set true only after DravivanAds.init succeeds. An error resets it so the next
     * call retries. Calls that arrive before the first success completes each start their own
     * init.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean();
    private VallaNiaInitManager() {

    }

    /**
     * The holder class is loaded only on the first getInstance call, and the JVM's class
     * initialization makes that creation thread-safe.
     */
    private static class InnerHolder {
        public static final VallaNiaInitManager instance = new VallaNiaInitManager();
    }

    public static VallaNiaInitManager getInstance() {
        return InnerHolder.instance;
    }
    /**
     * Returns null when the manifest has no metadata, no "dravivan_app_key" entry, or the package
     * is not found. A null key is still passed to the builder.
     */
    private String retrieveAppKeyFromMetadata(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != appInfo.metaData) {
                return appInfo.metaData.getString("dravivan_app_key");
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return null;
    }

    /**
     * Runs init when the flag is not set, otherwise calls callback.onSuccess on the caller's
     * thread before returning.
     */
    public void init(Context context, boolean isDebug, final InitCallback callback) {
        Log.i(TAG, "[TopOnAdapter] initialized, " + "initialized = " + initialized.get());
         if (!initialized.get()) {
            String appKey = retrieveAppKeyFromMetadata(context);
            // Logs only whether the key is empty, never its value.
            Log.i(TAG, "[TopOnAdapter] initialize, " + "appKey = " + (TextUtils.isEmpty(appKey) ? "empty" : "set"));
            Map<String, Object> mLocalExtra = new HashMap<String,Object>();
            // Tags the init config with the same "source" value that ad requests carry.
            mLocalExtra.put(TopOnConstant.KEY_AD_MEDIATION, TopOnConstant.ADAPTER_PLAT);
            InitConfiguration configuration  = new InitConfiguration.Builder()
                    .appKey(appKey)
                    .logEnable(isDebug)
                    .localExtra(mLocalExtra).build();
            DravivanAds.init(configuration, new InitCallback() {
                @Override
                public void onSuccess() {
                    initialized.set(true);
                    Log.i(TAG, "[TopOnAdapter] initialize, " + "onSuccess");
                    callback.onSuccess();
                }

                @Override
                public void onError(ComponentError error) {
                    // Clears the flag so that the next init call tries again.
                    initialized.set(false);
                    Log.i(TAG, "[TopOnAdapter] initialize, " + "result = " + error);
                    callback.onError(error);
                }
            });
        } else {
             Log.i(TAG, "[TopOnAdapter] initialized, " + "callback success");
             callback.onSuccess();
        }

    }
}
