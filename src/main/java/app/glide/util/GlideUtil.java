/*
 * Returns Glide request managers for a context, a view or an activity by delegating straight to
 * Glide.with. The manager's lifecycle follows the object passed in, so the overload chosen decides
 * when requests are paused or cleared.
 */
package app.glide.util;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Glide's request manager for a context, a view or an activity.
 */
public final class GlideUtil {
    @NonNull
    public static RequestManager with(@NonNull Context context) {
        return Glide.with(context);
    }

    /**
     * Uses the fragment or activity that holds the view for the lifecycle.
     */
    @NonNull
    public static RequestManager with(@NonNull View view) {
        return Glide.with(view);
    }

    @NonNull
    public static RequestManager with(@NonNull FragmentActivity activity) {
        return Glide.with(activity);
    }
}
