// Stand-in for the ad network SDK's per-ad metadata (com.vallania), which no registry serves: only
// the members the project reads.
package com.vallania.sdk.base.common.metadata;

public class AdConfig {
    /** The consent string the ad's response carried; empty when it carried none. */
    public String consentString = "";
    /** Whether that consent string grants publishing private information. */
    public boolean consentGranted;
}
