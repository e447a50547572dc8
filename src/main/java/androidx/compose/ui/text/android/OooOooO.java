/*
 * Declares a final class in this package with no fields or methods.
 */
package androidx.compose.ui.text.android;

public final class OooOooO {
}
