/*
 * Tests a value by casting it to String and handing it to the static check ˆ on
 * IntentSanitizer.Builder. A non-String argument therefore throws ClassCastException before that
 * check runs. Negate, and, and or are built by androidx.core.util helpers.
 */
package androidx.core.content;

import androidx.core.util.Predicate;

public final class OooOOo implements Predicate {
    @Override
    public final boolean test(Object arg) {
        return IntentSanitizer.Builder.ˆ((String) arg);
    }

    @Override
    public Predicate negate() {
        return androidx.core.util.OooOO0O_2.ʼ(this);
    }

    @Override
    public Predicate and(Predicate other) {
        return androidx.core.util.OooOO0O_2.ʻ(this, other);
    }

    @Override
    public Predicate or(Predicate other) {
        return androidx.core.util.OooOO0O_2.ʽ(this, other);
    }
}
