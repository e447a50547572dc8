/*
 * Holds the three values an OM verification is described by, the vendor key, the script URL and
 * its parameters, fixed when the object is built.
 */
package com.alsatro.sdk.om;

/**
 * A banner video's OM verification: the vendor, its script URL and its parameters.
 */
public class OmVerification {
    private final String vendorKey;
    private final String scriptUrl;
    private final String parameters;

    public OmVerification(String vendorKey, String scriptUrl, String parameters) {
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
        // String concatenation prints a missing value as "null", for example vendorKey=null.
        return "OmVerification{vendorKey=" + vendorKey + ", scriptUrl=" + scriptUrl + ", parameters=" + parameters + "}";
    }
}
