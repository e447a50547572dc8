/*
 * Holds typed references to the views of the home_activity_main layout, rooted in a
 * RelativeLayout. inflate creates the tree from R.layout.home_activity_main and hands it to bind.
 * bind looks up each required child by id in a fixed order and throws a NullPointerException
 * naming the first one missing. contentLayout is not looked up: it is the root view itself, so it
 * and getRoot return the same object. Several views also have a second field holding the same
 * reference.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.R;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * Found under R.id.closeDialog.
   */
  @NonNull
  public final ImageView closeDialogImage;

  /**
   * Found under R.id.flMainContainer.
   */
  @NonNull
  public final FrameLayout mainContainerFrame;

  @NonNull
  public final FrameLayout mineFrame;

  /**
   * Not a separate child: bind passes the root view here, so contentLayout, rootLayout and getRoot
   * all give the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ImageView mainImage;

  /** The same view as mainImage, under its id name. */
  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final LinearLayout mainBottomLayout;

  @NonNull
  public final LinearLayout rightDialogLayout;

  /** The same view as rightDialogLayout, under its id name. */
  @NonNull
  public final LinearLayout llRightDialog;

  /**
   * The four tab fields come from R.id.mainTabHomeIcon, mainTabListIcon, mainTabMineIcon and
   * mainTabWatchIcon, and are all typed as TextView.
   */
  @NonNull
  public final TextView homeTabIcon;

  @NonNull
  public final TextView listTabIcon;

  @NonNull
  public final TextView mineTabIcon;

  @NonNull
  public final TextView watchTabIcon;

  @NonNull
  public final RelativeLayout deleteLayout;

  /** The same view as deleteLayout, under its id name. */
  @NonNull
  public final RelativeLayout rlDelete;

  @NonNull
  public final TextView deleteText;

  @NonNull
  public final View emptyView;

  /** The same view as emptyView, under its id name. */
  @NonNull
  public final View vEmpty;

  @NonNull
  public final View redPointView;

  /** The same view as redPointView, under its id name. */
  @NonNull
  public final View viewRedPoint;

  /**
   * Parameters are positional and several share a type, such as the four tab TextViews, so
   * reordering arguments in bind compiles yet swaps views between fields.
   */
  private MainActivityBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ImageView closeDialogImage, @NonNull FrameLayout mainContainerFrame,
      @NonNull FrameLayout mineFrame, @NonNull RelativeLayout contentLayout,
      @NonNull ImageView mainImage, @NonNull LinearLayout mainBottomLayout,
      @NonNull LinearLayout rightDialogLayout, @NonNull TextView homeTabIcon,
      @NonNull TextView listTabIcon, @NonNull TextView mineTabIcon, @NonNull TextView watchTabIcon,
      @NonNull RelativeLayout deleteLayout, @NonNull TextView deleteText, @NonNull View emptyView,
      @NonNull View redPointView) {
    this.rootLayout = rootLayout;
    this.closeDialogImage = closeDialogImage;
    this.mainContainerFrame = mainContainerFrame;
    this.mineFrame = mineFrame;
    this.contentLayout = contentLayout;
    this.mainImage = mainImage;
    this.ivImg = mainImage;
    this.mainBottomLayout = mainBottomLayout;
    this.rightDialogLayout = rightDialogLayout;
    this.llRightDialog = rightDialogLayout;
    this.homeTabIcon = homeTabIcon;
    this.listTabIcon = listTabIcon;
    this.mineTabIcon = mineTabIcon;
    this.watchTabIcon = watchTabIcon;
    this.deleteLayout = deleteLayout;
    this.rlDelete = deleteLayout;
    this.deleteText = deleteText;
    this.emptyView = emptyView;
    this.vEmpty = emptyView;
    this.redPointView = redPointView;
    this.viewRedPoint = redPointView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater; attaching happens through addView,
    // so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.home_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still set to the id it was looking for, and
    // the code after the block turns that id into the error.
    missingId: {
      id = R.id.closeDialog;
      ImageView closeDialog = ViewBindings.findChildViewById(rootView, id);
      if (closeDialog == null) {
        break missingId;
      }

      id = R.id.flMainContainer;
      FrameLayout flMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (flMainContainer == null) {
        break missingId;
      }

      id = R.id.flMine;
      FrameLayout flMine = ViewBindings.findChildViewById(rootView, id);
      if (flMine == null) {
        break missingId;
      }

      // The root is cast mid-sequence, after flMine and before ivImg, with no lookup and no null
      // check; a root that is not a RelativeLayout throws ClassCastException here, so the views
      // later in the order are never checked.
      RelativeLayout llData = (RelativeLayout) rootView;

      id = R.id.ivImg;
      ImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.llMainBottom;
      LinearLayout llMainBottom = ViewBindings.findChildViewById(rootView, id);
      if (llMainBottom == null) {
        break missingId;
      }

      id = R.id.llRightDialog;
      LinearLayout llRightDialog = ViewBindings.findChildViewById(rootView, id);
      if (llRightDialog == null) {
        break missingId;
      }

      id = R.id.mainTabHomeIcon;
      TextView mainTabHomeIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainTabHomeIcon == null) {
        break missingId;
      }

      id = R.id.mainTabListIcon;
      TextView mainTabListIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainTabListIcon == null) {
        break missingId;
      }

      id = R.id.mainTabMineIcon;
      TextView mainTabMineIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainTabMineIcon == null) {
        break missingId;
      }

      id = R.id.mainTabWatchIcon;
      TextView mainTabWatchIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainTabWatchIcon == null) {
        break missingId;
      }

      id = R.id.rlDelete;
      RelativeLayout rlDelete = ViewBindings.findChildViewById(rootView, id);
      if (rlDelete == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.vEmpty;
      View vEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vEmpty == null) {
        break missingId;
      }

      id = R.id.viewRedPoint;
      View viewRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (viewRedPoint == null) {
        break missingId;
      }

      // rootView is cast again for rootLayout; both casts yield the same reference, passed as the
      // first and fifth arguments.
      return new MainActivityBinding((RelativeLayout) rootView, closeDialog, flMainContainer,
          flMine, llData, ivImg, llMainBottom, llRightDialog, mainTabHomeIcon, mainTabListIcon,
          mainTabMineIcon, mainTabWatchIcon, rlDelete, tvDelete, vEmpty, viewRedPoint);
    }
    // id holds the last id assigned, which is the first missing view in the checked order; for
    // example, if every view through llMainBottom is found but llRightDialog is not, the message
    // names llRightDialog.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
