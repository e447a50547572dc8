package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.obvavex.base.R;

/**
 * Binding for R.layout.dialog_vip_remind. VIP renewal reminder: buttons, percent, avatars, renew count and countdown.
 */
public final class VipRemindBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View cancelButton;

  @NonNull
  public final View confirmButton;

  @NonNull
  public final TextView dVipRemindPercent;

  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final ImageView dVipRemindRenewHead1;

  @NonNull
  public final ImageView dVipRemindRenewHead2;

  @NonNull
  public final ImageView dVipRemindRenewHead3;

  @NonNull
  public final TextView renewCount;

  @NonNull
  public final TextView hours;

  @NonNull
  public final TextView minutes;

  private VipRemindBinding(@NonNull View rootView, @NonNull View cancelButton, @NonNull View
      confirmButton, @NonNull TextView dVipRemindPercent, @NonNull LottieAnimationView lottie,
      @NonNull ImageView dVipRemindRenewHead1, @NonNull ImageView dVipRemindRenewHead2, @NonNull
      ImageView dVipRemindRenewHead3, @NonNull TextView renewCount, @NonNull TextView hours,
      @NonNull TextView minutes) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.dVipRemindPercent = dVipRemindPercent;
    this.lottie = lottie;
    this.dVipRemindRenewHead1 = dVipRemindRenewHead1;
    this.dVipRemindRenewHead2 = dVipRemindRenewHead2;
    this.dVipRemindRenewHead3 = dVipRemindRenewHead3;
    this.renewCount = renewCount;
    this.hours = hours;
    this.minutes = minutes;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VipRemindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; a null parent with attachToParent true
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_vip_remind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipRemindBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.cancelButton;
      View cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      View confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.dVipRemindPercent;
      TextView dVipRemindPercent = ViewBindings.findChildViewById(rootView, id);
      if (dVipRemindPercent == null) {
        break missingId;
      }

      id = R.id.lottie;
      LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, id);
      if (lottie == null) {
        break missingId;
      }

      id = R.id.dVipRemindRenewHead1;
      ImageView dVipRemindRenewHead1 = ViewBindings.findChildViewById(rootView, id);
      if (dVipRemindRenewHead1 == null) {
        break missingId;
      }

      id = R.id.dVipRemindRenewHead2;
      ImageView dVipRemindRenewHead2 = ViewBindings.findChildViewById(rootView, id);
      if (dVipRemindRenewHead2 == null) {
        break missingId;
      }

      id = R.id.dVipRemindRenewHead3;
      ImageView dVipRemindRenewHead3 = ViewBindings.findChildViewById(rootView, id);
      if (dVipRemindRenewHead3 == null) {
        break missingId;
      }

      id = R.id.renewCount;
      TextView renewCount = ViewBindings.findChildViewById(rootView, id);
      if (renewCount == null) {
        break missingId;
      }

      id = R.id.hours;
      TextView hours = ViewBindings.findChildViewById(rootView, id);
      if (hours == null) {
        break missingId;
      }

      id = R.id.minutes;
      TextView minutes = ViewBindings.findChildViewById(rootView, id);
      if (minutes == null) {
        break missingId;
      }

      return new VipRemindBinding((View) rootView, cancelButton, confirmButton, dVipRemindPercent,
          lottie, dVipRemindRenewHead1, dVipRemindRenewHead2, dVipRemindRenewHead3, renewCount,
          hours, minutes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
