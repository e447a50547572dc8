/*
 * Declares a final class in this package with no fields or methods.
 */
package androidx.compose.ui.platform;

public final class Oooooo0_2 {
}
