// Stand-in for the ad network SDK (com.dravivan / com.vallania), which no registry serves: only the
// members the project calls. A unit that DravivanAds configures fills with the mediation stand-in's
// placeholder (StandInAds); any other unit gets "no fill".
package com.dravivan.sdk.core;

import com.vallania.sdk.flow.model.ComponentError;

public interface InitCallback {
    void onSuccess();

    void onError(ComponentError error);
}
