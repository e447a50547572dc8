/*
 * Binds the transparent login layout, resolving eleven child views by id and exposing them under
 * descriptive names, such as closeIcon for ivClose. inflate builds the tree and passes its root to
 * bind. bind checks each id in turn, stops at the first missing one and puts that id's resource
 * name into the exception. The bonus frame is published twice, as loginBonusLayout and
 * llLoginBonus, so both names reach the same object.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.R;

public final class LoginTransparentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group only references other views by id. Changing its visibility applies to
   * the views it references.
   */
  @NonNull
  public final Group facebookLoginGroup;

  @NonNull
  public final ImageView facebookLoginIcon;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final LinearLayout facebookLoginLayout;

  @NonNull
  public final LinearLayout googleLoginLayout;

  @NonNull
  public final FrameLayout loginBonusLayout;

  /** The same view as loginBonusLayout, under its id name. */
  @NonNull
  public final FrameLayout llLoginBonus;

  @NonNull
  public final TextView loginBonusNumber;

  @NonNull
  public final LinearLayout logoLayout;

  @NonNull
  public final TextView introText;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final TextView titleText;

  /**
   * Takes one argument fewer than there are public view fields, because loginBonusLayout also
   * fills llLoginBonus.
   */
  private LoginTransparentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group facebookLoginGroup, @NonNull ImageView facebookLoginIcon,
      @NonNull ImageView closeIcon, @NonNull LinearLayout facebookLoginLayout,
      @NonNull LinearLayout googleLoginLayout, @NonNull FrameLayout loginBonusLayout,
      @NonNull TextView loginBonusNumber, @NonNull LinearLayout logoLayout,
      @NonNull TextView introText, @NonNull TextView privacyText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.facebookLoginGroup = facebookLoginGroup;
    this.facebookLoginIcon = facebookLoginIcon;
    this.closeIcon = closeIcon;
    this.facebookLoginLayout = facebookLoginLayout;
    this.googleLoginLayout = googleLoginLayout;
    this.loginBonusLayout = loginBonusLayout;
    // Both fields hold the same FrameLayout, so a change made through either name shows through
    // the other.
    this.llLoginBonus = loginBonusLayout;
    this.loginBonusNumber = loginBonusNumber;
    this.logoLayout = logoLayout;
    this.introText = introText;
    this.privacyText = privacyText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginTransparentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginTransparentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root, which bind needs as rootView. Attaching
    // happens afterwards via addView, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.user_activity_login_transparent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginTransparentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Example: if ll_googleLogin is absent, the four ids before it are found and id still holds
    // R.id.ll_googleLogin at the break. The lookups after it never run, and the exception message
    // ends with "id/ll_googleLogin".
    missingId: {
      id = R.id.facebook_login_group;
      Group facebookLoginGroup = ViewBindings.findChildViewById(rootView, id);
      if (facebookLoginGroup == null) {
        break missingId;
      }

      id = R.id.facebook_login_icon;
      ImageView facebookLoginIcon = ViewBindings.findChildViewById(rootView, id);
      if (facebookLoginIcon == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_facebookLogin;
      LinearLayout llFacebookLogin = ViewBindings.findChildViewById(rootView, id);
      if (llFacebookLogin == null) {
        break missingId;
      }

      id = R.id.ll_googleLogin;
      LinearLayout llGoogleLogin = ViewBindings.findChildViewById(rootView, id);
      if (llGoogleLogin == null) {
        break missingId;
      }

      id = R.id.ll_loginBonus;
      FrameLayout llLoginBonus = ViewBindings.findChildViewById(rootView, id);
      if (llLoginBonus == null) {
        break missingId;
      }

      id = R.id.ll_loginBonusNumber;
      TextView llLoginBonusNumber = ViewBindings.findChildViewById(rootView, id);
      if (llLoginBonusNumber == null) {
        break missingId;
      }

      id = R.id.ll_logo;
      LinearLayout llLogo = ViewBindings.findChildViewById(rootView, id);
      if (llLogo == null) {
        break missingId;
      }

      id = R.id.tvIntro;
      TextView tvIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvIntro == null) {
        break missingId;
      }

      id = R.id.tvPrivacy;
      TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      // Here tvTitle is bound as a plain TextView, so the view with this id must be a TextView or
      // a subclass of it. Otherwise the assignment throws ClassCastException.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Arguments follow the lookup order. ivClose lands in closeIcon, and the ll_ and tv ids map
      // to the Layout, Number and Text names in the same sequence.
      return new LoginTransparentBinding((ConstraintLayout) rootView, facebookLoginGroup,
          facebookLoginIcon, ivClose, llFacebookLogin, llGoogleLogin, llLoginBonus,
          llLoginBonusNumber, llLogo, tvIntro, tvPrivacy, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
