/*
 * An empty final class; it has no fields and no methods.
 */
package androidx.privacysandbox.ads.adservices.measurement;

public final class Oooo00o {}
