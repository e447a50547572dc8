/*
 * Binds the home_dialog_video_list layout: a LinearLayout root and nine required children, two of
 * them RecyclerViews, become final fields. inflate creates the tree and passes its root to bind.
 * bind looks the children up by id in field order, throws NullPointerException naming the first
 * one missing, and otherwise casts the root and calls the private constructor. No adapters or
 * values are set on the views here; the binding only holds the references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.R;

public final class WatchEpisodeBinding implements ViewBinding {
  /**
   * LinearLayout root, enforced by the cast in bind and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBgTop;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvIntro;

  @NonNull
  public final TextView tvVipTitle;

  @NonNull
  public final FrameLayout flWatch;

  @NonNull
  public final TextView tvUpdate;

  /**
   * rvTags and rvEpisodes are AndroidX RecyclerViews; a layout element of an unrelated class with
   * these ids makes bind throw ClassCastException.
   */
  @NonNull
  public final RecyclerView rvTags;

  @NonNull
  public final RecyclerView rvEpisodes;

  /**
   * Reached only through bind, so each field is non-null.
   */
  private WatchEpisodeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBgTop, @NonNull ImageView ivCover, @NonNull TextView tvTitle, @NonNull TextView tvIntro, @NonNull TextView tvVipTitle, @NonNull FrameLayout flWatch, @NonNull TextView tvUpdate, @NonNull RecyclerView rvTags, @NonNull RecyclerView rvEpisodes) {
    this.rootView = rootView;
    this.ivBgTop = ivBgTop;
    this.ivCover = ivCover;
    this.tvTitle = tvTitle;
    this.tvIntro = tvIntro;
    this.tvVipTitle = tvVipTitle;
    this.flWatch = flWatch;
    this.tvUpdate = tvUpdate;
    this.rvTags = rvTags;
    this.rvEpisodes = rvEpisodes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WatchEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the root's layout_ attributes yield no LayoutParams until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WatchEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the return value as the layout root so bind searches the right tree; a
    // true attachToParent with a null parent throws NullPointerException on the next line.
    View root = inflater.inflate(R.layout.home_dialog_video_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WatchEpisodeBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: a break skips to the throw with id holding the failed lookup; e.g. a missing
    // rvTags after seven successful lookups leaves id at R.id.rvTags.
    missingId: {
      id = R.id.ivBgTop;
      ImageView ivBgTop = ViewBindings.findChildViewById(rootView, id);
      if (ivBgTop == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvIntro;
      TextView tvIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvIntro == null) {
        break missingId;
      }

      id = R.id.tvVipTitle;
      TextView tvVipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVipTitle == null) {
        break missingId;
      }

      id = R.id.flWatch;
      FrameLayout flWatch = ViewBindings.findChildViewById(rootView, id);
      if (flWatch == null) {
        break missingId;
      }

      id = R.id.tvUpdate;
      TextView tvUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }

      id = R.id.rvTags;
      RecyclerView rvTags = ViewBindings.findChildViewById(rootView, id);
      if (rvTags == null) {
        break missingId;
      }

      id = R.id.rvEpisodes;
      RecyclerView rvEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (rvEpisodes == null) {
        break missingId;
      }

      // All nine children were found; a root that is not a LinearLayout still fails here with
      // ClassCastException.
      return new WatchEpisodeBinding((LinearLayout) rootView, ivBgTop, ivCover, tvTitle, tvIntro, tvVipTitle, flWatch, tvUpdate, rvTags, rvEpisodes);
    }
    // The numeric id becomes a package:type/entry name for the message; an id not in these
    // resources would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
