package com.alsatro.sdk.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * The Uri the reward player plays a downloaded video from.
 */
public class FileUriHelper {
    public static Uri getUri(Context context, File file) {
        return Uri.fromFile(file);
    }
}
