/*
 * An empty final class that declares no fields and no methods.
 */
package androidx.privacysandbox.ads.adservices.appsetid;

public final class OooO0OO {}
