/*
 * An empty final class with no declared fields or methods at all.
 */
package androidx.privacysandbox.ads.adservices.customaudience;

public final class OooOoo {}
