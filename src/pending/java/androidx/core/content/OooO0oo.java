/*
 * Binds a Class and an inner Predicate, both fixed at construction, into one Predicate. Its test
 * passes both stored values, along with the tested argument, to the static helper ʿ on
 * IntentSanitizer.Builder. Negate, and, and or each delegate to androidx.core.util helpers,
 * passing this instance.
 */
package androidx.core.content;

import androidx.core.util.Predicate;

public final class OooO0oo implements Predicate {
    public final Class ʻ;
    public final Predicate ʼ;

    public OooO0oo(Class c, Predicate p) {
        this.ʻ = c;
        this.ʼ = p;
    }

    @Override
    public final boolean test(Object arg) {
        return IntentSanitizer.Builder.ʿ(this.ʻ, this.ʼ, arg);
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
