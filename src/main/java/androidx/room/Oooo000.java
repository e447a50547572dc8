/*
 * An empty final class with no fields and no methods of its own.
 */
package androidx.room;

public final class Oooo000 {}
