/*
 * Holds an OM verification's vendor key, script URL and parameters, all fixed at construction;
 * OmSessionFactory.createSession takes it as its parameter type.
 */
package com.alsatro.sdk.omsdk;

/**
 * An ad's OM verification: the vendor, its script URL and its parameters.
 */
public class OmParams {
    private final String vendorKey;
    private final String scriptUrl;
    private final String parameters;

    public OmParams(String vendorKey, String scriptUrl, String parameters) {
        this.vendorKey = vendorKey;
        this.scriptUrl = scriptUrl;
        this.parameters = parameters;
    }

    public String getVendorKey() {
        return vendorKey;
    }

    public String getScriptUrl() {
        return scriptUrl;
    }

    public String getParameters() {
        return parameters;
    }

    @Override
    public String toString() {
        // Concatenation prints any missing value as the text "null".
        return "OmParams{vendorKey=" + vendorKey + ", scriptUrl=" + scriptUrl + ", parameters=" + parameters + "}";
    }
}
