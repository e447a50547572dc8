package com.alsatro.sdk.om;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The OM SDK script that is injected into HTML creatives, read once from the raw resource
 * bx_omsdk_v1_1_5_3; empty when the app ships none.
 */
public class OmScriptProvider {
    private static String script;

    public static synchronized String getScript(Context context) {
        if (script == null) {
            script = "";
            int id = context.getResources().getIdentifier("bx_omsdk_v1_1_5_3", "raw", context.getPackageName());
            if (id != 0) {
                try (InputStream in = context.getResources().openRawResource(id)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    script = out.toString("UTF-8");
                } catch (Throwable e) {
                    script = "";
                }
            }
        }
        return script;
    }
}
