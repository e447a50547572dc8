/*
 * Gives typed access to an existing view tree whose root is a ConstraintLayout and whose one
 * required child is the TextView under item_home_title. bind finds that child by id and returns a
 * binding around both views, or throws a NullPointerException naming the id it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.R;

public final class ItemHomeTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView itemHomeTitle;

  private ItemHomeTitleBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView itemHomeTitle) {
    this.rootLayout = rootLayout;
    this.itemHomeTitle = itemHomeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemHomeTitleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception below.
    int id;
    missingId: {
      id = R.id.item_home_title;
      TextView homeTitleText = ViewBindings.findChildViewById(rootView, id);
      if (homeTitleText == null) {
        break missingId;
      }

      // The cast runs only after the child is found. A root that is not a ConstraintLayout throws
      // ClassCastException here, not the missing-view exception.
      return new ItemHomeTitleBinding((ConstraintLayout) rootView, homeTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
