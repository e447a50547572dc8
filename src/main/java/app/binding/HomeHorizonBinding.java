/*
 * Binds a constraint-layout section holding a recycler list and an included title block. bind
 * finds the list, then finds the title block's root by id and hands it to the title block's own
 * bind, so this binding nests that one as top.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.R;
import com.obvavex.base.widget.CustomRecyclerView;

public final class HomeHorizonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomRecyclerView list;

  @NonNull
  public final ItemHomeTitleBinding top;

  private HomeHorizonBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomRecyclerView list, @NonNull ItemHomeTitleBinding top) {
    this.rootView = rootView;
    this.list = list;
    this.top = top;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeHorizonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_home_horizon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeHorizonBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // The list is looked up first, so it is the one reported if both it and the title block are
      // absent.
      id = R.id.item_home_list;
      CustomRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.item_home_top;
      // Found as a plain View because it is only the root of the included block, whose own binding
      // does the typing.
      View top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }
      // Any exception raised inside this nested bind reaches the caller unchanged, since it
      // happens outside the missingId block.
      ItemHomeTitleBinding binding_top = ItemHomeTitleBinding.bind(top);

      return new HomeHorizonBinding((ConstraintLayout) rootView, list, binding_top);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
