/*
 * An empty final class; it has no fields and no methods.
 */
package androidx.webkit.internal;

public final class OoooOO0_2 {}
