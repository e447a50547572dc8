/*
 * Binds the recharge dialog layout, rooted in a LinearLayout, to 25 typed child views: ad rows and
 * icons, discount and day, hour and minute texts, amount, bonus and coin texts, a list, a close
 * view and a bottom shadow. Callers get an instance from inflate or from bind. bind finds and
 * null-checks every child and only then calls the private constructor, so no instance exists with
 * a missing child. Every field name differs from the layout id it comes from, so the constructor's
 * argument order is the only link between ids and fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.R;
import com.obvavex.base.widget.superView.SuperLinearLayout;
import com.obvavex.base.widget.superView.SuperTextview;

public final class RechargeDialogBinding implements ViewBinding {
  /**
   * Stored privately and returned by getRoot; the cast in bind requires the dialog layout's root
   * to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the flBottomAds child; the declared FrameLayout type is enforced when the lookup
   * result is assigned in bind.
   */
  @NonNull
  public final FrameLayout bottomAdsLayout;

  @NonNull
  public final ImageView adIconImage;

  @NonNull
  public final ImageView adIconBottomImage;

  @NonNull
  public final LinearLayout adsBottomLayout;

  @NonNull
  public final LinearLayout discountLayout;

  @NonNull
  public final LinearLayout heightLayout;

  /**
   * Typed as the app's SuperLinearLayout, so the llLockWithAds child must be that class or a
   * subclass of it, not a plain LinearLayout.
   */
  @NonNull
  public final SuperLinearLayout lockWithAdsLayout;

  @NonNull
  public final LinearLayout timeLayout;

  @NonNull
  public final RecyclerView recordList;

  /**
   * actualText, dayText, hourText and minuteText are SuperTextview while the other texts are plain
   * TextView, so the layout must use that class for these four ids.
   */
  @NonNull
  public final SuperTextview actualText;

  @NonNull
  public final TextView adNumberText;

  @NonNull
  public final TextView adTitleText;

  @NonNull
  public final TextView adTitleBottomText;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView bonusText;

  @NonNull
  public final TextView chanceTotalText;

  @NonNull
  public final SuperTextview dayText;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final TextView episodeText;

  @NonNull
  public final SuperTextview hourText;

  @NonNull
  public final TextView kcoinText;

  @NonNull
  public final SuperTextview minuteText;

  /**
   * A plain TextView here, while the screen bindings type their tvTitle as TitleView, so the same
   * id maps to different classes in different layouts.
   */
  @NonNull
  public final TextView titleView;

  /**
   * closeView and bottomShadowView are typed only as View, so any view class is accepted for
   * vClose and viewBottomShadow.
   */
  @NonNull
  public final View closeView;

  @NonNull
  public final View bottomShadowView;

  /**
   * 26 parameters, the root first and then the children in bind's lookup order; many share the
   * TextView type, so a swap compiles and binds the wrong view, and this list and bind's argument
   * list must always change together.
   */
  private RechargeDialogBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout bottomAdsLayout, @NonNull ImageView adIconImage,
      @NonNull ImageView adIconBottomImage, @NonNull LinearLayout adsBottomLayout,
      @NonNull LinearLayout discountLayout, @NonNull LinearLayout heightLayout,
      @NonNull SuperLinearLayout lockWithAdsLayout, @NonNull LinearLayout timeLayout,
      @NonNull RecyclerView recordList, @NonNull SuperTextview actualText,
      @NonNull TextView adNumberText, @NonNull TextView adTitleText,
      @NonNull TextView adTitleBottomText, @NonNull TextView amountText,
      @NonNull TextView bonusText, @NonNull TextView chanceTotalText, @NonNull SuperTextview dayText,
      @NonNull TextView discountText, @NonNull TextView episodeText, @NonNull SuperTextview hourText,
      @NonNull TextView kcoinText, @NonNull SuperTextview minuteText, @NonNull TextView titleView,
      @NonNull View closeView, @NonNull View bottomShadowView) {
    this.rootView = rootView;
    this.bottomAdsLayout = bottomAdsLayout;
    this.adIconImage = adIconImage;
    this.adIconBottomImage = adIconBottomImage;
    this.adsBottomLayout = adsBottomLayout;
    this.discountLayout = discountLayout;
    this.heightLayout = heightLayout;
    this.lockWithAdsLayout = lockWithAdsLayout;
    this.timeLayout = timeLayout;
    this.recordList = recordList;
    this.actualText = actualText;
    this.adNumberText = adNumberText;
    this.adTitleText = adTitleText;
    this.adTitleBottomText = adTitleBottomText;
    this.amountText = amountText;
    this.bonusText = bonusText;
    this.chanceTotalText = chanceTotalText;
    this.dayText = dayText;
    this.discountText = discountText;
    this.episodeText = episodeText;
    this.hourText = hourText;
    this.kcoinText = kcoinText;
    this.minuteText = minuteText;
    this.titleView = titleView;
    this.closeView = closeView;
    this.bottomShadowView = bottomShadowView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RechargeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RechargeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only supplies layout params to the inflater;
    // attaching happens below, and only when asked.
    View root = inflater.inflate(R.layout.fund_dialog_recharge, parent, false);
    if (attachToParent) {
      // Reaching this line with a null parent throws a NullPointerException, so callers passing
      // attachToParent true must pass a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RechargeDialogBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its resource name.
    int id;
    // id is set before each of the 25 lookups, so at any break it names the child that was not
    // found; e.g. if the first 24 succeed and viewBottomShadow is absent, id equals
    // R.id.viewBottomShadow and the exception names that resource.
    missingId: {
      id = R.id.flBottomAds;
      // findChildViewById is generic, so the cast to the declared type happens at this assignment;
      // a child of the wrong class throws a ClassCastException here rather than a missing-view
      // error.
      FrameLayout flBottomAds = ViewBindings.findChildViewById(rootView, id);
      if (flBottomAds == null) {
        break missingId;
      }

      id = R.id.ivAdIcon;
      ImageView ivAdIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAdIcon == null) {
        break missingId;
      }

      id = R.id.ivAdIconBottom;
      ImageView ivAdIconBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivAdIconBottom == null) {
        break missingId;
      }

      id = R.id.llAdsBottom;
      LinearLayout llAdsBottom = ViewBindings.findChildViewById(rootView, id);
      if (llAdsBottom == null) {
        break missingId;
      }

      id = R.id.llDiscount;
      LinearLayout llDiscount = ViewBindings.findChildViewById(rootView, id);
      if (llDiscount == null) {
        break missingId;
      }

      id = R.id.llHeight;
      LinearLayout llHeight = ViewBindings.findChildViewById(rootView, id);
      if (llHeight == null) {
        break missingId;
      }

      id = R.id.llLockWithAds;
      SuperLinearLayout llLockWithAds = ViewBindings.findChildViewById(rootView, id);
      if (llLockWithAds == null) {
        break missingId;
      }

      id = R.id.llTime;
      LinearLayout llTime = ViewBindings.findChildViewById(rootView, id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.rcList;
      RecyclerView rcList = ViewBindings.findChildViewById(rootView, id);
      if (rcList == null) {
        break missingId;
      }

      id = R.id.tvActual;
      SuperTextview tvActual = ViewBindings.findChildViewById(rootView, id);
      if (tvActual == null) {
        break missingId;
      }

      id = R.id.tvAdNumber;
      TextView tvAdNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvAdNumber == null) {
        break missingId;
      }

      id = R.id.tvAdTitle;
      TextView tvAdTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAdTitle == null) {
        break missingId;
      }

      id = R.id.tvAdTitleBottom;
      TextView tvAdTitleBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvAdTitleBottom == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvBonus;
      TextView tvBonus = ViewBindings.findChildViewById(rootView, id);
      if (tvBonus == null) {
        break missingId;
      }

      id = R.id.tvChanceTotal;
      TextView tvChanceTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvChanceTotal == null) {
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

      id = R.id.tvEpisode;
      TextView tvEpisode = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisode == null) {
        break missingId;
      }

      id = R.id.tvHour;
      SuperTextview tvHour = ViewBindings.findChildViewById(rootView, id);
      if (tvHour == null) {
        break missingId;
      }

      id = R.id.tvKcoin;
      TextView tvKcoin = ViewBindings.findChildViewById(rootView, id);
      if (tvKcoin == null) {
        break missingId;
      }

      id = R.id.tvMinute;
      SuperTextview tvMinute = ViewBindings.findChildViewById(rootView, id);
      if (tvMinute == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vClose;
      View vClose = ViewBindings.findChildViewById(rootView, id);
      if (vClose == null) {
        break missingId;
      }

      id = R.id.viewBottomShadow;
      View viewBottomShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomShadow == null) {
        break missingId;
      }

      // Reached only when all 25 lookups returned non-null; the root cast happens only here, so a
      // wrong root class shows up as a ClassCastException only once every child exists.
      return new RechargeDialogBinding((LinearLayout) rootView, flBottomAds, ivAdIcon,
          ivAdIconBottom, llAdsBottom, llDiscount, llHeight, llLockWithAds, llTime, rcList,
          tvActual, tvAdNumber, tvAdTitle, tvAdTitleBottom, tvAmount, tvBonus, tvChanceTotal, tvDay,
          tvDiscount, tvEpisode, tvHour, tvKcoin, tvMinute, tvTitle, vClose, viewBottomShadow);
    }
    // getResourceName turns the failing id into its qualified package:type/entry name for the
    // message, so the error shows which layout id is missing instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
