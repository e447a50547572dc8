package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obvavex.base.R;
import com.obvavex.base.widget.superView.SuperTextview;

/**
 * Binding for R.layout.account_activity_bind_mobile. Bind a phone number by SMS code.
 */
public final class BindMobileBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View vEmpty;

  @NonNull
  public final EditText etMobile;

  @NonNull
  public final SuperTextview btnSend;

  @NonNull
  public final SuperTextview btnBind;

  @NonNull
  public final EditText etCode;

  private BindMobileBinding(@NonNull View rootView, @NonNull View vEmpty, @NonNull EditText
      etMobile, @NonNull SuperTextview btnSend, @NonNull SuperTextview btnBind, @NonNull EditText
      etCode) {
    this.rootView = rootView;
    this.vEmpty = vEmpty;
    this.etMobile = etMobile;
    this.btnSend = btnSend;
    this.btnBind = btnBind;
    this.etCode = etCode;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BindMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BindMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; a null parent with attachToParent true
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.account_activity_bind_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BindMobileBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.vEmpty;
      View vEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vEmpty == null) {
        break missingId;
      }

      id = R.id.etMobile;
      EditText etMobile = ViewBindings.findChildViewById(rootView, id);
      if (etMobile == null) {
        break missingId;
      }

      id = R.id.btnSend;
      SuperTextview btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btnBind;
      SuperTextview btnBind = ViewBindings.findChildViewById(rootView, id);
      if (btnBind == null) {
        break missingId;
      }

      id = R.id.etCode;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      return new BindMobileBinding((View) rootView, vEmpty, etMobile, btnSend, btnBind, etCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
