package com.alsatro.sdk.common.interfaces;

/**
 * The SDK's configuration as BlueXSdk.config() exposes it (SdkConfig2 implements it).
 */
public interface ConfigInterface {
    String getSdkVersion();

    int getModeCode();
}
