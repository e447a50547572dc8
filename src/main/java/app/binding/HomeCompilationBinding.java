/*
 * Holds typed references to the views of the home_activity_compilation layout so callers can reach
 * each view without their own id lookups. inflate builds the view tree from
 * R.layout.home_activity_compilation, optionally adds it to a parent, and hands it to bind. bind
 * looks up each required child by id and wraps three included sub-layouts in their own binding
 * classes. It then passes everything, by position, to the private constructor. Several views are
 * exposed under two or three field names that hold one shared reference. A missing view stops
 * binding with a NullPointerException that names the first id not found, in the order bind checks
 * them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.obvavex.base.R;
import com.obvavex.base.widget.VerticalViewPager;
import com.obvavex.base.widget.superView.SuperLinearLayout;
import com.obvavex.base.widget.superView.SuperTextview;

/**
 * Instances come only from bind, because the constructor is private, so every final field is set
 * once from a lookup that found all required views; callers read the views straight from the
 * public fields.
 */
public final class HomeCompilationBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind fills it by casting the view it was given, so
   * the layout's top element must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * Found under R.id.banner_container; the field names in this class often differ from the layout
   * ids, so search bind for the id when editing the layout.
   */
  @NonNull
  public final FrameLayout bannerContainer;

  /**
   * Found under R.id.cbAgree.
   */
  @NonNull
  public final CheckBox agreeCheckBox;

  /**
   * Binding for the view found under R.id.closeCompletion, built by CloseCompletionBinding.bind;
   * viewSelectNext and completionLayout hold this same object, so views reached through any of the
   * three names are the same views.
   */
  @NonNull
  public final CloseCompletionBinding closeCompletionBinding;

  /** The same view as closeCompletionBinding, under its id name. */
  @NonNull
  public final CloseCompletionBinding viewSelectNext;

  /** The same view as closeCompletionBinding, under its id name. */
  @NonNull
  public final CloseCompletionBinding completionLayout;

  /**
   * Found under R.id.flCloseAd; unlike flInfoAd or flLock it has no second field name.
   */
  @NonNull
  public final FrameLayout closeAdFrame;

  /**
   * Found under R.id.flGestureGuide.
   */
  @NonNull
  public final FrameLayout gestureGuideFrame;

  /**
   * Found under R.id.flInfoAd and typed as LinearLayout, so the layout element with that id must
   * be a LinearLayout for bind to succeed.
   */
  @NonNull
  public final LinearLayout infoAdLayout;

  /** The same view as infoAdLayout, under its id name. */
  @NonNull
  public final LinearLayout flInfoAd;

  @NonNull
  public final FrameLayout lockFrame;

  /** The same view as lockFrame, under its id name. */
  @NonNull
  public final FrameLayout flLock;

  @NonNull
  public final FrameLayout topOnBottomFrame;

  /** The same view as topOnBottomFrame, under its id name. */
  @NonNull
  public final FrameLayout flTopOnBottom;

  @NonNull
  public final ImageView backAdImage;

  @NonNull
  public final ImageView closeAdImage;

  @NonNull
  public final ImageView closeAdTriangleImage;

  @NonNull
  public final ImageView feedStreamCloseImage;

  /** The same view as feedStreamCloseImage, under its id name. */
  @NonNull
  public final ImageView ivFeedStreamBottomClose;

  @NonNull
  public final LinearLayout discountLayout;

  /** The same view as discountLayout, under its id name. */
  @NonNull
  public final LinearLayout llDiscount;

  /**
   * Found under R.id.llKLock and typed as the custom SuperLinearLayout; a view of another class
   * under that id makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final SuperLinearLayout kLockLayout;

  /** The same view as kLockLayout, under its id name. */
  @NonNull
  public final SuperLinearLayout llKLock;

  @NonNull
  public final LinearLayout timeLayout;

  /** The same view as timeLayout, under its id name. */
  @NonNull
  public final LinearLayout llTime;

  /**
   * Binding for the view under R.id.topOnDrawBottom, built by FreeAdBinding.bind.
   */
  @NonNull
  public final FreeAdBinding topOnDrawBottomBinding;

  /**
   * Binding for the view under R.id.topOnFeedBuy, built by VipBuyBinding.bind.
   */
  @NonNull
  public final VipBuyBinding topOnFeedBuyBinding;

  /**
   * Binding for the view under R.id.topOnFeedEmpty, built by VideoBottomBinding.bind; the two
   * alias fields below hold this same reference.
   */
  @NonNull
  public final VideoBottomBinding topOnFeedEmptyBinding;

  /** The same view as topOnFeedEmptyBinding, under its id name. */
  @NonNull
  public final VideoBottomBinding layoutVideoBottom;

  /** The same view as topOnFeedEmptyBinding, under its id name. */
  @NonNull
  public final VideoBottomBinding videoBottomLayout;

  @NonNull
  public final SuperTextview actualText;

  /**
   * Found under R.id.tvCloseAd but typed as LinearLayout, so the element with that id must be a
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout closeAdLayout;

  @NonNull
  public final SuperTextview dayText;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final SuperTextview hourText;

  @NonNull
  public final TextView kNameText;

  @NonNull
  public final SuperTextview lockKCoinText;

  @NonNull
  public final TextView lockKNumberText;

  @NonNull
  public final SuperTextview minuteText;

  @NonNull
  public final SuperTextview nextGestureText;

  @NonNull
  public final TextView webpDescribeText;

  @NonNull
  public final View closeView;

  @NonNull
  public final View emptyView;

  /** The same view as emptyView, under its id name. */
  @NonNull
  public final View vEmpty;

  /**
   * VerticalViewPager found under R.id.viewPager; the ViewPager2 in viewPager2 is a separate view
   * under its own id.
   */
  @NonNull
  public final VerticalViewPager viewPager;

  @NonNull
  public final ImageView webpAnimationImage;

  @NonNull
  public final View btnBack;

  @NonNull
  public final View btnCloseAd;

  @NonNull
  public final View touchArea;

  @NonNull
  public final FrameLayout slideLayout;

  @NonNull
  public final ViewPager2 viewPager2;

  /**
   * Parameters are positional and several share a type, such as the FrameLayout ones, so swapping
   * two arguments in bind still compiles but attaches the wrong view to a field.
   */
  private HomeCompilationBinding(@NonNull RelativeLayout rootLayout,
      @NonNull FrameLayout bannerContainer, @NonNull CheckBox agreeCheckBox,
      @NonNull CloseCompletionBinding closeCompletionBinding, @NonNull FrameLayout closeAdFrame,
      @NonNull FrameLayout gestureGuideFrame, @NonNull LinearLayout infoAdLayout,
      @NonNull FrameLayout lockFrame, @NonNull FrameLayout topOnBottomFrame,
      @NonNull ImageView backAdImage, @NonNull ImageView closeAdImage,
      @NonNull ImageView closeAdTriangleImage, @NonNull ImageView feedStreamCloseImage,
      @NonNull LinearLayout discountLayout, @NonNull SuperLinearLayout kLockLayout,
      @NonNull LinearLayout timeLayout, @NonNull FreeAdBinding topOnDrawBottomBinding,
      @NonNull VipBuyBinding topOnFeedBuyBinding,
      @NonNull VideoBottomBinding topOnFeedEmptyBinding, @NonNull SuperTextview actualText,
      @NonNull LinearLayout closeAdLayout, @NonNull SuperTextview dayText,
      @NonNull TextView discountText, @NonNull SuperTextview hourText, @NonNull TextView kNameText,
      @NonNull SuperTextview lockKCoinText, @NonNull TextView lockKNumberText,
      @NonNull SuperTextview minuteText, @NonNull SuperTextview nextGestureText,
      @NonNull TextView webpDescribeText, @NonNull View closeView, @NonNull View emptyView,
      @NonNull VerticalViewPager viewPager, @NonNull ImageView webpAnimationImage,
      @NonNull View btnBack, @NonNull View btnCloseAd, @NonNull View touchArea,
      @NonNull FrameLayout slideLayout, @NonNull ViewPager2 viewPager2) {
    this.rootLayout = rootLayout;
    this.bannerContainer = bannerContainer;
    this.agreeCheckBox = agreeCheckBox;
    this.closeCompletionBinding = closeCompletionBinding;
    // Each alias assignment copies the same reference, so every pair or triple of fields refers to
    // one object for the life of the binding.
    this.viewSelectNext = closeCompletionBinding;
    this.completionLayout = closeCompletionBinding;
    this.closeAdFrame = closeAdFrame;
    this.gestureGuideFrame = gestureGuideFrame;
    this.infoAdLayout = infoAdLayout;
    this.flInfoAd = infoAdLayout;
    this.lockFrame = lockFrame;
    this.flLock = lockFrame;
    this.topOnBottomFrame = topOnBottomFrame;
    this.flTopOnBottom = topOnBottomFrame;
    this.backAdImage = backAdImage;
    this.closeAdImage = closeAdImage;
    this.closeAdTriangleImage = closeAdTriangleImage;
    this.feedStreamCloseImage = feedStreamCloseImage;
    this.ivFeedStreamBottomClose = feedStreamCloseImage;
    this.discountLayout = discountLayout;
    this.llDiscount = discountLayout;
    this.kLockLayout = kLockLayout;
    this.llKLock = kLockLayout;
    this.timeLayout = timeLayout;
    this.llTime = timeLayout;
    this.topOnDrawBottomBinding = topOnDrawBottomBinding;
    this.topOnFeedBuyBinding = topOnFeedBuyBinding;
    this.topOnFeedEmptyBinding = topOnFeedEmptyBinding;
    this.layoutVideoBottom = topOnFeedEmptyBinding;
    this.videoBottomLayout = topOnFeedEmptyBinding;
    this.actualText = actualText;
    this.closeAdLayout = closeAdLayout;
    this.dayText = dayText;
    this.discountText = discountText;
    this.hourText = hourText;
    this.kNameText = kNameText;
    this.lockKCoinText = lockKCoinText;
    this.lockKNumberText = lockKNumberText;
    this.minuteText = minuteText;
    this.nextGestureText = nextGestureText;
    this.webpDescribeText = webpDescribeText;
    this.closeView = closeView;
    this.emptyView = emptyView;
    this.vEmpty = emptyView;
    this.viewPager = viewPager;
    this.webpAnimationImage = webpAnimationImage;
    this.btnBack = btnBack;
    this.btnCloseAd = btnCloseAd;
    this.touchArea = touchArea;
    this.slideLayout = slideLayout;
    this.viewPager2 = viewPager2;
  }

  /**
   * Returns the RelativeLayout passed to bind, which is either the view inflate created or a view
   * a caller bound directly.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static HomeCompilationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout params from, and
    // the view is left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static HomeCompilationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create fitting layout params; attaching is
    // always false here and is done by addView below instead.
    View root = inflater.inflate(R.layout.home_activity_compilation, parent, false);
    // addView runs before bind, so if bind then throws, the root is already attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also be called directly on a view inflated elsewhere from this layout; the view must be
   * the layout's root RelativeLayout.
   */
  @NonNull
  public static HomeCompilationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Labeled block: a failed lookup breaks out to the throw below, with id still holding the id
    // that failed, while success returns from inside the block, so code after the block runs only
    // on a missing view.
    missingId: {
      // Lookups run in this fixed order and stop at the first absence; if banner_container is
      // found but cbAgree is not, id is left as R.id.cbAgree and the message names that id, even
      // if later views are missing too.
      id = R.id.banner_container;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.cbAgree;
      CheckBox agreeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckBox == null) {
        break missingId;
      }

      id = R.id.closeCompletion;
      View closeCompletion = ViewBindings.findChildViewById(rootView, id);
      if (closeCompletion == null) {
        break missingId;
      }
      // The nested binding is built only after the null check, so CloseCompletionBinding.bind
      // never receives null; any exception it throws leaves this method directly rather than
      // through the missingId path.
      CloseCompletionBinding closeCompletionBinding = CloseCompletionBinding.bind(closeCompletion);

      id = R.id.flCloseAd;
      FrameLayout flCloseAd = ViewBindings.findChildViewById(rootView, id);
      if (flCloseAd == null) {
        break missingId;
      }

      id = R.id.flGestureGuide;
      FrameLayout flGestureGuide = ViewBindings.findChildViewById(rootView, id);
      if (flGestureGuide == null) {
        break missingId;
      }

      id = R.id.flInfoAd;
      LinearLayout flInfoAd = ViewBindings.findChildViewById(rootView, id);
      if (flInfoAd == null) {
        break missingId;
      }

      id = R.id.flLock;
      FrameLayout flLock = ViewBindings.findChildViewById(rootView, id);
      if (flLock == null) {
        break missingId;
      }

      id = R.id.flTopOnBottom;
      FrameLayout flTopOnBottom = ViewBindings.findChildViewById(rootView, id);
      if (flTopOnBottom == null) {
        break missingId;
      }

      id = R.id.ivBackAd;
      ImageView ivBackAd = ViewBindings.findChildViewById(rootView, id);
      if (ivBackAd == null) {
        break missingId;
      }

      id = R.id.ivCloseAd;
      ImageView ivCloseAd = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseAd == null) {
        break missingId;
      }

      id = R.id.ivCloseAdTriangle;
      ImageView ivCloseAdTriangle = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseAdTriangle == null) {
        break missingId;
      }

      id = R.id.ivFeedStreamBottomClose;
      ImageView ivFeedStreamBottomClose = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedStreamBottomClose == null) {
        break missingId;
      }

      id = R.id.llDiscount;
      LinearLayout llDiscount = ViewBindings.findChildViewById(rootView, id);
      if (llDiscount == null) {
        break missingId;
      }

      id = R.id.llKLock;
      SuperLinearLayout llKLock = ViewBindings.findChildViewById(rootView, id);
      if (llKLock == null) {
        break missingId;
      }

      id = R.id.llTime;
      LinearLayout llTime = ViewBindings.findChildViewById(rootView, id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.topOnDrawBottom;
      View topOnDrawBottom = ViewBindings.findChildViewById(rootView, id);
      if (topOnDrawBottom == null) {
        break missingId;
      }
      // Same pattern as the closeCompletion include: null check first, then the nested bind.
      FreeAdBinding topOnDrawBottomBinding = FreeAdBinding.bind(topOnDrawBottom);

      id = R.id.topOnFeedBuy;
      View topOnFeedBuy = ViewBindings.findChildViewById(rootView, id);
      if (topOnFeedBuy == null) {
        break missingId;
      }
      VipBuyBinding topOnFeedBuyBinding = VipBuyBinding.bind(topOnFeedBuy);

      id = R.id.topOnFeedEmpty;
      View topOnFeedEmpty = ViewBindings.findChildViewById(rootView, id);
      if (topOnFeedEmpty == null) {
        break missingId;
      }
      VideoBottomBinding topOnFeedEmptyBinding = VideoBottomBinding.bind(topOnFeedEmpty);

      id = R.id.tvActual;
      SuperTextview tvActual = ViewBindings.findChildViewById(rootView, id);
      if (tvActual == null) {
        break missingId;
      }

      id = R.id.tvCloseAd;
      // The assignment checks the found view against the declared LinearLayout type and throws
      // ClassCastException on a mismatch, not the missing-view error.
      LinearLayout tvCloseAd = ViewBindings.findChildViewById(rootView, id);
      if (tvCloseAd == null) {
        break missingId;
      }

      id = R.id.tvDay;
      SuperTextview tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tvDiscount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tvHour;
      SuperTextview tvHour = ViewBindings.findChildViewById(rootView, id);
      if (tvHour == null) {
        break missingId;
      }

      id = R.id.tvKName;
      TextView tvKName = ViewBindings.findChildViewById(rootView, id);
      if (tvKName == null) {
        break missingId;
      }

      id = R.id.tvLockKCoin;
      SuperTextview tvLockKCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvLockKCoin == null) {
        break missingId;
      }

      id = R.id.tvLockKNumber;
      TextView tvLockKNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvLockKNumber == null) {
        break missingId;
      }

      id = R.id.tvMinute;
      SuperTextview tvMinute = ViewBindings.findChildViewById(rootView, id);
      if (tvMinute == null) {
        break missingId;
      }

      id = R.id.tvNextGesture;
      SuperTextview tvNextGesture = ViewBindings.findChildViewById(rootView, id);
      if (tvNextGesture == null) {
        break missingId;
      }

      id = R.id.tvWebpDescribe;
      TextView tvWebpDescribe = ViewBindings.findChildViewById(rootView, id);
      if (tvWebpDescribe == null) {
        break missingId;
      }

      id = R.id.vClose;
      View vClose = ViewBindings.findChildViewById(rootView, id);
      if (vClose == null) {
        break missingId;
      }

      id = R.id.vEmpty;
      View vEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vEmpty == null) {
        break missingId;
      }

      id = R.id.viewPager;
      VerticalViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.webpAnimation;
      ImageView webpAnimation = ViewBindings.findChildViewById(rootView, id);
      if (webpAnimation == null) {
        break missingId;
      }

      id = R.id.btnBack;
      View btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCloseAd;
      View btnCloseAd = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseAd == null) {
        break missingId;
      }

      id = R.id.touchArea;
      View touchArea = ViewBindings.findChildViewById(rootView, id);
      if (touchArea == null) {
        break missingId;
      }

      id = R.id.slideLayout;
      FrameLayout slideLayout = ViewBindings.findChildViewById(rootView, id);
      if (slideLayout == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // The root cast runs only after every lookup succeeds, so a root of another class throws
      // ClassCastException instead of the missing-view error; the argument order here must match
      // the constructor's parameter order exactly.
      return new HomeCompilationBinding((RelativeLayout) rootView, bannerContainer, agreeCheckBox,
          closeCompletionBinding, flCloseAd, flGestureGuide, flInfoAd, flLock, flTopOnBottom,
          ivBackAd, ivCloseAd, ivCloseAdTriangle, ivFeedStreamBottomClose, llDiscount, llKLock,
          llTime, topOnDrawBottomBinding, topOnFeedBuyBinding, topOnFeedEmptyBinding, tvActual,
          tvCloseAd, tvDay, tvDiscount, tvHour, tvKName, tvLockKCoin, tvLockKNumber, tvMinute,
          tvNextGesture, tvWebpDescribe, vClose, vEmpty, viewPager, webpAnimation, btnBack, btnCloseAd,
          touchArea, slideLayout, viewPager2);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message,
    // and throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException, so a caller catching that type also catches a missing
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
