/*
 * Holds typed references to the children of the home_activity_compilation layout so callers reach
 * them without findViewById. Callers get an instance from inflate, which inflates the layout and
 * hands the root to bind, or they call bind directly on a root they already have. bind resolves
 * eleven required children by id and only then builds the object through the private constructor.
 * The binding keeps no other state and does no work after construction, so every field is fixed
 * once the object exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.obvavex.base.R;
import com.obvavex.base.widget.superView.SuperLinearLayout;

/**
 * Binding for R.layout.home_activity_compilation. The play screen's episode pager and its lock panel (the layout HomeCompilationBinding binds too).
 */
public final class PlayDetailsBinding implements ViewBinding {
  /**
   * Root of the inflated layout, typed as plain View so the root element can be any view class;
   * getRoot returns it unchanged.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout flLock;

  @NonNull
  public final ViewPager2 vpPlayContainer;

  @NonNull
  public final LinearLayout llOpenRechargeDialog;

  @NonNull
  public final LinearLayout llAdMobLock;

  /**
   * SuperLinearLayout from the base widget package; bind assigns the lookup result to this type,
   * so a view with this id of another class makes bind throw ClassCastException.
   */
  @NonNull
  public final SuperLinearLayout llKLock;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvRequireBeans;

  /**
   * AppCompat SwitchCompat rather than the platform Switch; the element with this id must be that
   * class or a subclass for bind to succeed.
   */
  @NonNull
  public final SwitchCompat swAutoFree;

  @NonNull
  public final TextView tvRequire;

  @NonNull
  public final TextView tvAdTitle;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Private: the only caller is bind, which has already checked each view for null, so every
   * public field is non-null for the life of the object.
   */
  private PlayDetailsBinding(@NonNull View rootView, @NonNull FrameLayout flLock, @NonNull
      ViewPager2 vpPlayContainer, @NonNull LinearLayout llOpenRechargeDialog, @NonNull LinearLayout
      llAdMobLock, @NonNull SuperLinearLayout llKLock, @NonNull TextView tvTitle, @NonNull TextView
      tvRequireBeans, @NonNull SwitchCompat swAutoFree, @NonNull TextView tvRequire, @NonNull
      TextView tvAdTitle, @NonNull ImageView ivLogo) {
    this.rootView = rootView;
    this.flLock = flLock;
    this.vpPlayContainer = vpPlayContainer;
    this.llOpenRechargeDialog = llOpenRechargeDialog;
    this.llAdMobLock = llAdMobLock;
    this.llKLock = llKLock;
    this.tvTitle = tvTitle;
    this.tvRequireBeans = tvRequireBeans;
    this.swAutoFree = swAutoFree;
    this.tvRequire = tvRequire;
    this.tvAdTitle = tvAdTitle;
    this.ivLogo = ivLogo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: no parent generates LayoutParams from the root's layout_ attributes, so whoever
    // later adds getRoot() to a container supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; a null parent with attachToParent true
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.home_activity_compilation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayDetailsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Labelled block: any break jumps past the return to the throw below, with id still holding
    // the id whose lookup failed.
    missingId: {
      id = R.id.flLock;
      FrameLayout flLock = ViewBindings.findChildViewById(rootView, id);
      if (flLock == null) {
        break missingId;
      }

      id = R.id.vpPlayContainer;
      ViewPager2 vpPlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (vpPlayContainer == null) {
        break missingId;
      }

      id = R.id.llOpenRechargeDialog;
      LinearLayout llOpenRechargeDialog = ViewBindings.findChildViewById(rootView, id);
      if (llOpenRechargeDialog == null) {
        break missingId;
      }

      id = R.id.llAdMobLock;
      LinearLayout llAdMobLock = ViewBindings.findChildViewById(rootView, id);
      if (llAdMobLock == null) {
        break missingId;
      }

      id = R.id.llKLock;
      SuperLinearLayout llKLock = ViewBindings.findChildViewById(rootView, id);
      if (llKLock == null) {
        break missingId;
      }

      // Example: if the first five lookups succeed and this one returns null, id stays
      // R.id.tvTitle and the exception text is the fixed prefix followed by a name ending in
      // id/tvTitle.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvRequireBeans;
      TextView tvRequireBeans = ViewBindings.findChildViewById(rootView, id);
      if (tvRequireBeans == null) {
        break missingId;
      }

      id = R.id.swAutoFree;
      SwitchCompat swAutoFree = ViewBindings.findChildViewById(rootView, id);
      if (swAutoFree == null) {
        break missingId;
      }

      id = R.id.tvRequire;
      TextView tvRequire = ViewBindings.findChildViewById(rootView, id);
      if (tvRequire == null) {
        break missingId;
      }

      id = R.id.tvAdTitle;
      TextView tvAdTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAdTitle == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null; the (View) cast has no effect.
      return new PlayDetailsBinding((View) rootView, flLock, vpPlayContainer, llOpenRechargeDialog,
          llAdMobLock, llKLock, tvTitle, tvRequireBeans, swAutoFree, tvRequire, tvAdTitle, ivLogo);
    }
    // getResourceName turns the numeric id into package:type/entry form for the message; an id
    // unknown to these resources would make it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an unchecked NullPointerException, so callers that want to
    // recover must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
