/*
 * An empty final class with no fields and no methods of its own.
 */
package androidx.webkit.internal;

public final class OoooO0_2 {}
