package app.anim;

import android.animation.Animator;
import android.view.View;

/**
 * Supplies the animators to run on a given view, possibly several.
 */
public interface AnimatorFactory {

    /**
     * Used to create the item animator.
     */
    Animator[] createAnimators(View view);

}
