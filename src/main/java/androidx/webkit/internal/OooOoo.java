/*
 * Returns a fresh Android TracingConfig.Builder from one static factory method on each call.
 */
package androidx.webkit.internal;

import android.webkit.TracingConfig;

public final class OooOoo {

  public static TracingConfig.Builder ʻ() {
    return new TracingConfig.Builder();
  }
}
