/*
 * Binds the newer recharge screen layout, rooted in a ConstraintLayout, to eleven required
 * children: a coin and bonus row, an empty-state area, a record list, count and description texts,
 * a record link text, a title, a VIP time text and a wallet text. inflate loads the layout and
 * hands it to bind. bind looks up each child in a fixed order, wraps the empty-state child in its
 * own binding and passes everything to the private constructor. Two fields are aliases of others
 * and receive the same objects.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public final class RechargeNewBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts to ConstraintLayout, so the layout's root must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from llCoinAndBonus, the first child bind checks, so a layout missing it fails before
   * any other lookup.
   */
  @NonNull
  public final LinearLayout coinAndBonusLayout;

  /**
   * A nested binding from the luEmpty child; unlike RechargeBinding, this class keeps no llEmpty
   * alias and no vEmpty placeholder.
   */
  @NonNull
  public final EmptyStateBinding2 emptyBinding;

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
  public final TextView desc1Text;

  @NonNull
  public final TextView desc2Text;

  @NonNull
  public final SuperTextview rechargeRecordText;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView vipTimeText;

  /** The same view as vipTimeText, under its id name. */
  @NonNull
  public final TextView tvVipTime;

  @NonNull
  public final TextView walletText;

  /**
   * Arguments are positional and follow bind's lookup order; seven TextView parameters sit side by
   * side, so a swap compiles and silently binds the wrong text.
   */
  private RechargeNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout coinAndBonusLayout, @NonNull EmptyStateBinding2 emptyBinding,
      @NonNull RecyclerView recordList, @NonNull TextView bonusCountText,
      @NonNull TextView coinCountText, @NonNull TextView desc1Text, @NonNull TextView desc2Text,
      @NonNull SuperTextview rechargeRecordText, @NonNull TitleView titleView,
      @NonNull TextView vipTimeText, @NonNull TextView walletText) {
    this.rootView = rootView;
    this.coinAndBonusLayout = coinAndBonusLayout;
    this.emptyBinding = emptyBinding;
    this.recordList = recordList;
    // rcList and tvVipTime are assigned the same objects as recordList and vipTimeText, so code
    // may use either name.
    this.rcList = recordList;
    this.bonusCountText = bonusCountText;
    this.coinCountText = coinCountText;
    this.desc1Text = desc1Text;
    this.desc2Text = desc2Text;
    this.rechargeRecordText = rechargeRecordText;
    this.titleView = titleView;
    this.vipTimeText = vipTimeText;
    this.tvVipTime = vipTimeText;
    this.walletText = walletText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RechargeNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RechargeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only supplies layout params; the addView below
    // attaches on request and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fund_activity_recharge_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RechargeNewBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its resource name.
    int id;
    // id is updated before each lookup, so a break leaves it at the missing child; e.g. a layout
    // without tvDesc2 passes the first six lookups and breaks at the seventh with id equal to
    // R.id.tvDesc2.
    missingId: {
      id = R.id.llCoinAndBonus;
      LinearLayout llCoinAndBonus = ViewBindings.findChildViewById(rootView, id);
      if (llCoinAndBonus == null) {
        break missingId;
      }

      id = R.id.luEmpty;
      View luEmpty = ViewBindings.findChildViewById(rootView, id);
      if (luEmpty == null) {
        break missingId;
      }
      // The empty-state child is wrapped right away; anything EmptyStateBinding2.bind throws ends
      // this method before the remaining lookups run.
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

      id = R.id.tvDesc1;
      TextView tvDesc1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc1 == null) {
        break missingId;
      }

      id = R.id.tvDesc2;
      TextView tvDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc2 == null) {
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

      id = R.id.tvVipTime;
      TextView tvVipTime = ViewBindings.findChildViewById(rootView, id);
      if (tvVipTime == null) {
        break missingId;
      }

      id = R.id.tvWallet;
      TextView tvWallet = ViewBindings.findChildViewById(rootView, id);
      if (tvWallet == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the root cast happens here, after the
      // children, so a wrong root class is reported only when no child is missing.
      return new RechargeNewBinding((ConstraintLayout) rootView, llCoinAndBonus, binding_luEmpty,
          rcList, tvBonusCount, tvCoinCount, tvDesc1, tvDesc2, tvRechargeRecord, tvTitle, tvVipTime,
          tvWallet);
    }
    // getResourceName gives the qualified package:type/entry name, so the message shows which
    // layout id is missing rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
