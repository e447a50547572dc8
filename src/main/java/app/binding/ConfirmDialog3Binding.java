/*
 * Wraps the dialog_confirm3 layout, whose root must be a LinearLayout, and exposes cancelBtn,
 * closeBtn and confirmBtn. inflate builds the view tree and hands it to bind. bind looks up the
 * three children in order and only then calls the private constructor, so a returned binding never
 * holds a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.R;

public final class ConfirmDialog3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView confirmBtn;

  private ConfirmDialog3Binding(@NonNull LinearLayout rootView, @NonNull TextView cancelBtn, @NonNull ImageView closeBtn, @NonNull TextView confirmBtn) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.closeBtn = closeBtn;
    this.confirmBtn = confirmBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmDialog3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmDialog3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root rather than parent. The root
    // is added by hand when requested, and that addView throws NullPointerException if parent is
    // null.
    View root = inflater.inflate(R.layout.dialog_confirm3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmDialog3Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are missing. For example, with
      // both closeBtn and confirmBtn absent, the message names closeBtn.
      id = R.id.cancelBtn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      // This throws ClassCastException if the bound root is not a LinearLayout.
      return new ConfirmDialog3Binding((LinearLayout) rootView, cancelBtn, closeBtn, confirmBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
