/*
 * Binds the dialog_package_discounts_vip layout. bind finds sixteen required children: two
 * ConstraintLayout containers, a close ImageView and thirteen TextViews. The private constructor
 * stores them and puts nine under a second, longer name as well. inflate always ends in bind. The
 * first missing child aborts the build with a NullPointerException naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.R;

public final class PackageDiscountsVipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A child ConstraintLayout found by id below the root. It is a separate object from rootView
   * even though both share the type.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ConstraintLayout clOffContainer;

  @NonNull
  public final ImageView ivClose;

  /** The same view as ivClose, under its id name. */
  @NonNull
  public final ImageView closeIcon;

  /**
   * Unlike its neighbours tvMins and tvSeconds, this view has no second field.
   */
  @NonNull
  public final TextView tvCountDown;

  @NonNull
  public final TextView tvDesc;

  /** The same view as tvDesc, under its id name. */
  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView tvMillSeconds;

  /** The same view as tvMillSeconds, under its id name. */
  @NonNull
  public final TextView millSecondsText;

  @NonNull
  public final TextView tvMins;

  /** The same view as tvMins, under its id name. */
  @NonNull
  public final TextView minsText;

  @NonNull
  public final TextView tvOff;

  @NonNull
  public final TextView tvOffPercent;

  /** The same view as tvOffPercent, under its id name. */
  @NonNull
  public final TextView offPercentText;

  @NonNull
  public final TextView tvOriginPrice;

  @NonNull
  public final TextView tvPrice;

  /** The same view as tvPrice, under its id name. */
  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView tvSeconds;

  /** The same view as tvSeconds, under its id name. */
  @NonNull
  public final TextView secondsText;

  @NonNull
  public final TextView tvSubBtn;

  /** The same view as tvSubBtn, under its id name. */
  @NonNull
  public final TextView subButton;

  /**
   * tv_time_split_1 and tv_time_split_2 are two distinct views, each found separately, and neither
   * has a second field.
   */
  @NonNull
  public final TextView tvTimeSplit1;

  @NonNull
  public final TextView tvTimeSplit2;

  @NonNull
  public final TextView tvTitle;

  /** The same view as tvTitle, under its id name. */
  @NonNull
  public final TextView titleText;

  /**
   * Parameter order must match the call at the end of bind. Thirteen TextView parameters sit side
   * by side, so a swapped pair still compiles and silently binds the wrong text view to a field.
   */
  private PackageDiscountsVipBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ConstraintLayout clOffContainer,
      @NonNull ImageView ivClose, @NonNull TextView tvCountDown, @NonNull TextView tvDesc,
      @NonNull TextView tvMillSeconds, @NonNull TextView tvMins, @NonNull TextView tvOff,
      @NonNull TextView tvOffPercent, @NonNull TextView tvOriginPrice, @NonNull TextView tvPrice,
      @NonNull TextView tvSeconds, @NonNull TextView tvSubBtn, @NonNull TextView tvTimeSplit1,
      @NonNull TextView tvTimeSplit2, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.clOffContainer = clOffContainer;
    this.ivClose = ivClose;
    // closeIcon and ivClose are one instance, so a listener set through either name is set on the
    // same view.
    this.closeIcon = ivClose;
    this.tvCountDown = tvCountDown;
    this.tvDesc = tvDesc;
    this.descText = tvDesc;
    this.tvMillSeconds = tvMillSeconds;
    this.millSecondsText = tvMillSeconds;
    this.tvMins = tvMins;
    this.minsText = tvMins;
    this.tvOff = tvOff;
    this.tvOffPercent = tvOffPercent;
    this.offPercentText = tvOffPercent;
    this.tvOriginPrice = tvOriginPrice;
    this.tvPrice = tvPrice;
    this.priceText = tvPrice;
    this.tvSeconds = tvSeconds;
    this.secondsText = tvSeconds;
    this.tvSubBtn = tvSubBtn;
    this.subButton = tvSubBtn;
    this.tvTimeSplit1 = tvTimeSplit1;
    this.tvTimeSplit2 = tvTimeSplit2;
    this.tvTitle = tvTitle;
    this.titleText = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PackageDiscountsVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PackageDiscountsVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The attach happens afterwards by hand so that
    // the root itself is returned, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_package_discounts_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PackageDiscountsVipBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and is reported.
    int id;
    // Lookups follow field order, from the containers through to tv_title. If both tv_price and
    // tv_title are missing, id is R.id.tv_price at the break, so only tv_price is reported.
    missingId: {
      id = R.id.cl_container;
      // findChildViewById searches each child's subtree, so a view is found wherever it sits below
      // the root, not only among direct children. A view of another class under this id fails with
      // ClassCastException at the typed assignment.
      ConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.cl_off_container;
      ConstraintLayout clOffContainer = ViewBindings.findChildViewById(rootView, id);
      if (clOffContainer == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_count_down;
      TextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_mill_seconds;
      TextView tvMillSeconds = ViewBindings.findChildViewById(rootView, id);
      if (tvMillSeconds == null) {
        break missingId;
      }

      id = R.id.tv_mins;
      TextView tvMins = ViewBindings.findChildViewById(rootView, id);
      if (tvMins == null) {
        break missingId;
      }

      id = R.id.tv_off;
      TextView tvOff = ViewBindings.findChildViewById(rootView, id);
      if (tvOff == null) {
        break missingId;
      }

      id = R.id.tv_off_percent;
      TextView tvOffPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvOffPercent == null) {
        break missingId;
      }

      id = R.id.tv_origin_price;
      TextView tvOriginPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginPrice == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_seconds;
      TextView tvSeconds = ViewBindings.findChildViewById(rootView, id);
      if (tvSeconds == null) {
        break missingId;
      }

      id = R.id.tv_sub_btn;
      TextView tvSubBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvSubBtn == null) {
        break missingId;
      }

      id = R.id.tv_time_split_1;
      TextView tvTimeSplit1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeSplit1 == null) {
        break missingId;
      }

      id = R.id.tv_time_split_2;
      TextView tvTimeSplit2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeSplit2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups return non-null. The cast additionally requires the
      // root to be a ConstraintLayout, or ClassCastException is thrown at this point.
      return new PackageDiscountsVipBinding((ConstraintLayout) rootView, clContainer,
          clOffContainer, ivClose, tvCountDown, tvDesc, tvMillSeconds, tvMins, tvOff, tvOffPercent,
          tvOriginPrice, tvPrice, tvSeconds, tvSubBtn, tvTimeSplit1, tvTimeSplit2, tvTitle);
    }
    // The numeric id is turned into its resource name for the message. An id that these resources
    // cannot resolve throws Resources.NotFoundException instead of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
