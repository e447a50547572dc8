/*
 * An empty final class; it has no fields and no methods.
 */
package androidx.privacysandbox.ads.adservices.adselection;

public final class OooO0oo {}
