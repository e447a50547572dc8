/*
 * Binds the fragment_home_section layout, whose only required child is the RecyclerView with id
 * rcContent, reachable as both rcContent and contentList. bind is the one place where the binding
 * is built. It throws a NullPointerException naming rcContent when that child is missing, and the
 * root must be a ConstraintLayout for the cast.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.R;

public final class HomeSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rcContent;

  /** The same view as rcContent, under its id name. */
  @NonNull
  public final RecyclerView contentList;

  private HomeSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rcContent) {
    this.rootView = rootView;
    this.rcContent = rcContent;
    this.contentList = rcContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params without attaching. attachToParent
    // true with a null parent leaves addView nothing to call on.
    View root = inflater.inflate(R.layout.fragment_home_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeSectionBinding bind(@NonNull View rootView) {
    int id;
    // The break leaves id set to R.id.rcContent, the only id looked up here, so the message always
    // names that view.
    missingId: {
      id = R.id.rcContent;
      RecyclerView rcContent = ViewBindings.findChildViewById(rootView, id);
      if (rcContent == null) {
        break missingId;
      }

      return new HomeSectionBinding((ConstraintLayout) rootView, rcContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
