package com.alsatro.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Small view, device and stream helpers of the SDK.
 */
public class ActivityChecker {
    public static byte[] readBytes(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
