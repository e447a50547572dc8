/*
 * Binds the liked-dramas screen: a nested empty-state binding, a plain empty view, a pager and a
 * tab strip. bind first finds the emptyState view and wraps it in an EmptyStateBinding2, then
 * looks up the other three children, and only with all present calls the private constructor. A
 * missing child ends in a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.obvavex.base.R;

/**
 * Binding for R.layout.home_activty_like. Liked dramas in time-window tabs.
 */
public final class MyLikeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * A nested binding made from the view under R.id.emptyState, distinct from the plain emptyView
   * field.
   */
  @NonNull
  public final EmptyStateBinding2 emptyState;

  @NonNull
  public final View emptyView;

  /**
   * Pager and tabs are held apart; any link between them is set up by the caller.
   */
  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final TabLayout tabLayout;

  private MyLikeBinding(@NonNull View rootView, @NonNull EmptyStateBinding2 emptyState, @NonNull
      View emptyView, @NonNull ViewPager2 viewPager, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.emptyView = emptyView;
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MyLikeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyLikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; a null parent with attachToParent true
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.home_activty_like, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyLikeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // emptyState is searched and bound before the rest, so a fault inside its nested layout
      // surfaces before emptyView, viewPager or tabLayout are checked.
      id = R.id.emptyState;
      View emptyState_view = ViewBindings.findChildViewById(rootView, id);
      if (emptyState_view == null) {
        break missingId;
      }
      // Runs only once the view is known to exist; any exception from EmptyStateBinding2.bind
      // propagates directly rather than via the throw below.
      EmptyStateBinding2 emptyState = EmptyStateBinding2.bind(emptyState_view);

      // If emptyState is bound but emptyView is absent, id becomes R.id.emptyView and the message
      // names it.
      id = R.id.emptyView;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new MyLikeBinding((View) rootView, emptyState, emptyView, viewPager, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
