/*
 * Wraps the follow-and-history screen layout, exposing its empty placeholder, pager, tab strip and
 * the edit and select-all text buttons as typed fields. Inflation goes through bind, which finds
 * all five children under the root or throws, and only then builds the instance, so every public
 * field stays non-null for the life of the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.obvavex.base.R;

/**
 * Binding for R.layout.homefragment_follow_history_total. Follows / history tabs with the edit and select-all buttons.
 */
public final class FragmentFollowAndHistoryBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Typed as plain View, so any view class placed under R.id.vEmpty satisfies the lookup.
   */
  @NonNull
  public final View vEmpty;

  /**
   * ViewPager2 and TabLayout are held as separate fields; nothing here links tabs to pages, so
   * that wiring is left to the caller.
   */
  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvSelectAll;

  private FragmentFollowAndHistoryBinding(@NonNull View rootView, @NonNull View vEmpty, @NonNull
      ViewPager2 viewPager, @NonNull TabLayout tabLayout, @NonNull TextView tvEdit, @NonNull
      TextView tvSelectAll) {
    this.rootView = rootView;
    this.vEmpty = vEmpty;
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
    this.tvEdit = tvEdit;
    this.tvSelectAll = tvSelectAll;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFollowAndHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the returned root has no parent until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFollowAndHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; a null parent with attachToParent true
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.homefragment_follow_history_total, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFollowAndHistoryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Lookups run in field order vEmpty, viewPager, tabLayout, tvEdit, tvSelectAll; if tabLayout
    // and tvEdit are both absent, the message names tabLayout because it is searched first.
    missingId: {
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

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvEdit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tvSelectAll;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      return new FragmentFollowAndHistoryBinding((View) rootView, vEmpty, viewPager, tabLayout,
          tvEdit, tvSelectAll);
    }
    // Reached only through a break, with id still set to the lookup that failed; the resource name
    // turns that int into readable text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
