/*
 * Gives typed access to the usr_activity_set layout, whose root is a RelativeLayout holding
 * settings rows, a lock icon, a title view and an empty view. inflate builds that tree and passes
 * its root to bind. The single-argument overload inflates without a parent. bind finds each
 * required child in a fixed order and throws on the first missing id. Otherwise it calls the
 * private constructor, which fills some fields in pairs from one argument, so the binding has more
 * fields than found views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.R;
import com.obvavex.base.widget.KVCombinationView;
import com.obvavex.base.widget.TitleView;

public final class SettingsBinding implements ViewBinding {
  /**
   * Private and returned by getRoot. It is the rootView given to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout autoUnlockItem;

  @NonNull
  public final KVCombinationView cancelItem;

  @NonNull
  public final KVCombinationView clearItem;

  @NonNull
  public final KVCombinationView languageItem;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final KVCombinationView privacyPolicyItem;

  @NonNull
  public final KVCombinationView loginOutText;

  /** The same view as loginOutText, under its id name. */
  @NonNull
  public final KVCombinationView tvLoginOut;

  @NonNull
  public final KVCombinationView selfInformationItem;

  @NonNull
  public final KVCombinationView switchServerItem;

  /** The same view as switchServerItem, under its id name. */
  @NonNull
  public final KVCombinationView kvSwitchServer;

  @NonNull
  public final KVCombinationView thirdInformationItem;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final KVCombinationView updateItem;

  @NonNull
  public final KVCombinationView userAgreeItem;

  @NonNull
  public final View emptyView;

  /** The same view as emptyView, under its id name. */
  @NonNull
  public final View vEmpty;

  /**
   * Private, so bind is the only source of instances. Taking one argument per found view, it fills
   * seventeen fields from fifteen parameters, because three arguments are each stored twice.
   */
  private SettingsBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ImageView lockIcon, @NonNull RelativeLayout autoUnlockItem,
      @NonNull KVCombinationView cancelItem, @NonNull KVCombinationView clearItem,
      @NonNull KVCombinationView languageItem, @NonNull KVCombinationView privacyPolicyItem,
      @NonNull KVCombinationView selfInformationItem, @NonNull KVCombinationView switchServerItem,
      @NonNull KVCombinationView thirdInformationItem, @NonNull KVCombinationView updateItem,
      @NonNull KVCombinationView userAgreeItem, @NonNull KVCombinationView loginOutText,
      @NonNull TitleView titleView, @NonNull View emptyView) {
    this.rootLayout = rootLayout;
    this.loginOutText = loginOutText;
    this.tvLoginOut = loginOutText;
    this.lockIcon = lockIcon;
    this.titleView = titleView;
    this.autoUnlockItem = autoUnlockItem;
    this.cancelItem = cancelItem;
    this.clearItem = clearItem;
    this.languageItem = languageItem;
    this.privacyPolicyItem = privacyPolicyItem;
    this.selfInformationItem = selfInformationItem;
    this.switchServerItem = switchServerItem;
    this.kvSwitchServer = switchServerItem;
    this.thirdInformationItem = thirdInformationItem;
    this.updateItem = updateItem;
    this.userAgreeItem = userAgreeItem;
    this.emptyView = emptyView;
    this.vEmpty = emptyView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  /**
   * Passes a null parent and false, so the root is neither attached nor given LayoutParams by any
   * parent. Placing the view is left to the caller.
   */
  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent while attaching is false lets parent's type build root's LayoutParams from the
    // layout attributes without attaching it yet.
    View root = inflater.inflate(R.layout.usr_activity_set, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true. If bind then throws, root stays added
      // to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches only below rootView, so the root itself cannot supply any of these ids. The root must
   * be a RelativeLayout for the final cast.
   */
  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception below.
    int id;
    missingId: {
      // The first lookup in the fixed order. If ivLock and kvUpdate are both missing, the
      // exception names only ivLock, because the lookups after it never run.
      id = R.id.ivLock;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.kvAutoUnlock;
      // kvAutoUnlock is bound as a RelativeLayout while the other kv ids are KVCombinationView.
      // The variable's declared type decides what class the layout must use, and a mismatch throws
      // ClassCastException at this assignment.
      RelativeLayout autoUnlockItem = ViewBindings.findChildViewById(rootView, id);
      if (autoUnlockItem == null) {
        break missingId;
      }

      id = R.id.kvCancel;
      KVCombinationView cancelItem = ViewBindings.findChildViewById(rootView, id);
      if (cancelItem == null) {
        break missingId;
      }

      id = R.id.kvClear;
      KVCombinationView clearItem = ViewBindings.findChildViewById(rootView, id);
      if (clearItem == null) {
        break missingId;
      }

      id = R.id.kvLanguage;
      KVCombinationView languageItem = ViewBindings.findChildViewById(rootView, id);
      if (languageItem == null) {
        break missingId;
      }

      id = R.id.kvPrivacyPolicy;
      KVCombinationView privacyPolicyItem = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyItem == null) {
        break missingId;
      }

      id = R.id.kvSelfInformation;
      KVCombinationView selfInformationItem = ViewBindings.findChildViewById(rootView, id);
      if (selfInformationItem == null) {
        break missingId;
      }

      id = R.id.kvSwitchServer;
      KVCombinationView switchServerItem = ViewBindings.findChildViewById(rootView, id);
      if (switchServerItem == null) {
        break missingId;
      }

      id = R.id.kvThirdInformation;
      KVCombinationView thirdInformationItem = ViewBindings.findChildViewById(rootView, id);
      if (thirdInformationItem == null) {
        break missingId;
      }

      id = R.id.kvUpdate;
      KVCombinationView updateItem = ViewBindings.findChildViewById(rootView, id);
      if (updateItem == null) {
        break missingId;
      }

      id = R.id.kvUserAgree;
      KVCombinationView userAgreeItem = ViewBindings.findChildViewById(rootView, id);
      if (userAgreeItem == null) {
        break missingId;
      }

      id = R.id.tvLoginOut;
      // This single lookup supplies both loginOutText and tvLoginOut in the constructor.
      KVCombinationView loginOutText = ViewBindings.findChildViewById(rootView, id);
      if (loginOutText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.vEmpty;
      // Declared as plain View, so any widget class under vEmpty passes. Only its presence is
      // checked.
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // Arguments are positional and follow the constructor, not the field order. The cast on
      // rootView runs only after every lookup has succeeded.
      return new SettingsBinding((RelativeLayout) rootView, lockIcon, autoUnlockItem, cancelItem,
          clearItem, languageItem, privacyPolicyItem, selfInformationItem, switchServerItem,
          thirdInformationItem, updateItem, userAgreeItem, loginOutText, titleView, emptyView);
    }
    // id still holds the failed lookup's id, so the message names the first required view that was
    // missing, for example tvTitle when every id before it was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
