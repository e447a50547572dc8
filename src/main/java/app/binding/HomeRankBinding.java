/*
 * Binds the fragment_home_rank layout. inflate or bind finds a tab layout, a mask view, a
 * ViewPager2 and the vEmpty view, and stores them, with the pager also under a second field. All
 * four are required. The first one missing makes bind throw a NullPointerException naming it, and
 * the root must be a ConstraintLayout for the final cast.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.obvavex.base.R;

public final class HomeRankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout homeRankTabLayout;

  @NonNull
  public final View homeTopMask;

  @NonNull
  public final ViewPager2 totalViewPager;

  /** The same view as totalViewPager, under its id name. */
  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final View vEmpty;

  /**
   * Private so that only bind, after finding all four views, can construct it. totalViewPager is
   * stored twice, so both pager fields point at one instance.
   */
  private HomeRankBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout homeRankTabLayout, @NonNull View homeTopMask,
      @NonNull ViewPager2 totalViewPager, @NonNull View vEmpty) {
    this.rootView = rootView;
    this.homeRankTabLayout = homeRankTabLayout;
    this.homeTopMask = homeTopMask;
    this.totalViewPager = totalViewPager;
    this.viewPager = totalViewPager;
    this.vEmpty = vEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the root, not the parent, comes back from the inflater.
    // The manual addView needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeRankBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and is reported.
    int id;
    // Lookups run in the order tab layout, top mask, pager, vEmpty. If both the pager and vEmpty
    // are missing, id is R.id.totalViewPager at the break, so only the pager is reported.
    missingId: {
      id = R.id.home_rank_tabLayout;
      TabLayout homeRankTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeRankTabLayout == null) {
        break missingId;
      }

      id = R.id.home_top_mask;
      View homeTopMask = ViewBindings.findChildViewById(rootView, id);
      if (homeTopMask == null) {
        break missingId;
      }

      id = R.id.totalViewPager;
      ViewPager2 totalViewPager = ViewBindings.findChildViewById(rootView, id);
      if (totalViewPager == null) {
        break missingId;
      }

      id = R.id.vEmpty;
      View vEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vEmpty == null) {
        break missingId;
      }

      return new HomeRankBinding((ConstraintLayout) rootView, homeRankTabLayout, homeTopMask,
          totalViewPager, vEmpty);
    }
    // Resolves the failed id to its name for the message. An id unknown to these resources throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
