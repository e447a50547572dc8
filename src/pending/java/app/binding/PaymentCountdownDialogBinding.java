package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obvavex.base.R;

/**
 * Binding for R.layout.dialog_package_discounts. Discount package with a payment countdown.
 */
public final class PaymentCountdownDialogBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView moneyText;

  @NonNull
  public final TextView presentTotalText;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final TextView originalPriceText;

  @NonNull
  public final TextView formattedPriceText;

  @NonNull
  public final View payButton;

  @NonNull
  public final View closeButton;

  @NonNull
  public final TextView minuteText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView hundredthsText;

  private PaymentCountdownDialogBinding(@NonNull View rootView, @NonNull TextView moneyText,
      @NonNull TextView presentTotalText, @NonNull TextView discountText, @NonNull TextView
      originalPriceText, @NonNull TextView formattedPriceText, @NonNull View payButton, @NonNull
      View closeButton, @NonNull TextView minuteText, @NonNull TextView secondText, @NonNull
      TextView hundredthsText) {
    this.rootView = rootView;
    this.moneyText = moneyText;
    this.presentTotalText = presentTotalText;
    this.discountText = discountText;
    this.originalPriceText = originalPriceText;
    this.formattedPriceText = formattedPriceText;
    this.payButton = payButton;
    this.closeButton = closeButton;
    this.minuteText = minuteText;
    this.secondText = secondText;
    this.hundredthsText = hundredthsText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentCountdownDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentCountdownDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; a null parent with attachToParent true
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_package_discounts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentCountdownDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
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
      View payButton = ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      View closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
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

      return new PaymentCountdownDialogBinding((View) rootView, moneyText, presentTotalText,
          discountText, originalPriceText, formattedPriceText, payButton, closeButton, minuteText,
          secondText, hundredthsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
