/*
 * Binds the views of the fragment_home layout to typed fields so callers can reach them without
 * their own id lookups. Both inflate methods end in bind, or a caller can pass an already inflated
 * root straight to bind. bind looks up twenty-two required children by id and wraps the
 * empty-state child in its own binding. It then hands everything to the private constructor, which
 * stores fourteen of those views a second time under shorter names. If any required child is
 * absent, no binding is built, and a NullPointerException names the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.obvavex.base.R;
import com.obvavex.base.widget.RcImageView;
import com.obvavex.base.widget.superView.SuperImageView;
import com.obvavex.base.widget.superView.SuperView;

import eightbitlab.com.blurview.BlurTarget;
import eightbitlab.com.blurview.BlurView;

/**
 * Every field is final and is set once by the private constructor. A binding therefore always
 * points at the views it was bound from, and views replaced in the tree afterwards are not
 * reflected here.
 */
public final class HomeFragmentBinding implements ViewBinding {
  /**
   * This is the same view object that was passed to bind, cast to ConstraintLayout, and it is
   * exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BlurTarget blurTarget;

  /**
   * Holds a nested binding rather than a View. bind finds the home_empty_view child and passes it
   * to EmptyStateBinding2.bind, so the inner views of that child are reached through this object.
   */
  @NonNull
  public final EmptyStateBinding2 homeEmptyView;

  /** The same view as homeEmptyView, under its id name. */
  @NonNull
  public final EmptyStateBinding2 emptyView;

  @NonNull
  public final LottieAnimationView homeGiftIcon;

  /** The same view as homeGiftIcon, under its id name. */
  @NonNull
  public final LottieAnimationView giftIcon;

  @NonNull
  public final BlurView homeHistoryBack;

  /** The same view as homeHistoryBack, under its id name. */
  @NonNull
  public final BlurView historyBack;

  @NonNull
  public final ImageView homeHistoryClose;

  /** The same view as homeHistoryClose, under its id name. */
  @NonNull
  public final ImageView historyClose;

  @NonNull
  public final SuperImageView homeHistoryContinue;

  @NonNull
  public final RcImageView homeHistoryCover;

  /** The same view as homeHistoryCover, under its id name. */
  @NonNull
  public final RcImageView historyCover;

  @NonNull
  public final TextView homeHistoryEpCurrent;

  /** The same view as homeHistoryEpCurrent, under its id name. */
  @NonNull
  public final TextView historyEpCurrent;

  @NonNull
  public final TextView homeHistoryEpSplit;

  @NonNull
  public final TextView homeHistoryEpTotal;

  /** The same view as homeHistoryEpTotal, under its id name. */
  @NonNull
  public final TextView historyEpTotal;

  /**
   * A ConstraintLayout Group applies its own visibility to the views it references in the layout,
   * so a change on it can affect several views at once.
   */
  @NonNull
  public final Group homeHistoryGroup;

  @NonNull
  public final TextView homeHistoryTime;

  /** The same view as homeHistoryTime, under its id name. */
  @NonNull
  public final TextView historyTime;

  @NonNull
  public final TextView homeHistoryTitle;

  /** The same view as homeHistoryTitle, under its id name. */
  @NonNull
  public final TextView historyTitle;

  @NonNull
  public final View homeSearchBtn;

  /** The same view as homeSearchBtn, under its id name. */
  @NonNull
  public final View searchButton;

  @NonNull
  public final ViewFlipper homeSearchFlipper;

  /** The same view as homeSearchFlipper, under its id name. */
  @NonNull
  public final ViewFlipper searchFlipper;

  @NonNull
  public final ImageView homeSearchIcon;

  @NonNull
  public final TextView homeSearchTip;

  @NonNull
  public final TabLayout homeTabLayout;

  /** The same view as homeTabLayout, under its id name. */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final SuperView homeTopBack;

  @NonNull
  public final View homeTopMask;

  /** The same view as homeTopMask, under its id name. */
  @NonNull
  public final View topMask;

  @NonNull
  public final ViewPager2 totalViewPager;

  /** The same view as totalViewPager, under its id name. */
  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final View vEmpty;

  /**
   * Private so that instances come only from bind, which has already checked every argument. Each
   * aliased pair of fields holds one shared instance, so setting text or visibility through either
   * name changes the single view in the tree.
   */
  private HomeFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull BlurTarget blurTarget,
      @NonNull EmptyStateBinding2 homeEmptyView, @NonNull LottieAnimationView homeGiftIcon,
      @NonNull BlurView homeHistoryBack, @NonNull ImageView homeHistoryClose,
      @NonNull SuperImageView homeHistoryContinue, @NonNull RcImageView homeHistoryCover,
      @NonNull TextView homeHistoryEpCurrent, @NonNull TextView homeHistoryEpSplit,
      @NonNull TextView homeHistoryEpTotal, @NonNull Group homeHistoryGroup,
      @NonNull TextView homeHistoryTime, @NonNull TextView homeHistoryTitle,
      @NonNull View homeSearchBtn, @NonNull ViewFlipper homeSearchFlipper,
      @NonNull ImageView homeSearchIcon, @NonNull TextView homeSearchTip,
      @NonNull TabLayout homeTabLayout, @NonNull SuperView homeTopBack, @NonNull View homeTopMask,
      @NonNull ViewPager2 totalViewPager, @NonNull View vEmpty) {
    this.rootView = rootView;
    this.blurTarget = blurTarget;
    this.homeEmptyView = homeEmptyView;
    this.emptyView = homeEmptyView;
    this.homeGiftIcon = homeGiftIcon;
    this.giftIcon = homeGiftIcon;
    this.homeHistoryBack = homeHistoryBack;
    this.historyBack = homeHistoryBack;
    this.homeHistoryClose = homeHistoryClose;
    this.historyClose = homeHistoryClose;
    this.homeHistoryContinue = homeHistoryContinue;
    this.homeHistoryCover = homeHistoryCover;
    this.historyCover = homeHistoryCover;
    this.homeHistoryEpCurrent = homeHistoryEpCurrent;
    this.historyEpCurrent = homeHistoryEpCurrent;
    this.homeHistoryEpSplit = homeHistoryEpSplit;
    this.homeHistoryEpTotal = homeHistoryEpTotal;
    this.historyEpTotal = homeHistoryEpTotal;
    this.homeHistoryGroup = homeHistoryGroup;
    this.homeHistoryTime = homeHistoryTime;
    this.historyTime = homeHistoryTime;
    this.homeHistoryTitle = homeHistoryTitle;
    this.historyTitle = homeHistoryTitle;
    this.homeSearchBtn = homeSearchBtn;
    this.searchButton = homeSearchBtn;
    this.homeSearchFlipper = homeSearchFlipper;
    this.searchFlipper = homeSearchFlipper;
    this.homeSearchIcon = homeSearchIcon;
    this.homeSearchTip = homeSearchTip;
    this.homeTabLayout = homeTabLayout;
    this.tabLayout = homeTabLayout;
    this.homeTopBack = homeTopBack;
    this.homeTopMask = homeTopMask;
    this.topMask = homeTopMask;
    this.totalViewPager = totalViewPager;
    this.viewPager = totalViewPager;
    this.vEmpty = vEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same instance on every call. It is typed as ConstraintLayout because bind cast
    // the root to that type.
    return rootView;
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from. The root's layout_
    // attributes are therefore not turned into params until the caller attaches it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when attachToParent is true. The parent is passed only so
    // the inflater can build the root's layout params. Attaching by hand below makes the method
    // return the root itself rather than the parent, which the inflater would return if it
    // attached the view.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // When attachToParent is true, the parent must be non-null. addView then appends the root as
    // the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing child throws while the root is already inside the
    // parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all the required ids. The root itself must be a
   * ConstraintLayout, otherwise the cast at the return fails with ClassCastException after every
   * lookup has passed.
   */
  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and is reported.
    int id;
    // Each break jumps past the return to the code after this block, where id still holds the id
    // that was just searched for. For example, if home_history_cover is absent, id equals
    // R.id.home_history_cover at the break, and the lookups from home_history_ep_current onward
    // never run.
    missingId: {
      id = R.id.blurTarget;
      // findChildViewById searches the root's descendants and returns null when the id is absent.
      // The assignment to a typed local is an unchecked generic cast, so a view of another class
      // under this id fails with ClassCastException rather than null.
      BlurTarget blurTarget = ViewBindings.findChildViewById(rootView, id);
      if (blurTarget == null) {
        break missingId;
      }

      id = R.id.home_empty_view;
      View homeEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (homeEmptyView == null) {
        break missingId;
      }
      // This call runs inside the block but has no break path of its own. A failure inside
      // EmptyStateBinding2.bind propagates from that call instead of producing the message below.
      EmptyStateBinding2 binding_homeEmptyView = EmptyStateBinding2.bind(homeEmptyView);

      id = R.id.home_gift_icon;
      LottieAnimationView homeGiftIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeGiftIcon == null) {
        break missingId;
      }

      id = R.id.home_history_back;
      BlurView homeHistoryBack = ViewBindings.findChildViewById(rootView, id);
      if (homeHistoryBack == null) {
        break missingId;
      }

      id = R.id.home_history_close;
      ImageView homeHistoryClose = ViewBindings.findChildViewById(rootView, id);
      if (homeHistoryClose == null) {
        break missingId;
      }

      id = R.id.home_history_continue;
      SuperImageView homeHistoryContinue = ViewBindings.findChildViewById(rootView, id);
      if (homeHistoryContinue == null) {
        break missingId;
      }

      id = R.id.home_history_cover;
      RcImageView homeHistoryCover = ViewBindings.findChildViewById(rootView, id);
      if (homeHistoryCover == null) {
        break missingId;
      }

      id = R.id.home_history_ep_current;
      TextView homeHistoryEpCurrent = ViewBindings.findChildViewById(rootView, id);
      if (homeHistoryEpCurrent == null) {
        break missingId;
      }

      id = R.id.home_history_ep_split;
      TextView homeHistoryEpSplit = ViewBindings.findChildViewById(rootView, id);
      if (homeHistoryEpSplit == null) {
        break missingId;
      }

      id = R.id.home_history_ep_total;
      TextView homeHistoryEpTotal = ViewBindings.findChildViewById(rootView, id);
      if (homeHistoryEpTotal == null) {
        break missingId;
      }

      id = R.id.home_history_group;
      Group homeHistoryGroup = ViewBindings.findChildViewById(rootView, id);
      if (homeHistoryGroup == null) {
        break missingId;
      }

      id = R.id.home_history_time;
      TextView homeHistoryTime = ViewBindings.findChildViewById(rootView, id);
      if (homeHistoryTime == null) {
        break missingId;
      }

      id = R.id.home_history_title;
      TextView homeHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeHistoryTitle == null) {
        break missingId;
      }

      id = R.id.home_search_btn;
      View homeSearchBtn = ViewBindings.findChildViewById(rootView, id);
      if (homeSearchBtn == null) {
        break missingId;
      }

      id = R.id.home_search_flipper;
      ViewFlipper homeSearchFlipper = ViewBindings.findChildViewById(rootView, id);
      if (homeSearchFlipper == null) {
        break missingId;
      }

      id = R.id.home_search_icon;
      ImageView homeSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeSearchIcon == null) {
        break missingId;
      }

      id = R.id.home_search_tip;
      TextView homeSearchTip = ViewBindings.findChildViewById(rootView, id);
      if (homeSearchTip == null) {
        break missingId;
      }

      id = R.id.home_tabLayout;
      TabLayout homeTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeTabLayout == null) {
        break missingId;
      }

      id = R.id.home_top_back;
      SuperView homeTopBack = ViewBindings.findChildViewById(rootView, id);
      if (homeTopBack == null) {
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

      // Arguments must follow the constructor's parameter order. Many neighbouring parameters
      // share the type TextView or View, so swapping two of them still compiles but binds the
      // wrong view to a field.
      return new HomeFragmentBinding((ConstraintLayout) rootView, blurTarget,
          binding_homeEmptyView, homeGiftIcon, homeHistoryBack, homeHistoryClose,
          homeHistoryContinue, homeHistoryCover, homeHistoryEpCurrent, homeHistoryEpSplit,
          homeHistoryEpTotal, homeHistoryGroup, homeHistoryTime, homeHistoryTitle, homeSearchBtn,
          homeSearchFlipper, homeSearchIcon, homeSearchTip, homeTabLayout, homeTopBack, homeTopMask,
          totalViewPager, vEmpty);
    }
    // getResourceName turns the numeric id into its resource name so the message is readable. If
    // the id cannot be resolved in these resources, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
