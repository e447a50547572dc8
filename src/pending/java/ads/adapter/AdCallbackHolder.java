/*
 * Holds the optional load callback that subclasses read through the protected callback field.
 */
package ads.adapter;

import adapi.AdLoadCallback;

public class AdCallbackHolder {

    protected AdLoadCallback callback;

    public void setCallback(AdLoadCallback callback) {
        this.callback = callback;
    }
}
