/*
 * Inflates or wraps the dialog_banner layout and holds its FrameLayout root and the
 * BannerViewPager child in final fields. inflate hands the new tree to bind, and bind checks that
 * the child exists before the constructor runs, so the fields are never null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.zhpan.bannerview.BannerViewPager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.R;

public final class BannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BannerViewPager<Object> bannerPager;

  private BannerBinding(@NonNull FrameLayout rootView, @NonNull BannerViewPager<Object> bannerPager) {
    this.rootView = rootView;
    this.bannerPager = bannerPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the root here. Attaching is the separate addView
    // below, which throws NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.dialog_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bannerPager;
      BannerViewPager<Object> bannerPager = ViewBindings.findChildViewById(rootView, id);
      if (bannerPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a FrameLayout.
      return new BannerBinding((FrameLayout) rootView, bannerPager);
    }
    // This line is reached only by the break, and id still holds the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
