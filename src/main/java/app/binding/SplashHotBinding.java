/*
 * Gives typed access to the four required children of home_activity_splash_hot. inflate produces
 * the view tree and passes its root to bind. bind resolves adContainer, llRadReel, tvRadReel and
 * vEmpty in that order, throwing on the first one missing, and only then calls the private
 * constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obvavex.base.R;

/**
 * Binding for R.layout.home_activity_splash_hot. Hot-start splash: the ad container over the current screen.
 */
public final class SplashHotBinding implements ViewBinding {
  /**
   * Root as plain View; bind does not cast it, so any root class works.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final LinearLayout llRadReel;

  @NonNull
  public final TextView tvRadReel;

  /**
   * Declared as View, so bind checks only that some view carries this id.
   */
  @NonNull
  public final View vEmpty;

  private SplashHotBinding(@NonNull View rootView, @NonNull FrameLayout adContainer, @NonNull
      LinearLayout llRadReel, @NonNull TextView tvRadReel, @NonNull View vEmpty) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.llRadReel = llRadReel;
    this.tvRadReel = tvRadReel;
    this.vEmpty = vEmpty;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashHotBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: no LayoutParams are generated for the root until a caller adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashHotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; a null parent with attachToParent true
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.home_activity_splash_hot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashHotBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Breaking out of this block goes to the throw, carrying the last id tried; e.g. a missing
    // tvRadReel gives a message ending in id/tvRadReel.
    missingId: {
      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.llRadReel;
      LinearLayout llRadReel = ViewBindings.findChildViewById(rootView, id);
      if (llRadReel == null) {
        break missingId;
      }

      id = R.id.tvRadReel;
      TextView tvRadReel = ViewBindings.findChildViewById(rootView, id);
      if (tvRadReel == null) {
        break missingId;
      }

      id = R.id.vEmpty;
      View vEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vEmpty == null) {
        break missingId;
      }

      // Reached only after all four lookups succeeded.
      return new SplashHotBinding((View) rootView, adContainer, llRadReel, tvRadReel, vEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked NullPointerException, so a layout missing one of these ids fails at bind time
    // rather than later, at first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
