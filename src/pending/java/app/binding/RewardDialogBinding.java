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
 * Binding for R.layout.dialog_social_batch_reward. Reward dialog: the VIP or bonus group with amount, unit and buttons.
 */
public final class RewardDialogBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View socialBatchRewardVipGroup;

  @NonNull
  public final View socialBatchRewardBonusGroup;

  @NonNull
  public final TextView socialBatchRewardVipAmount;

  @NonNull
  public final TextView socialBatchRewardVipUnit;

  @NonNull
  public final TextView socialBatchRewardBonusAmount;

  @NonNull
  public final View socialBatchRewardOk;

  @NonNull
  public final View socialBatchRewardCancel;

  private RewardDialogBinding(@NonNull View rootView, @NonNull View socialBatchRewardVipGroup,
      @NonNull View socialBatchRewardBonusGroup, @NonNull TextView socialBatchRewardVipAmount,
      @NonNull TextView socialBatchRewardVipUnit, @NonNull TextView socialBatchRewardBonusAmount,
      @NonNull View socialBatchRewardOk, @NonNull View socialBatchRewardCancel) {
    this.rootView = rootView;
    this.socialBatchRewardVipGroup = socialBatchRewardVipGroup;
    this.socialBatchRewardBonusGroup = socialBatchRewardBonusGroup;
    this.socialBatchRewardVipAmount = socialBatchRewardVipAmount;
    this.socialBatchRewardVipUnit = socialBatchRewardVipUnit;
    this.socialBatchRewardBonusAmount = socialBatchRewardBonusAmount;
    this.socialBatchRewardOk = socialBatchRewardOk;
    this.socialBatchRewardCancel = socialBatchRewardCancel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; a null parent with attachToParent true
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_social_batch_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.socialBatchRewardVipGroup;
      View socialBatchRewardVipGroup = ViewBindings.findChildViewById(rootView, id);
      if (socialBatchRewardVipGroup == null) {
        break missingId;
      }

      id = R.id.socialBatchRewardBonusGroup;
      View socialBatchRewardBonusGroup = ViewBindings.findChildViewById(rootView, id);
      if (socialBatchRewardBonusGroup == null) {
        break missingId;
      }

      id = R.id.socialBatchRewardVipAmount;
      TextView socialBatchRewardVipAmount = ViewBindings.findChildViewById(rootView, id);
      if (socialBatchRewardVipAmount == null) {
        break missingId;
      }

      id = R.id.socialBatchRewardVipUnit;
      TextView socialBatchRewardVipUnit = ViewBindings.findChildViewById(rootView, id);
      if (socialBatchRewardVipUnit == null) {
        break missingId;
      }

      id = R.id.socialBatchRewardBonusAmount;
      TextView socialBatchRewardBonusAmount = ViewBindings.findChildViewById(rootView, id);
      if (socialBatchRewardBonusAmount == null) {
        break missingId;
      }

      id = R.id.socialBatchRewardOk;
      View socialBatchRewardOk = ViewBindings.findChildViewById(rootView, id);
      if (socialBatchRewardOk == null) {
        break missingId;
      }

      id = R.id.socialBatchRewardCancel;
      View socialBatchRewardCancel = ViewBindings.findChildViewById(rootView, id);
      if (socialBatchRewardCancel == null) {
        break missingId;
      }

      return new RewardDialogBinding((View) rootView, socialBatchRewardVipGroup,
          socialBatchRewardBonusGroup, socialBatchRewardVipAmount, socialBatchRewardVipUnit,
          socialBatchRewardBonusAmount, socialBatchRewardOk, socialBatchRewardCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
