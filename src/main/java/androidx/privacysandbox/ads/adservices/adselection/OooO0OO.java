/*
 * An empty final class that declares no fields and no methods.
 */
package androidx.privacysandbox.ads.adservices.adselection;

public final class OooO0OO {}
