package app.glide.util;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Each method casts Glide's request manager to AppRequestManager. If Glide returns another type,
 * the cast throws ClassCastException.
 */
public final class GlideUtil {
    @NonNull
    public static AppRequestManager with(@NonNull Context context) {
        return (AppRequestManager) Glide.with(context);
    }

    @NonNull
    public static AppRequestManager with(@NonNull View view) {
        return (AppRequestManager) Glide.with(view);
    }

    @NonNull
    public static AppRequestManager with(@NonNull FragmentActivity activity) {
        return (AppRequestManager) Glide.with(activity);
    }
}
