/*
 * Declares a final class in this package with no fields or methods.
 */
package androidx.core.content.pm;

public final class OoooOo0_2 {
}
