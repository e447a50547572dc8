/*
 * A single static, no-argument void method with an empty body forms the whole class.
 */
package androidx.privacysandbox.ads.adservices.measurement;

public final class OooOooO {
  /** Does nothing. */
  public static void ʻ() {}
}
