/*
 * Returns a new, unconfigured Android CustomAudience.Builder on every call to its single static
 * method.
 */
package androidx.privacysandbox.ads.adservices.customaudience;

public final class OooOOo {

  public static android.adservices.customaudience.CustomAudience.Builder ʻ() {
    return new android.adservices.customaudience.CustomAudience.Builder();
  }
}
