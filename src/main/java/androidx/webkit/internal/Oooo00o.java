/*
 * An empty final class; it declares no fields and no methods.
 */
package androidx.webkit.internal;

public final class Oooo00o {}
