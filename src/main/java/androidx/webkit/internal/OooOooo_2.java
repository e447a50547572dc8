/*
 * An empty final class; it has no fields and no methods.
 */
package androidx.webkit.internal;

public final class OooOooo_2 {}
