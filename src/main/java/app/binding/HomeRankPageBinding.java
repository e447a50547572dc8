/*
 * Binds the fragment_home_rank_page layout, whose single required child is a RecyclerView exposed
 * under two fields that hold the same instance. Both inflate methods go through bind. bind throws
 * a NullPointerException naming home_rank_page_list if that child is absent, and fails the cast if
 * the root is not a ConstraintLayout.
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

public final class HomeRankPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView homeRankPageList;

  /** The same view as homeRankPageList, under its id name. */
  @NonNull
  public final RecyclerView rankPageList;

  private HomeRankPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView homeRankPageList) {
    this.rootView = rootView;
    this.homeRankPageList = homeRankPageList;
    this.rankPageList = homeRankPageList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeRankPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeRankPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflated root is what gets returned. When
    // attachToParent is true, the addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home_rank_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeRankPageBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup there is a single way out of this block. The break leaves id equal to
    // R.id.home_rank_page_list, so that name is the one resolved and placed in the message below.
    missingId: {
      id = R.id.home_rank_page_list;
      RecyclerView homeRankPageList = ViewBindings.findChildViewById(rootView, id);
      if (homeRankPageList == null) {
        break missingId;
      }

      return new HomeRankPageBinding((ConstraintLayout) rootView, homeRankPageList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
