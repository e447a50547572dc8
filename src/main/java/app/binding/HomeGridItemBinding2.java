/*
 * Binds the home grid item layout to typed fields. inflate builds the view tree and hands its root
 * to bind. bind looks up the recycler list and the title row by id and wraps the title row in its
 * own nested binding. bind can also be called on a view inflated elsewhere, as long as its root is
 * a ConstraintLayout that holds both ids.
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

public final class HomeGridItemBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomRecyclerView list;

  @NonNull
  public final ItemHomeTitleBinding topItem;

  private HomeGridItemBinding2(@NonNull ConstraintLayout rootView,
      @NonNull CustomRecyclerView list, @NonNull ItemHomeTitleBinding topItem) {
    this.rootView = rootView;
    this.list = list;
    this.topItem = topItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeGridItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, while the
    // parent still supplies layout params. When attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.item_home_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeGridItemBinding2 bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.item_home_list;
      CustomRecyclerView itemHomeList = ViewBindings.findChildViewById(rootView, id);
      if (itemHomeList == null) {
        break missingId;
      }

      id = R.id.item_home_top;
      View itemHomeTop = ViewBindings.findChildViewById(rootView, id);
      if (itemHomeTop == null) {
        break missingId;
      }
      ItemHomeTitleBinding binding_itemHomeTop = ItemHomeTitleBinding.bind(itemHomeTop);

      return new HomeGridItemBinding2((ConstraintLayout) rootView, itemHomeList,
          binding_itemHomeTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
