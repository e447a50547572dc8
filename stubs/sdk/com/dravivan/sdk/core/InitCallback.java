// Stand-in for the ad network SDK (com.dravivan / com.vallania), which no registry serves: only the
// members the project calls. It serves no ads: every load and bid reports "no fill".
package com.dravivan.sdk.core;

import com.vallania.sdk.flow.model.ComponentError;

public interface InitCallback {
    void onSuccess();

    void onError(ComponentError error);
}
