/*
 * Wraps the activity_recharge_iaa layout, whose ConstraintLayout root holds a list, a title bar, a
 * linear layout, several text views and one included empty-state layout. inflate builds the tree
 * and passes it to bind, which walks nine IDs in a fixed order. bind wraps the included layout in
 * its own EmptyStateBinding2 holder and constructs the result only after every lookup succeeds.
 * Callers can also pass an already existing tree straight to bind.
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

public final class RechargeIaaActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llCoinAndBonus;

  /**
   * This is not a View: it is the holder returned by EmptyStateBinding2.bind for the included
   * layout under R.id.luEmpty, so its own fields reach that layout's views.
   */
  @NonNull
  public final EmptyStateBinding2 luEmpty;

  @NonNull
  public final RecyclerView rcList;

  @NonNull
  public final TextView tvDesc1;

  @NonNull
  public final TextView tvDesc2;

  @NonNull
  public final SuperTextview tvRechargeRecord;

  @NonNull
  public final TitleView tvTitle;

  @NonNull
  public final TextView tvVipTime;

  @NonNull
  public final TextView tvWallet;

  private RechargeIaaActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llCoinAndBonus, @NonNull EmptyStateBinding2 luEmpty,
      @NonNull RecyclerView rcList, @NonNull TextView tvDesc1, @NonNull TextView tvDesc2,
      @NonNull SuperTextview tvRechargeRecord, @NonNull TitleView tvTitle,
      @NonNull TextView tvVipTime, @NonNull TextView tvWallet) {
    this.rootView = rootView;
    this.llCoinAndBonus = llCoinAndBonus;
    this.luEmpty = luEmpty;
    this.rcList = rcList;
    this.tvDesc1 = tvDesc1;
    this.tvDesc2 = tvDesc2;
    this.tvRechargeRecord = tvRechargeRecord;
    this.tvTitle = tvTitle;
    this.tvVipTime = tvVipTime;
    this.tvWallet = tvWallet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RechargeIaaActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RechargeIaaActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned object the layout root rather than
    // parent. The later addView does the attaching and needs a non-null parent whenever attaching
    // is requested.
    View root = inflater.inflate(R.layout.activity_recharge_iaa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RechargeIaaActivityBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // id always names the lookup in progress, so the failure path after the block can report
      // exactly which view was absent. For example, it reports R.id.tvWallet when only the last
      // lookup fails.
      id = R.id.llCoinAndBonus;
      LinearLayout llCoinAndBonus = ViewBindings.findChildViewById(rootView, id);
      if (llCoinAndBonus == null) {
        break missingId;
      }

      id = R.id.luEmpty;
      // Looked up as a plain View because only its presence is checked here. The views inside it
      // are resolved by EmptyStateBinding2.bind on the next step, which runs before the remaining
      // lookups.
      View luEmpty = ViewBindings.findChildViewById(rootView, id);
      if (luEmpty == null) {
        break missingId;
      }
      EmptyStateBinding2 binding_luEmpty = EmptyStateBinding2.bind(luEmpty);

      id = R.id.rcList;
      RecyclerView rcList = ViewBindings.findChildViewById(rootView, id);
      if (rcList == null) {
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

      // Reached only after all nine lookups succeed; the cast requires the root to be a
      // ConstraintLayout.
      return new RechargeIaaActivityBinding((ConstraintLayout) rootView, llCoinAndBonus,
          binding_luEmpty, rcList, tvDesc1, tvDesc2, tvRechargeRecord, tvTitle, tvVipTime,
          tvWallet);
    }
    // getResourceName turns the numeric ID into its full package:type/name resource name, so the
    // message shows a readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
