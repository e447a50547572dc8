package com.alsatro.sdk.util;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * The hashed form of a device id (MD5, hex) that the SDK sends instead of the id.
 */
public class IdEncoder {
    public static String encode(String id) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(id.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Throwable e) {
            return "";
        }
    }
}
