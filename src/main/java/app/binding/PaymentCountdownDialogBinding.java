/*
 * Binds the dialog_package_discounts layout, whose root must be a LinearLayout, exposing a close
 * image, a pay text button and nine text views for amounts, prices and a minute, second and
 * hundredths countdown. bind looks up the ten children in order, stops at the first missing one
 * and throws a NullPointerException naming it; only when all are found does it cast the root and
 * build the binding. Both inflate paths end in bind.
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

/**
 * Every field is set once, through the private constructor, which only bind calls.
 */
public final class PaymentCountdownDialogBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so bind's cast fails with ClassCastException when handed a root of
   * another class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView moneyText;

  @NonNull
  public final TextView presentTotalText;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final TextView minuteText;

  @NonNull
  public final TextView secondText;

  /**
   * Minutes, seconds and hundredths sit in three separate TextViews, so each part is updated on
   * its own.
   */
  @NonNull
  public final TextView hundredthsText;

  @NonNull
  public final TextView originalPriceText;

  @NonNull
  public final TextView formattedPriceText;

  @NonNull
  public final TextView payButton;

  private PaymentCountdownDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull TextView moneyText, @NonNull TextView presentTotalText, @NonNull TextView discountText, @NonNull TextView minuteText, @NonNull TextView secondText, @NonNull TextView hundredthsText, @NonNull TextView originalPriceText, @NonNull TextView formattedPriceText, @NonNull TextView payButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.moneyText = moneyText;
    this.presentTotalText = presentTotalText;
    this.discountText = discountText;
    this.minuteText = minuteText;
    this.secondText = secondText;
    this.hundredthsText = hundredthsText;
    this.originalPriceText = originalPriceText;
    this.formattedPriceText = formattedPriceText;
    this.payButton = payButton;
  }

  /**
   * Returns the narrower LinearLayout type, which Java allows for an override of
   * ViewBinding.getRoot.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentCountdownDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root comes back detached and the inflater has no container to build
    // layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentCountdownDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the returned view is the layout root rather than
    // parent, which is what bind and its cast expect.
    View root = inflater.inflate(R.layout.dialog_package_discounts, parent, false);
    // Adding happens here instead of inside the inflater; with attachToParent true and a null
    // parent, this call throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so the root is already in parent when the lookups take place.
    return bind(root);
  }

  @NonNull
  public static PaymentCountdownDialogBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break it names the view that was not found.
    int id;
    // The labelled block's only normal exit is the return inside; each failed lookup breaks to the
    // throw after it.
    missingId: {
      // For example, with closeButton and moneyText found but no presentTotalText, the break
      // leaves id as R.id.presentTotalText, and the seven views after it are not searched.
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.moneyText;
      TextView moneyText = ViewBindings.findChildViewById(rootView, id);
      if (moneyText == null) {
        break missingId;
      }

      id = R.id.presentTotalText;
      TextView presentTotalText = ViewBindings.findChildViewById(rootView, id);
      if (presentTotalText == null) {
        break missingId;
      }

      id = R.id.discountText;
      TextView discountText = ViewBindings.findChildViewById(rootView, id);
      if (discountText == null) {
        break missingId;
      }

      id = R.id.minuteText;
      TextView minuteText = ViewBindings.findChildViewById(rootView, id);
      if (minuteText == null) {
        break missingId;
      }

      id = R.id.secondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.hundredthsText;
      TextView hundredthsText = ViewBindings.findChildViewById(rootView, id);
      if (hundredthsText == null) {
        break missingId;
      }

      id = R.id.originalPriceText;
      TextView originalPriceText = ViewBindings.findChildViewById(rootView, id);
      if (originalPriceText == null) {
        break missingId;
      }

      id = R.id.formattedPriceText;
      TextView formattedPriceText = ViewBindings.findChildViewById(rootView, id);
      if (formattedPriceText == null) {
        break missingId;
      }

      id = R.id.payButton;
      TextView payButton = ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all ten lookups succeed, so a missing child is
      // reported before a wrong root type.
      return new PaymentCountdownDialogBinding((LinearLayout) rootView, closeButton, moneyText, presentTotalText, discountText, minuteText, secondText, hundredthsText, originalPriceText, formattedPriceText, payButton);
    }
    // getResourceName yields a name of the form package:id/entry, and throws
    // Resources.NotFoundException itself if these resources do not know id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
