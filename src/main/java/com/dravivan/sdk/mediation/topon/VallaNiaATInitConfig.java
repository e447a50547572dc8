/*
 * Starts the shared SDK init when the mediation framework constructs this config, and ignores the
 * result: both callbacks are empty.
 */
package com.dravivan.sdk.mediation.topon;

import android.content.Context;

import com.dravivan.sdk.core.InitCallback;
import com.torvolia.core.api.TUInitConfig;
import com.vallania.sdk.flow.model.ComponentError;

public class VallaNiaATInitConfig extends TUInitConfig {

    public VallaNiaATInitConfig(Context context, boolean isDebug) {
        VallaNiaInitManager.getInstance().init(context, isDebug, new InitCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(ComponentError componentError) {

            }
        });
    }
}
