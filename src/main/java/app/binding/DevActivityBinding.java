/*
 * Wraps the dev_activity layout, a ConstraintLayout root holding a list, a refresh layout, a title
 * bar, frame containers and three included sub-layouts. inflate builds the tree and passes it to
 * bind, which resolves each view by ID in a fixed order. For each included sub-layout, bind finds
 * the include's root view and hands it to that sub-layout's own bind, so the result nests
 * FreeAdBinding, VipBuyBinding and VideoBottomBinding objects. All views are exposed as public
 * final fields that are set once in the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.R;
import com.obvavex.base.widget.TitleView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class DevActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flInfoAd;

  @NonNull
  public final FrameLayout flTopOnBottom;

  @NonNull
  public final ImageView ivFeedStreamBottomClose;

  @NonNull
  public final RecyclerView rcList;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  /**
   * Holds the bound contents of the included layout found under R.id.topOnDrawBottom, not a plain
   * View; its own fields reach the views inside that include.
   */
  @NonNull
  public final FreeAdBinding topOnDrawBottom;

  @NonNull
  public final VipBuyBinding topOnFeedBuy;

  @NonNull
  public final VideoBottomBinding topOnFeedEmpty;

  @NonNull
  public final TitleView tvTitle;

  @NonNull
  public final View vEmpty;

  private DevActivityBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flInfoAd,
      @NonNull FrameLayout flTopOnBottom, @NonNull ImageView ivFeedStreamBottomClose,
      @NonNull RecyclerView rcList, @NonNull SmartRefreshLayout smartRefresh,
      @NonNull FreeAdBinding topOnDrawBottom, @NonNull VipBuyBinding topOnFeedBuy,
      @NonNull VideoBottomBinding topOnFeedEmpty, @NonNull TitleView tvTitle, @NonNull View vEmpty) {
    this.rootView = rootView;
    this.flInfoAd = flInfoAd;
    this.flTopOnBottom = flTopOnBottom;
    this.ivFeedStreamBottomClose = ivFeedStreamBottomClose;
    this.rcList = rcList;
    this.smartRefresh = smartRefresh;
    this.topOnDrawBottom = topOnDrawBottom;
    this.topOnFeedBuy = topOnFeedBuy;
    this.topOnFeedEmpty = topOnFeedEmpty;
    this.tvTitle = tvTitle;
    this.vEmpty = vEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as the layout root instead of
    // the parent. parent.addView below then attaches it, and throws NullPointerException if
    // attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.dev_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevActivityBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Each step sets id before its lookup, so when a lookup fails and breaks out, id still names
    // the view that was missing. For example, a missing rcList leaves id at R.id.rcList, and the
    // message reports that resource name.
    missingId: {
      id = R.id.flInfoAd;
      FrameLayout flInfoAd = ViewBindings.findChildViewById(rootView, id);
      if (flInfoAd == null) {
        break missingId;
      }

      id = R.id.flTopOnBottom;
      FrameLayout flTopOnBottom = ViewBindings.findChildViewById(rootView, id);
      if (flTopOnBottom == null) {
        break missingId;
      }

      id = R.id.ivFeedStreamBottomClose;
      ImageView ivFeedStreamBottomClose = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedStreamBottomClose == null) {
        break missingId;
      }

      id = R.id.rcList;
      RecyclerView rcList = ViewBindings.findChildViewById(rootView, id);
      if (rcList == null) {
        break missingId;
      }

      id = R.id.smartRefresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.topOnDrawBottom;
      // Only the existence of the include root is checked here; any check of the views inside it
      // is left to FreeAdBinding.bind on the next line.
      View topOnDrawBottom = ViewBindings.findChildViewById(rootView, id);
      if (topOnDrawBottom == null) {
        break missingId;
      }
      FreeAdBinding binding_topOnDrawBottom = FreeAdBinding.bind(topOnDrawBottom);

      id = R.id.topOnFeedBuy;
      View topOnFeedBuy = ViewBindings.findChildViewById(rootView, id);
      if (topOnFeedBuy == null) {
        break missingId;
      }
      VipBuyBinding binding_topOnFeedBuy = VipBuyBinding.bind(topOnFeedBuy);

      id = R.id.topOnFeedEmpty;
      View topOnFeedEmpty = ViewBindings.findChildViewById(rootView, id);
      if (topOnFeedEmpty == null) {
        break missingId;
      }
      VideoBottomBinding binding_topOnFeedEmpty = VideoBottomBinding.bind(topOnFeedEmpty);

      id = R.id.tvTitle;
      TitleView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vEmpty;
      View vEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vEmpty == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; binding any other root type fails
      // with ClassCastException even when every child is found.
      return new DevActivityBinding((ConstraintLayout) rootView, flInfoAd, flTopOnBottom,
          ivFeedStreamBottomClose, rcList, smartRefresh, binding_topOnDrawBottom,
          binding_topOnFeedBuy, binding_topOnFeedEmpty, tvTitle, vEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
