/*
 * Binds a grid tile made of a cover image, an episode label and a title inside a constraint
 * layout. inflate creates the tile and delegates to bind, which finds each child by id and returns
 * them, or throws naming the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.R;
import com.obvavex.base.widget.RcImageView;

public final class HomeGridItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RcImageView cover;

  @NonNull
  public final TextView episode;

  @NonNull
  public final TextView title;

  private HomeGridItemBinding(@NonNull ConstraintLayout rootView, @NonNull RcImageView cover,
      @NonNull TextView episode, @NonNull TextView title) {
    this.rootView = rootView;
    this.cover = cover;
    this.episode = episode;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the new view detached while still using the parent for layout params;
    // the optional addView below is what attaches it.
    View root = inflater.inflate(R.layout.item_home_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeGridItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // The lookups run cover, then episode, then title; for a tile lacking only tvTitle, the
      // first two succeed and the error names tvTitle.
      id = R.id.ivCover;
      RcImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.tvEpisode;
      TextView episode = ViewBindings.findChildViewById(rootView, id);
      if (episode == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new HomeGridItemBinding((ConstraintLayout) rootView, cover, episode, title);
    }
    // The message is built from the resource name of whichever id was being looked up when the
    // break happened.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
