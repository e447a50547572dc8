/*
 * An empty final class with no declared fields or methods at all.
 */
package androidx.webkit.internal;

public final class OoooOOo_2 {}
