/*
 * Wraps the home_activity_splash layout in typed references to seven child views found by id.
 * inflate and bind are the only ways to get an instance. inflate creates the tree under an
 * optional parent and delegates to bind, which checks the children in field order and throws
 * naming the first absent one before anything is constructed. The root may be any View, since it
 * is never cast to a narrower type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obvavex.base.R;

/**
 * Binding for R.layout.home_activity_splash. Cold-start splash: ad container, operation-slot image and its skip countdown.
 */
public final class SplashBinding implements ViewBinding {
  /**
   * Held as plain View, so bind accepts a root of any class and getRoot returns View.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout flAd;

  @NonNull
  public final ImageView ivSlot;

  @NonNull
  public final RelativeLayout rlSkip;

  @NonNull
  public final TextView tvSkip;

  @NonNull
  public final LinearLayout llRadReel;

  @NonNull
  public final TextView tvRadReel;

  /**
   * Plain View: any view class with this id satisfies bind.
   */
  @NonNull
  public final View vEmpty;

  /**
   * Reached only from bind, after each argument has been checked for null.
   */
  private SplashBinding(@NonNull View rootView, @NonNull FrameLayout flAd, @NonNull ImageView
      ivSlot, @NonNull RelativeLayout rlSkip, @NonNull TextView tvSkip, @NonNull LinearLayout
      llRadReel, @NonNull TextView tvRadReel, @NonNull View vEmpty) {
    this.rootView = rootView;
    this.flAd = flAd;
    this.ivSlot = ivSlot;
    this.rlSkip = rlSkip;
    this.tvSkip = tvSkip;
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
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root gets no parent-generated LayoutParams until a caller
    // adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; a null parent with attachToParent true
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.home_activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A break here skips the return and lands on the throw with id left at the failed lookup, e.g.
    // R.id.tvSkip when only flAd, ivSlot and rlSkip were found.
    missingId: {
      id = R.id.flAd;
      FrameLayout flAd = ViewBindings.findChildViewById(rootView, id);
      if (flAd == null) {
        break missingId;
      }

      id = R.id.ivSlot;
      ImageView ivSlot = ViewBindings.findChildViewById(rootView, id);
      if (ivSlot == null) {
        break missingId;
      }

      id = R.id.rlSkip;
      RelativeLayout rlSkip = ViewBindings.findChildViewById(rootView, id);
      if (rlSkip == null) {
        break missingId;
      }

      id = R.id.tvSkip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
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

      // Every field is non-null from here on; the (View) cast is a no-op.
      return new SplashBinding((View) rootView, flAd, ivSlot, rlSkip, tvSkip, llRadReel, tvRadReel,
          vEmpty);
    }
    // Converts the int id to its package:type/entry name so the message is readable; an id absent
    // from these resources would make this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
