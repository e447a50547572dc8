// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry serves in a usable
// version: a version number (major.minor.micro).
package com.google.android.gms.ads;

public class VersionInfo {
    private final int majorVersion;
    private final int minorVersion;
    private final int microVersion;

    public VersionInfo(int majorVersion, int minorVersion, int microVersion) {
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
        this.microVersion = microVersion;
    }

    public int getMajorVersion() {
        return majorVersion;
    }

    public int getMinorVersion() {
        return minorVersion;
    }

    public int getMicroVersion() {
        return microVersion;
    }
}
