/*
 * An empty final class that declares no fields and no methods.
 */
package androidx.webkit.internal;

public final class OoooOOO_2 {}
