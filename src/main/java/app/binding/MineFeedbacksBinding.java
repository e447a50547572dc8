/*
 * Binds the feedback list layout. inflate builds the views and hands the root to bind. bind finds
 * the empty-state include, the list under rcList, the title bar and the empty view, in that order,
 * and throws on the first one missing. The shape matches the in-app message binding except that
 * the list id is rcList rather than rvList.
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

public final class MineFeedbacksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmptyStateBinding emptyState;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TitleView title;

  @NonNull
  public final View emptyView;

  private MineFeedbacksBinding(@NonNull LinearLayout rootView, @NonNull EmptyStateBinding emptyState,
      @NonNull RecyclerView list, @NonNull TitleView title, @NonNull View emptyView) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.list = list;
    this.title = title;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineFeedbacksBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with no parent, so the tree comes back detached and with no
    // parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineFeedbacksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is only used for layout params here. When attachToParent is true it must be non-null,
    // since addView is then called on it.
    View root = inflater.inflate(R.layout.user_activity_mine_feedbacks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineFeedbacksBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.luEmpty;
      View luEmpty = ViewBindings.findChildViewById(rootView, id);
      if (luEmpty == null) {
        break missingId;
      }
      // The luEmpty view is wrapped in an EmptyStateBinding before rcList is looked up. This
      // nested bind therefore runs even if a later id turns out to be missing.
      EmptyStateBinding binding_luEmpty = EmptyStateBinding.bind(luEmpty);

      id = R.id.rcList;
      RecyclerView rcList = ViewBindings.findChildViewById(rootView, id);
      if (rcList == null) {
        break missingId;
      }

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

      return new MineFeedbacksBinding((LinearLayout) rootView, binding_luEmpty, rcList, tvTitle,
          vEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
