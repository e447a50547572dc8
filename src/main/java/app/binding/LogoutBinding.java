/*
 * Binds the account deletion sheet layout: an agreement text, a tick box, a tip line, confirm and
 * cancel text buttons, and a bottom container. bind looks up the six children in order and
 * constructs the binding only after all are found, so every field is non-null. Callers can inflate
 * through either inflate method or bind a root they already hold.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obvavex.base.R;

/**
 * Binding for R.layout.user_dialog_cancel. Account deletion sheet: agreement, tick box, countdown tip and buttons.
 */
public final class LogoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvAgreement;

  /**
   * Declared as TextView, so a Button subclass under this id is also accepted.
   */
  @NonNull
  public final TextView btnConfirm;

  /**
   * The only CheckBox here; its checked state is read or changed by the caller, not by this class.
   */
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView tvTip;

  /**
   * The one container field; its child views are reached through the layout, not through separate
   * fields here.
   */
  @NonNull
  public final LinearLayout llBottom;

  /**
   * Only bind calls this, and the argument order matches the lookup order.
   */
  private LogoutBinding(@NonNull View rootView, @NonNull TextView tvAgreement, @NonNull TextView
      btnConfirm, @NonNull CheckBox checkBox, @NonNull TextView btnCancel, @NonNull TextView tvTip,
      @NonNull LinearLayout llBottom) {
    this.rootView = rootView;
    this.tvAgreement = tvAgreement;
    this.btnConfirm = btnConfirm;
    this.checkBox = checkBox;
    this.btnCancel = btnCancel;
    this.tvTip = tvTip;
    this.llBottom = llBottom;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LogoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is returned unattached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; a null parent with attachToParent true
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.user_dialog_cancel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // tvAgreement is searched first and llBottom last; with checkBox and tvTip both absent, the
      // message names checkBox.
      id = R.id.tvAgreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.llBottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      return new LogoutBinding((View) rootView, tvAgreement, btnConfirm, checkBox, btnCancel, tvTip,
          llBottom);
    }
    // Reached only through a break, so id is always a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
