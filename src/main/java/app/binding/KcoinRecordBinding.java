/*
 * Wraps the inflated kcoin record layout, whose root is a LinearLayout, and holds typed references
 * to its five required children: an empty-state area, a tab strip, a title, an empty placeholder
 * view and a pager. Callers either call inflate, which loads the layout and hands it to bind, or
 * call bind on a view they already hold. bind resolves each child once, and the final fields never
 * change after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.obvavex.base.R;
import com.obvavex.base.widget.TitleView;

public final class KcoinRecordBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the root to LinearLayout, so a layout
   * with another root class fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a view but a nested binding, built by EmptyStateBinding2.bind from the child with id
   * luEmpty.
   */
  @NonNull
  public final EmptyStateBinding2 emptyBinding;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final View emptyView;

  /** The same view as emptyView, under its id name. */
  @NonNull
  public final View vEmpty;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Arguments are positional and follow the order of the lookups in bind, so adding or moving a
   * child means changing both places together.
   */
  private KcoinRecordBinding(@NonNull LinearLayout rootView,
      @NonNull EmptyStateBinding2 emptyBinding, @NonNull TabLayout tabLayout,
      @NonNull TitleView titleView, @NonNull View emptyView, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.emptyBinding = emptyBinding;
    this.tabLayout = tabLayout;
    this.titleView = titleView;
    this.emptyView = emptyView;
    this.vEmpty = emptyView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KcoinRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KcoinRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can give the root suitable layout params; attachToRoot
    // is always false here, and attaching is done by hand below, so the view is added at most
    // once.
    View root = inflater.inflate(R.layout.fund_activity_kcoin_record, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KcoinRecordBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its resource name.
    int id;
    // Each step sets id before its lookup, so on any break id still holds the missing child; e.g.
    // if tabLayout is absent, the break leaves id equal to R.id.tabLayout and the message names
    // that resource.
    missingId: {
      id = R.id.luEmpty;
      View luEmpty = ViewBindings.findChildViewById(rootView, id);
      if (luEmpty == null) {
        break missingId;
      }
      EmptyStateBinding2 binding_luEmpty = EmptyStateBinding2.bind(luEmpty);

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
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

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new KcoinRecordBinding((LinearLayout) rootView, binding_luEmpty, tabLayout, tvTitle,
          vEmpty, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
