/*
 * Binds the dialog_single_subs layout: its LinearLayout root and seven required TextView children
 * become final fields. inflate builds the tree and hands the root to bind. bind looks up each
 * child by id in field order, aborts at the first miss with a NullPointerException naming that id,
 * and otherwise casts the root and builds the object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.R;

public final class SubscribeDialogBinding implements ViewBinding {
  /**
   * LinearLayout so getRoot can return the narrower type; the cast in bind enforces it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * All seven children are TextViews, buttons included; a view with one of these ids but an
   * unrelated class makes bind throw ClassCastException.
   */
  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView priceView;

  @NonNull
  public final TextView singleSubsOriginPrice;

  @NonNull
  public final TextView singleSubsDesc;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView cancelButton;

  private SubscribeDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView, @NonNull TextView subtitleView, @NonNull TextView priceView, @NonNull TextView singleSubsOriginPrice, @NonNull TextView singleSubsDesc, @NonNull TextView confirmButton, @NonNull TextView cancelButton) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.priceView = priceView;
    this.singleSubsOriginPrice = singleSubsOriginPrice;
    this.singleSubsDesc = singleSubsDesc;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscribeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes produce no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscribeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that root is the layout root, not the parent; when
    // attachToParent is true, a null parent throws NullPointerException on the addView call.
    View root = inflater.inflate(R.layout.dialog_single_subs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscribeDialogBinding bind(@NonNull View rootView) {
    int id;
    // Any break jumps to the throw after the block, with id left at the lookup that returned null.
    missingId: {
      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.subtitleView;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.priceView;
      TextView priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.single_subs_origin_price;
      TextView singleSubsOriginPrice = ViewBindings.findChildViewById(rootView, id);
      if (singleSubsOriginPrice == null) {
        break missingId;
      }

      id = R.id.single_subs_desc;
      TextView singleSubsDesc = ViewBindings.findChildViewById(rootView, id);
      if (singleSubsDesc == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // Reached only when all seven views exist; a root that is not a LinearLayout fails here with
      // ClassCastException.
      return new SubscribeDialogBinding((LinearLayout) rootView, titleView, subtitleView, priceView, singleSubsOriginPrice, singleSubsDesc, confirmButton, cancelButton);
    }
    // Example: if confirmButton is missing, id is R.id.confirmButton and the message ends with
    // id/confirmButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
