/*
 * Binds the dialog_vip_remind layout, whose root must be a LinearLayout, to ten typed child
 * fields. inflate creates the tree and forwards the root to bind. bind looks up each child by id
 * in field order, throws NullPointerException naming the first one missing, and otherwise casts
 * the root and constructs the binding. The LottieAnimationView field ties this binding to the
 * Lottie library.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.airbnb.lottie.LottieAnimationView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.R;

public final class VipRemindBinding implements ViewBinding {
  /**
   * Narrowed to LinearLayout so callers can use getRoot without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * LottieAnimationView from the Lottie library; the element with this id must be that class or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final TextView dVipRemindPercent;

  @NonNull
  public final TextView hours;

  @NonNull
  public final TextView minutes;

  @NonNull
  public final TextView renewCount;

  /**
   * The three head image fields use distinct ids, each required; if any one of them is missing,
   * bind fails.
   */
  @NonNull
  public final ImageView dVipRemindRenewHead1;

  @NonNull
  public final ImageView dVipRemindRenewHead2;

  @NonNull
  public final ImageView dVipRemindRenewHead3;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView cancelButton;

  /**
   * Private, so every instance comes from bind with all ten references checked.
   */
  private VipRemindBinding(@NonNull LinearLayout rootView, @NonNull LottieAnimationView lottie, @NonNull TextView dVipRemindPercent, @NonNull TextView hours, @NonNull TextView minutes, @NonNull TextView renewCount, @NonNull ImageView dVipRemindRenewHead1, @NonNull ImageView dVipRemindRenewHead2, @NonNull ImageView dVipRemindRenewHead3, @NonNull TextView confirmButton, @NonNull TextView cancelButton) {
    this.rootView = rootView;
    this.lottie = lottie;
    this.dVipRemindPercent = dVipRemindPercent;
    this.hours = hours;
    this.minutes = minutes;
    this.renewCount = renewCount;
    this.dVipRemindRenewHead1 = dVipRemindRenewHead1;
    this.dVipRemindRenewHead2 = dVipRemindRenewHead2;
    this.dVipRemindRenewHead3 = dVipRemindRenewHead3;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipRemindBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no LayoutParams are generated for the root from its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root; attaching, if requested,
    // happens next and needs a non-null parent or it throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_vip_remind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipRemindBinding bind(@NonNull View rootView) {
    int id;
    // A break anywhere in this block jumps to the throw below with id left at the failed lookup;
    // the return is reached only when all ten are found.
    missingId: {
      id = R.id.lottie;
      LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, id);
      if (lottie == null) {
        break missingId;
      }

      id = R.id.d_vip_remind_percent;
      TextView dVipRemindPercent = ViewBindings.findChildViewById(rootView, id);
      if (dVipRemindPercent == null) {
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

      id = R.id.renewCount;
      TextView renewCount = ViewBindings.findChildViewById(rootView, id);
      if (renewCount == null) {
        break missingId;
      }

      id = R.id.d_vip_remind_renew_head1;
      ImageView dVipRemindRenewHead1 = ViewBindings.findChildViewById(rootView, id);
      if (dVipRemindRenewHead1 == null) {
        break missingId;
      }

      id = R.id.d_vip_remind_renew_head2;
      ImageView dVipRemindRenewHead2 = ViewBindings.findChildViewById(rootView, id);
      if (dVipRemindRenewHead2 == null) {
        break missingId;
      }

      // Example: if the first two heads are found but this lookup returns null, id stays
      // R.id.d_vip_remind_renew_head3 and the message ends with id/d_vip_remind_renew_head3.
      id = R.id.d_vip_remind_renew_head3;
      ImageView dVipRemindRenewHead3 = ViewBindings.findChildViewById(rootView, id);
      if (dVipRemindRenewHead3 == null) {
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

      // A root of any class other than LinearLayout fails this cast with ClassCastException.
      return new VipRemindBinding((LinearLayout) rootView, lottie, dVipRemindPercent, hours, minutes, renewCount, dVipRemindRenewHead1, dVipRemindRenewHead2, dVipRemindRenewHead3, confirmButton, cancelButton);
    }
    // getResourceName gives the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
