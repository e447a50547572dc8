package com.alsatro.sdk.util;

import android.content.Context;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Files the SDK keeps in the app's cache: downloaded ad videos. A download is written under a name
 * ending ".download" (9 characters), which VideoDownloader strips once the file is complete.
 */
public class ConfigFileStore {
    public static File getDownloadFile(Context context, String url) {
        File dir = new File(context.getCacheDir(), "bx_ads_video");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, md5(url) + ".download");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Throwable e) {
            return String.valueOf(text.hashCode());
        }
    }
}
