/*
 * An empty final class; it declares no fields and no methods.
 */
package androidx.privacysandbox.ads.adservices.customaudience;

public final class OooO0oo {}
