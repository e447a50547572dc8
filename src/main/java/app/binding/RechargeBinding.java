/*
 * Binds the recharge screen layout, rooted in a ConstraintLayout, to typed fields for its eight
 * required children: an empty-state area, a record list, bonus, coin and wallet texts, a record
 * link text, a title and an empty placeholder. inflate loads the layout and passes it to bind,
 * which checks the children in a fixed order. bind either returns a fully populated instance or
 * throws on the first missing child. Three fields are second names for objects another field
 * already holds, so anything done through one is seen through the other.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.R;
import com.obvavex.base.widget.TitleView;
import com.obvavex.base.widget.superView.SuperTextview;

public final class RechargeBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to ConstraintLayout, so the layout's root must be one
   * or a subclass.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding created from the luEmpty child, giving access to that child's own views
   * rather than to the child itself.
   */
  @NonNull
  public final EmptyStateBinding2 emptyBinding;

  /** The same view as emptyBinding, under its id name. */
  @NonNull
  public final EmptyStateBinding2 llEmpty;

  @NonNull
  public final RecyclerView recordList;

  /** The same view as recordList, under its id name. */
  @NonNull
  public final RecyclerView rcList;

  @NonNull
  public final TextView bonusCountText;

  @NonNull
  public final TextView coinCountText;

  @NonNull
  public final SuperTextview rechargeRecordText;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView walletText;

  @NonNull
  public final View emptyView;

  /** The same view as emptyView, under its id name. */
  @NonNull
  public final View vEmpty;

  /**
   * Parameter order must match the argument order in bind exactly; bonusCountText, coinCountText
   * and walletText are all TextView, so swapping two of them would compile and quietly bind the
   * wrong text.
   */
  private RechargeBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyStateBinding2 emptyBinding, @NonNull RecyclerView recordList,
      @NonNull TextView bonusCountText, @NonNull TextView coinCountText,
      @NonNull SuperTextview rechargeRecordText, @NonNull TitleView titleView,
      @NonNull TextView walletText, @NonNull View emptyView) {
    this.rootView = rootView;
    this.emptyBinding = emptyBinding;
    // llEmpty, rcList and vEmpty receive the same objects as emptyBinding, recordList and
    // emptyView, so either name of each pair can be used.
    this.llEmpty = emptyBinding;
    this.recordList = recordList;
    this.rcList = recordList;
    this.bonusCountText = bonusCountText;
    this.coinCountText = coinCountText;
    this.rechargeRecordText = rechargeRecordText;
    this.titleView = titleView;
    this.walletText = walletText;
    this.emptyView = emptyView;
    this.vEmpty = emptyView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RechargeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false, so the inflater only uses parent for layout params; the
    // addView below attaches when asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fund_activity_recharge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RechargeBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its resource name.
    int id;
    // On a missing child the break leaves id at that child's id and control falls through to the
    // throw below; reaching the return means all eight lookups succeeded.
    missingId: {
      id = R.id.luEmpty;
      View luEmpty = ViewBindings.findChildViewById(rootView, id);
      if (luEmpty == null) {
        break missingId;
      }
      // The empty-state child is wrapped at once, before the later lookups, so anything
      // EmptyStateBinding2.bind throws leaves this method before the remaining children are
      // checked.
      EmptyStateBinding2 binding_luEmpty = EmptyStateBinding2.bind(luEmpty);

      id = R.id.rcList;
      RecyclerView rcList = ViewBindings.findChildViewById(rootView, id);
      if (rcList == null) {
        break missingId;
      }

      id = R.id.tvBonusCount;
      TextView tvBonusCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBonusCount == null) {
        break missingId;
      }

      id = R.id.tvCoinCount;
      TextView tvCoinCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinCount == null) {
        break missingId;
      }

      id = R.id.tvRechargeRecord;
      SuperTextview tvRechargeRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRechargeRecord == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TitleView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvWallet;
      TextView tvWallet = ViewBindings.findChildViewById(rootView, id);
      if (tvWallet == null) {
        break missingId;
      }

      id = R.id.vEmpty;
      View vEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vEmpty == null) {
        break missingId;
      }

      return new RechargeBinding((ConstraintLayout) rootView, binding_luEmpty, rcList, tvBonusCount,
          tvCoinCount, tvRechargeRecord, tvTitle, tvWallet, vEmpty);
    }
    // getResourceName gives the qualified package:type/entry name rather than the raw integer, so
    // a missing tvWallet yields a message ending in .../tvWallet.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
