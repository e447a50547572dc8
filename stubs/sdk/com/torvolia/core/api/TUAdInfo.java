// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. It serves no ads: every load reports "no fill" through the caller's listener.
package com.torvolia.core.api;

/** What an ad that filled reports about itself. The stand-in never fills, so none is made by it. */
public class TUAdInfo {
    private String networkName = "";
    private double ecpm;
    private String currency = "USD";
    private String networkPlacementId = "";
    private String adsourceId = "";
    private String format = "";

    public String getNetworkName() {
        return networkName;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getCurrency() {
        return currency;
    }

    public String getNetworkPlacementId() {
        return networkPlacementId;
    }

    public String getAdsourceId() {
        return adsourceId;
    }

    public String getFormat() {
        return format;
    }
}
