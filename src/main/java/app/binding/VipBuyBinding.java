/*
 * Wraps an existing tree with a ConstraintLayout root and exposes the buy frame, buy row, price
 * and vip labels as typed fields. bind checks the required children by id and builds the object
 * only when all are present.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.R;

public final class VipBuyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flBuy;

  @NonNull
  public final LinearLayout llBuy;

  /**
   * The root itself, not a child, so it needs no lookup and is identical to rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView tvBuyPrice;

  @NonNull
  public final TextView tvVip;

  private VipBuyBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flBuy,
      @NonNull LinearLayout llBuy, @NonNull ConstraintLayout container,
      @NonNull TextView tvBuyPrice, @NonNull TextView tvVip) {
    this.rootView = rootView;
    this.flBuy = flBuy;
    this.llBuy = llBuy;
    this.container = container;
    this.tvBuyPrice = tvBuyPrice;
    this.tvVip = tvVip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipBuyBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.flBuy;
      FrameLayout flBuy = ViewBindings.findChildViewById(rootView, id);
      if (flBuy == null) {
        break missingId;
      }

      id = R.id.llBuy;
      LinearLayout llBuy = ViewBindings.findChildViewById(rootView, id);
      if (llBuy == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only after flBuy and llBuy were both found. If either is missing, the
      // missing-view error comes first.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tvBuyPrice;
      TextView tvBuyPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyPrice == null) {
        break missingId;
      }

      id = R.id.tvVip;
      TextView tvVip = ViewBindings.findChildViewById(rootView, id);
      if (tvVip == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. rootView is passed twice, once as the root and
      // once as container.
      return new VipBuyBinding((ConstraintLayout) rootView, flBuy, llBuy, container, tvBuyPrice,
          tvVip);
    }
    // id still holds the lookup that returned null, for example R.id.tvBuyPrice if only that one
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
