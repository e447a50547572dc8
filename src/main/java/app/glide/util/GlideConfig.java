/*
 * Holds two constants: a null log tag and an enabled flag.
 */
package app.glide.util;

public final class GlideConfig {

    public static final String LOG_TAG = null;
    public static final boolean ENABLED = true;

}
