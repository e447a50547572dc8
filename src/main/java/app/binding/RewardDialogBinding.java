/*
 * Binds the seven required children of the dialog_social_batch_reward layout, whose root must be a
 * LinearLayout, to typed final fields. inflate builds the view tree and passes its root to bind.
 * bind finds each child by id in field order, stops at the first one that is absent and throws
 * with its resource name, and otherwise casts the root and calls the private constructor. getRoot
 * returns that same LinearLayout.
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

public final class RewardDialogBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so getRoot can return the narrower type and callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Plain View: bind checks only that some view carries this id, so any view class fits here, and
   * callers see only View methods; the bonus group field below works the same way.
   */
  @NonNull
  public final View socialBatchRewardVipGroup;

  @NonNull
  public final TextView socialBatchRewardVipAmount;

  @NonNull
  public final TextView socialBatchRewardVipUnit;

  @NonNull
  public final View socialBatchRewardBonusGroup;

  @NonNull
  public final TextView socialBatchRewardBonusAmount;

  @NonNull
  public final TextView socialBatchRewardOk;

  @NonNull
  public final TextView socialBatchRewardCancel;

  private RewardDialogBinding(@NonNull LinearLayout rootView, @NonNull View socialBatchRewardVipGroup, @NonNull TextView socialBatchRewardVipAmount, @NonNull TextView socialBatchRewardVipUnit, @NonNull View socialBatchRewardBonusGroup, @NonNull TextView socialBatchRewardBonusAmount, @NonNull TextView socialBatchRewardOk, @NonNull TextView socialBatchRewardCancel) {
    this.rootView = rootView;
    this.socialBatchRewardVipGroup = socialBatchRewardVipGroup;
    this.socialBatchRewardVipAmount = socialBatchRewardVipAmount;
    this.socialBatchRewardVipUnit = socialBatchRewardVipUnit;
    this.socialBatchRewardBonusGroup = socialBatchRewardBonusGroup;
    this.socialBatchRewardBonusAmount = socialBatchRewardBonusAmount;
    this.socialBatchRewardOk = socialBatchRewardOk;
    this.socialBatchRewardCancel = socialBatchRewardCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so no parent generates LayoutParams for the root and its layout_
    // attributes are not applied until the root is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false so the returned view is the layout root itself and bind
    // searches its children; attaching is done by hand below.
    View root = inflater.inflate(R.layout.dialog_social_batch_reward, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves this block early and falls to the throw, with id still naming the lookup
    // that failed; the return inside is reached only when all seven succeed.
    missingId: {
      id = R.id.social_batch_reward_vip_group;
      View socialBatchRewardVipGroup = ViewBindings.findChildViewById(rootView, id);
      if (socialBatchRewardVipGroup == null) {
        break missingId;
      }

      id = R.id.social_batch_reward_vip_amount;
      TextView socialBatchRewardVipAmount = ViewBindings.findChildViewById(rootView, id);
      if (socialBatchRewardVipAmount == null) {
        break missingId;
      }

      id = R.id.social_batch_reward_vip_unit;
      TextView socialBatchRewardVipUnit = ViewBindings.findChildViewById(rootView, id);
      if (socialBatchRewardVipUnit == null) {
        break missingId;
      }

      id = R.id.social_batch_reward_bonus_group;
      View socialBatchRewardBonusGroup = ViewBindings.findChildViewById(rootView, id);
      if (socialBatchRewardBonusGroup == null) {
        break missingId;
      }

      id = R.id.social_batch_reward_bonus_amount;
      TextView socialBatchRewardBonusAmount = ViewBindings.findChildViewById(rootView, id);
      if (socialBatchRewardBonusAmount == null) {
        break missingId;
      }

      id = R.id.social_batch_reward_ok;
      TextView socialBatchRewardOk = ViewBindings.findChildViewById(rootView, id);
      if (socialBatchRewardOk == null) {
        break missingId;
      }

      id = R.id.social_batch_reward_cancel;
      TextView socialBatchRewardCancel = ViewBindings.findChildViewById(rootView, id);
      if (socialBatchRewardCancel == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if bind was given a root of another class,
      // even though every child was found.
      return new RewardDialogBinding((LinearLayout) rootView, socialBatchRewardVipGroup, socialBatchRewardVipAmount, socialBatchRewardVipUnit, socialBatchRewardBonusGroup, socialBatchRewardBonusAmount, socialBatchRewardOk, socialBatchRewardCancel);
    }
    // Example: a null at social_batch_reward_ok leaves id at that value, giving a message that
    // ends in id/social_batch_reward_ok.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as an unchecked NullPointerException, so callers are not forced to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
