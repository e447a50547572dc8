/*
 * Binds an already-built linear layout holding two frames, an ad text, a scroll tip and a bottom
 * frame. There is no inflate here, so callers must pass a view they inflated or found themselves.
 * bind looks up each child by id in a fixed order and returns a binding on success, otherwise it
 * throws with the first missing id's resource name.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.R;
import com.obvavex.base.widget.superView.SuperFragmLayout;
import com.obvavex.base.widget.superView.SuperTextview;

public final class FreeAdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperFragmLayout adVip;

  /**
   * Same object as the root, exposed publicly under its own name.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final SuperFragmLayout freeAd;

  @NonNull
  public final TextView freeAdText;

  @NonNull
  public final SuperTextview scrollTip;

  @NonNull
  public final FrameLayout flDrawBottom;

  private FreeAdBinding(@NonNull LinearLayout rootView, @NonNull SuperFragmLayout adVip,
      @NonNull LinearLayout container, @NonNull SuperFragmLayout freeAd,
      @NonNull TextView freeAdText, @NonNull SuperTextview scrollTip,
      @NonNull FrameLayout flDrawBottom) {
    this.rootView = rootView;
    this.adVip = adVip;
    this.container = container;
    this.freeAd = freeAd;
    this.freeAdText = freeAdText;
    this.scrollTip = scrollTip;
    this.flDrawBottom = flDrawBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FreeAdBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // The lookup order flAdVip, flFreeAd, tvFreeAd, tvScrollTip, flDrawBottom decides which id
      // is reported when several are absent; for example, if only the text and the tip are
      // missing, the message names tvFreeAd.
      id = R.id.flAdVip;
      SuperFragmLayout adVip = ViewBindings.findChildViewById(rootView, id);
      if (adVip == null) {
        break missingId;
      }

      // The root layout itself serves as the container.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.flFreeAd;
      SuperFragmLayout freeAd = ViewBindings.findChildViewById(rootView, id);
      if (freeAd == null) {
        break missingId;
      }

      id = R.id.tvFreeAd;
      TextView freeAdText = ViewBindings.findChildViewById(rootView, id);
      if (freeAdText == null) {
        break missingId;
      }

      id = R.id.tvScrollTip;
      SuperTextview scrollTip = ViewBindings.findChildViewById(rootView, id);
      if (scrollTip == null) {
        break missingId;
      }

      id = R.id.flDrawBottom;
      FrameLayout flDrawBottom = ViewBindings.findChildViewById(rootView, id);
      if (flDrawBottom == null) {
        break missingId;
      }

      // The root is passed twice, once as the private root and once as container, so getRoot() and
      // container return the same view.
      return new FreeAdBinding(container, adVip, container, freeAd, freeAdText, scrollTip,
          flDrawBottom);
    }
    // getResourceName turns the numeric id into package:type/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
