package com.alsatro.sdk.util;

import android.content.Context;

import com.alsatro.sdk.common.proto.Configuration;
import com.alsatro.sdk.config.ConfigManager;
import com.alsatro.sdk.constant.ApiConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Files the SDK keeps in the app's cache: downloaded ad videos. A download is written under a name
 * ending ".download" (9 characters), which VideoDownloader strips once the file is complete. And
 * the last server configuration, applied again at the next start.
 */
public class ConfigFileStore {
    private static File configFile(Context context) {
        return new File(context.getFilesDir(), "bx_ads_config");
    }

    // Applies the configuration saved by the last successful request, if any.
    public static void init(Context context) {
        File file = configFile(context);
        if (!file.exists()) {
            return;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            Configuration.ConfigurationResponse response = Configuration.ConfigurationResponse.parseFrom(in);
            ConfigManager.getInstance().applyConfiguration(response.getConfiguration(), false);
        } catch (Throwable e) {
            Logger2.error("读取本地配置异常: " + e);
        }
    }

    public static void saveConfig(Context context, byte[] data) {
        try (FileOutputStream out = new FileOutputStream(configFile(context))) {
            out.write(data);
        } catch (Throwable e) {
            Logger2.error("保存配置异常: " + e);
        }
    }

    // Deletes downloaded ad videos older than the cache expiry.
    public static void store(Context context) {
        File[] files = new File(context.getCacheDir(), "bx_ads_video").listFiles();
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            if (now - file.lastModified() > ApiConstants.CACHE_EXPIRY_MILLIS) {
                file.delete();
            }
        }
    }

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
