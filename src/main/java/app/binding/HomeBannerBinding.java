/*
 * Binds a constraint-layout row holding a banner pager and a row of buttons. inflate builds it
 * from its layout and passes it to bind, which fetches both children by id and throws naming the
 * first one it cannot find.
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

import com.obvavex.base.R;
import com.obvavex.base.widget.superView.SuperLinearLayout;
import com.zhpan.bannerview.BannerViewPager;

public final class HomeBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BannerViewPager banner;

  @NonNull
  public final SuperLinearLayout bannerButtons;

  private HomeBannerBinding(@NonNull ConstraintLayout rootView, @NonNull BannerViewPager banner,
      @NonNull SuperLinearLayout bannerButtons) {
    this.rootView = rootView;
    this.banner = banner;
    this.bannerButtons = bannerButtons;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view afterwards keeps the parent's layout params while
    // attaching by hand; a null parent with attachToParent true would throw at addView.
    View root = inflater.inflate(R.layout.item_home_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBannerBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // The banner is checked before the button row, so if both are absent the message names
      // item_home_banner.
      id = R.id.item_home_banner;
      BannerViewPager banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.item_home_banner_btn;
      SuperLinearLayout bannerButtons = ViewBindings.findChildViewById(rootView, id);
      if (bannerButtons == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a ConstraintLayout.
      return new HomeBannerBinding((ConstraintLayout) rootView, banner, bannerButtons);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
