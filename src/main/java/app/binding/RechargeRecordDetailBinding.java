/*
 * Binds the recharge record detail layout, including two LinearLayout containers under ids llEmpty
 * and llLIST. inflate builds the tree and passes its root to bind. bind resolves seven ids in
 * order, wrapping the included empty state in an EmptyStateBinding2, and throws with the resource
 * name of the first id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.R;
import com.obvavex.base.widget.TitleView;
import com.obvavex.base.widget.superView.SuperTextview;

public final class RechargeRecordDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final LinearLayout listLayout;

  /**
   * Typed as EmptyStateBinding2, not EmptyStateBinding, so the luEmpty include must match what
   * EmptyStateBinding2.bind expects.
   */
  @NonNull
  public final EmptyStateBinding2 emptyState;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TitleView title;

  @NonNull
  public final SuperTextview backButton;

  @NonNull
  public final View emptyView;

  private RechargeRecordDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout emptyLayout, @NonNull LinearLayout listLayout,
      @NonNull EmptyStateBinding2 emptyState, @NonNull RecyclerView list, @NonNull TitleView title,
      @NonNull SuperTextview backButton, @NonNull View emptyView) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.listLayout = listLayout;
    this.emptyState = emptyState;
    this.list = list;
    this.title = title;
    this.backButton = backButton;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RechargeRecordDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RechargeRecordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps bind operating on the inflated root, and addView does any attaching
    // afterwards. parent must therefore be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.user_activity_recharge_record_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RechargeRecordDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Example: a layout without tvBack passes the first five lookups and breaks with id set to
    // R.id.tvBack. vEmpty is never looked up, and the message names id/tvBack.
    missingId: {
      id = R.id.llEmpty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.llLIST;
      LinearLayout llLIST = ViewBindings.findChildViewById(rootView, id);
      if (llLIST == null) {
        break missingId;
      }

      id = R.id.luEmpty;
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

      // The title bar here is found under the id title, not tvTitle as in the other list bindings.
      id = R.id.title;
      TitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvBack;
      SuperTextview tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.vEmpty;
      View vEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vEmpty == null) {
        break missingId;
      }

      // Arguments map as follows: llEmpty to emptyLayout, llLIST to listLayout, luEmpty's binding
      // to emptyState, rcList to list and tvBack to backButton. The root must be a LinearLayout or
      // the cast throws.
      return new RechargeRecordDetailBinding((LinearLayout) rootView, llEmpty, llLIST,
          binding_luEmpty, rcList, title, tvBack, vEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
