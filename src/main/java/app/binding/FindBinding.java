/*
 * Wraps the home_fragment_find layout, which holds a VerticalViewPager and an included empty-state
 * block. bind finds the pager, then the include's root, and binds that root with
 * EmptyStateBinding2.bind. The nested holder's fields are therefore resolved against the include's
 * own subtree. A failure at either level throws NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obvavex.base.R;
import com.obvavex.base.widget.VerticalViewPager;

/**
 * Binding for R.layout.home_fragment_find. The vertical find feed and its empty state.
 */
public final class FindBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final VerticalViewPager viewPager;

  /**
   * This is a nested binding rather than a View, and its getRoot() is the included view found
   * under the llEmptyWrapper id.
   */
  @NonNull
  public final EmptyStateBinding2 llEmptyWrapper;

  private FindBinding(@NonNull View rootView, @NonNull VerticalViewPager viewPager, @NonNull
      EmptyStateBinding2 llEmptyWrapper) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.llEmptyWrapper = llEmptyWrapper;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; a null parent with attachToParent true
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.home_fragment_find, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FindBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.viewPager;
      // If the view with this id is not a VerticalViewPager, the implicit cast on assignment
      // throws ClassCastException.
      VerticalViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.llEmptyWrapper;
      View llEmptyWrapper_view = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyWrapper_view == null) {
        break missingId;
      }
      // Children missing inside the include are reported by this nested call, not by the throw
      // below. The message then names the inner id, for example btnRetry.
      EmptyStateBinding2 llEmptyWrapper = EmptyStateBinding2.bind(llEmptyWrapper_view);

      return new FindBinding((View) rootView, viewPager, llEmptyWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
