/*
 * Binds the in-app message layout. inflate builds the views and passes the root to bind. bind
 * resolves the empty-state include, the list, the title bar and the empty view in a fixed order
 * and throws on the first id it can't find. The one-argument inflate returns a detached tree; the
 * three-argument form lets the caller choose a parent and whether to attach.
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

public final class InAppMessageBinding implements ViewBinding {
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

  private InAppMessageBinding(@NonNull LinearLayout rootView, @NonNull EmptyStateBinding emptyState,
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
  public static InAppMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InAppMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps bind working on the inflated root itself, since attaching is done
    // afterwards by addView. So parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.user_activity_inapp_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InAppMessageBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.luEmpty;
      View luEmpty = ViewBindings.findChildViewById(rootView, id);
      if (luEmpty == null) {
        break missingId;
      }
      // The included empty-state layout gets its own binding, built from the view found under
      // luEmpty. EmptyStateBinding.bind runs before rvList is even looked up.
      EmptyStateBinding binding_luEmpty = EmptyStateBinding.bind(luEmpty);

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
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

      // The cast assumes the layout's root is a LinearLayout. A view with another root type makes
      // this line throw ClassCastException even after every child has been found.
      return new InAppMessageBinding((LinearLayout) rootView, binding_luEmpty, rvList, tvTitle,
          vEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
