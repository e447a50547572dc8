/*
 * Wraps the dialog_h5_failed layout: a ConstraintLayout root containing a body container, a
 * button, a close icon and two text views. inflate builds the tree and delegates to bind, which
 * resolves all five views by ID. The holder is built only once each view is found; a missing one
 * becomes a NullPointerException naming its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.R;
import com.obvavex.base.widget.superView.SuperConstraintLayout;
import com.obvavex.base.widget.superView.SuperTextview;

public final class H5FailedDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names differ from their resource IDs: this one is looked up as R.id.d_h5_failed_body,
   * and the other four use the same d_h5_failed_ prefix. A search of the layout therefore needs
   * the d_ names, not the field names.
   */
  @NonNull
  public final SuperConstraintLayout h5FailedBody;

  @NonNull
  public final SuperTextview h5FailedBtn;

  @NonNull
  public final ImageView h5FailedClose;

  @NonNull
  public final TextView h5FailedDesc;

  @NonNull
  public final TextView h5FailedTitle;

  private H5FailedDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull SuperConstraintLayout h5FailedBody, @NonNull SuperTextview h5FailedBtn,
      @NonNull ImageView h5FailedClose, @NonNull TextView h5FailedDesc,
      @NonNull TextView h5FailedTitle) {
    this.rootView = rootView;
    this.h5FailedBody = h5FailedBody;
    this.h5FailedBtn = h5FailedBtn;
    this.h5FailedClose = h5FailedClose;
    this.h5FailedDesc = h5FailedDesc;
    this.h5FailedTitle = h5FailedTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static H5FailedDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static H5FailedDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the return value is the dialog root. When attachToParent is
    // true, the root is added to parent by hand, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_h5_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static H5FailedDialogBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // If the body view is missing, id is left at R.id.d_h5_failed_body, and the thrown message
      // carries that resource name, not the field name h5FailedBody.
      id = R.id.d_h5_failed_body;
      SuperConstraintLayout h5FailedBody = ViewBindings.findChildViewById(rootView, id);
      if (h5FailedBody == null) {
        break missingId;
      }

      id = R.id.d_h5_failed_btn;
      SuperTextview h5FailedBtn = ViewBindings.findChildViewById(rootView, id);
      if (h5FailedBtn == null) {
        break missingId;
      }

      id = R.id.d_h5_failed_close;
      ImageView h5FailedClose = ViewBindings.findChildViewById(rootView, id);
      if (h5FailedClose == null) {
        break missingId;
      }

      id = R.id.d_h5_failed_desc;
      TextView h5FailedDesc = ViewBindings.findChildViewById(rootView, id);
      if (h5FailedDesc == null) {
        break missingId;
      }

      id = R.id.d_h5_failed_title;
      TextView h5FailedTitle = ViewBindings.findChildViewById(rootView, id);
      if (h5FailedTitle == null) {
        break missingId;
      }

      // Casting to ConstraintLayout means the root of the bound tree must be that class or a
      // subclass.
      return new H5FailedDialogBinding((ConstraintLayout) rootView, h5FailedBody, h5FailedBtn,
          h5FailedClose, h5FailedDesc, h5FailedTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
