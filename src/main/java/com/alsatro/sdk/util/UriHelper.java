package com.alsatro.sdk.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * The Uri the banner video plays a downloaded file from.
 */
public class UriHelper {
    public static Uri toUri(Context context, File file) {
        return Uri.fromFile(file);
    }
}
