// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. A configured unit fills with a plain placeholder ad (see core/api/StandInAds).
package com.torvolia.core.api;

/** What an ad that filled reports about itself. */
public class TUAdInfo {
    private String networkName = "";
    private double ecpm;
    private String currency = "USD";
    private String networkPlacementId = "";
    private String adsourceId = "";
    private String format = "";

    public TUAdInfo(String networkName, String networkPlacementId, String format) {
        this.networkName = networkName;
        this.networkPlacementId = networkPlacementId;
        this.format = format;
    }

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
