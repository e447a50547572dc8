/*
 * Binds a card whose root is a custom constraint layout holding two tag labels, a cover image, an
 * episode label and a title. inflate builds the card from its layout and hands it to bind. bind
 * resolves the five children by id in a fixed order and returns them together, or throws naming
 * the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.R;
import com.obvavex.base.widget.RcImageView;
import com.obvavex.base.widget.superView.SuperConstraintLayout;
import com.obvavex.base.widget.superView.SuperTextview;

public final class HomeCompilationItemBinding implements ViewBinding {
  @NonNull
  private final SuperConstraintLayout rootView;

  @NonNull
  public final SuperTextview tag1;

  @NonNull
  public final SuperTextview tag2;

  @NonNull
  public final RcImageView cover;

  @NonNull
  public final TextView episode;

  @NonNull
  public final TextView title;

  private HomeCompilationItemBinding(@NonNull SuperConstraintLayout rootView,
      @NonNull SuperTextview tag1, @NonNull SuperTextview tag2, @NonNull RcImageView cover,
      @NonNull TextView episode, @NonNull TextView title) {
    this.rootView = rootView;
    this.tag1 = tag1;
    this.tag2 = tag2;
    this.cover = cover;
    this.episode = episode;
    this.title = title;
  }

  @Override
  @NonNull
  public SuperConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCompilationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent can supply layout parameters; attachment, when asked for,
    // is done by addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_home_compilation_infinity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeCompilationItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // The order is tag 1, tag 2, cover, episode, title; with tag 2 and title both missing, id
      // still holds item_home_tag_2 at the break, so that is the id reported.
      id = R.id.item_home_tag_1;
      SuperTextview tag1 = ViewBindings.findChildViewById(rootView, id);
      if (tag1 == null) {
        break missingId;
      }

      id = R.id.item_home_tag_2;
      SuperTextview tag2 = ViewBindings.findChildViewById(rootView, id);
      if (tag2 == null) {
        break missingId;
      }

      // Child lookups search below the root, so an id set on the root view itself would not
      // satisfy them.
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

      // Throws ClassCastException unless the root is that custom constraint layout type.
      return new HomeCompilationItemBinding((SuperConstraintLayout) rootView, tag1, tag2, cover,
          episode, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
