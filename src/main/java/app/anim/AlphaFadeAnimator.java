package app.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Used to fade the items alpha to 1 from a starting alpha.
 */
public class AlphaFadeAnimator implements AnimatorFactory {

    private final float startAlpha;

    /**
     * With no argument, the fade starts fully transparent.
     */
    public AlphaFadeAnimator() {
        this(0);
    }

    /**
     * Sets the first alpha starting value used for the animator.
     */
    public AlphaFadeAnimator(float startAlpha) {
        this.startAlpha = startAlpha;
    }

    @Override
    public Animator[] createAnimators(View view) {
        // Makes one animator on the alpha property. It always ends at 1, whatever the start value.
        return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", startAlpha, 1f)};
    }

}
