/*
 * Declares a final class in this package with no fields or methods.
 */
package androidx.compose.ui.text.input;

public final class OooO0oo {
}
