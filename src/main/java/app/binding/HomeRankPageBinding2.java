/*
 * Binds a ranking entry whose root is a custom constraint layout holding a constraint Group, a
 * cover image, a hot icon and hot text, an index label, tags and a title. inflate builds the entry
 * from its layout and passes it to bind. bind resolves the seven children by id in a fixed order
 * and either returns them in one binding or throws with the resource name of the first id it could
 * not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.R;
import com.obvavex.base.widget.RcImageView;
import com.obvavex.base.widget.superView.SuperConstraintLayout;
import com.obvavex.base.widget.superView.SuperTextview;

public final class HomeRankPageBinding2 implements ViewBinding {
  @NonNull
  private final SuperConstraintLayout rootView;

  /**
   * A ConstraintLayout Group sets visibility for the views it references, so toggling it changes
   * several children at once.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final RcImageView cover;

  @NonNull
  public final ImageView hotIcon;

  @NonNull
  public final TextView hotText;

  @NonNull
  public final SuperTextview index;

  @NonNull
  public final TextView tags;

  @NonNull
  public final TextView title;

  private HomeRankPageBinding2(@NonNull SuperConstraintLayout rootView, @NonNull Group group,
      @NonNull RcImageView cover, @NonNull ImageView hotIcon, @NonNull TextView hotText,
      @NonNull SuperTextview index, @NonNull TextView tags, @NonNull TextView title) {
    this.rootView = rootView;
    this.group = group;
    this.cover = cover;
    this.hotIcon = hotIcon;
    this.hotText = hotText;
    this.index = index;
    this.tags = tags;
    this.title = title;
  }

  @Override
  @NonNull
  public SuperConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeRankPageBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and attached only through addView when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_home_rank_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeRankPageBinding2 bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // The group comes first in the lookup order, then cover, hot icon, hot text, index, tags and
      // title; if only tags and title are missing, the five earlier lookups succeed and the
      // message names item_rank_page_tags.
      id = R.id.item_rank_hot_group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.item_rank_page_cover;
      RcImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.item_rank_page_hot_icon;
      ImageView hotIcon = ViewBindings.findChildViewById(rootView, id);
      if (hotIcon == null) {
        break missingId;
      }

      id = R.id.item_rank_page_hot_text;
      TextView hotText = ViewBindings.findChildViewById(rootView, id);
      if (hotText == null) {
        break missingId;
      }

      id = R.id.item_rank_page_index;
      SuperTextview index = ViewBindings.findChildViewById(rootView, id);
      if (index == null) {
        break missingId;
      }

      id = R.id.item_rank_page_tags;
      TextView tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      id = R.id.item_rank_page_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the entry's root is not that custom layout
      // type.
      return new HomeRankPageBinding2((SuperConstraintLayout) rootView, group, cover, hotIcon,
          hotText, index, tags, title);
    }
    // This is reached only through a break, so id always holds the id whose lookup just returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
