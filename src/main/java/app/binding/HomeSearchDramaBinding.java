/*
 * Holds typed references to the views of the home_search_drama_activity layout, so callers can
 * reach the search field, the history, recommendation and result lists and the empty-state views
 * without doing their own lookups. inflate builds the view tree from that layout and passes its
 * root to bind. bind finds every required child by id and hands them all to the private
 * constructor. bind can also be called directly on a tree that already exists. Once built, the
 * object only hands out those same views and keeps no other state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.R;
import com.obvavex.base.widget.superView.SuperRelativeLayout;

public final class HomeSearchDramaBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. Every public field below is a view found under
   * this root and checked for null in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final FrameLayout flEmpty;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClearHistory;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final SuperRelativeLayout rlSearch;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final RecyclerView rvSearchRecommend;

  @NonNull
  public final TextView rvSearchRecommendTitle;

  @NonNull
  public final RecyclerView rvTitleAndDramaResult;

  @NonNull
  public final Group searchRecommendGroup;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final View vEmpty;

  /**
   * Private, so bind is the only way to create an instance, and every instance therefore holds all
   * fifteen views with none null.
   */
  private HomeSearchDramaBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etSearch,
      @NonNull FrameLayout flEmpty, @NonNull ImageView iv1, @NonNull ImageView ivBack,
      @NonNull ImageView ivClearHistory, @NonNull ImageView ivDelete,
      @NonNull SuperRelativeLayout rlSearch, @NonNull RecyclerView rvHistory,
      @NonNull RecyclerView rvSearchRecommend, @NonNull TextView rvSearchRecommendTitle,
      @NonNull RecyclerView rvTitleAndDramaResult, @NonNull Group searchRecommendGroup,
      @NonNull TextView tvHistory, @NonNull TextView tvSearch, @NonNull View vEmpty) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.flEmpty = flEmpty;
    this.iv1 = iv1;
    this.ivBack = ivBack;
    this.ivClearHistory = ivClearHistory;
    this.ivDelete = ivDelete;
    this.rlSearch = rlSearch;
    this.rvHistory = rvHistory;
    this.rvSearchRecommend = rvSearchRecommend;
    this.rvSearchRecommendTitle = rvSearchRecommendTitle;
    this.rvTitleAndDramaResult = rvTitleAndDramaResult;
    this.searchRecommendGroup = searchRecommendGroup;
    this.tvHistory = tvHistory;
    this.tvSearch = tvSearch;
    this.vEmpty = vEmpty;
  }

  /**
   * Returns the exact root given to bind, typed as ConstraintLayout because bind casts it before
   * construction.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is left detached
   * for the caller to place.
   */
  @NonNull
  public static HomeSearchDramaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeSearchDramaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than the
    // parent, and bind always sees that root. When a parent is given, it still supplies the root's
    // layout params.
    View root = inflater.inflate(R.layout.home_search_drama_activity, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeSearchDramaBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id naming
    // exactly the view that was not found. For example, if etSearch, flEmpty and iv1 are found but
    // ivBack is not, id holds R.id.ivBack at the break and the remaining lookups are skipped.
    missingId: {
      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.flEmpty;
      FrameLayout flEmpty = ViewBindings.findChildViewById(rootView, id);
      if (flEmpty == null) {
        break missingId;
      }

      id = R.id.iv1;
      ImageView iv1 = ViewBindings.findChildViewById(rootView, id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivClearHistory;
      ImageView ivClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivClearHistory == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.rlSearch;
      SuperRelativeLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlSearch == null) {
        break missingId;
      }

      id = R.id.rvHistory;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.rvSearchRecommend;
      RecyclerView rvSearchRecommend = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchRecommend == null) {
        break missingId;
      }

      // The resource is named rvSearchRecommend_title while the field is rvSearchRecommendTitle,
      // so an error for this view reports the underscore form.
      id = R.id.rvSearchRecommend_title;
      TextView rvSearchRecommendTitle = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchRecommendTitle == null) {
        break missingId;
      }

      id = R.id.rvTitleAndDramaResult;
      RecyclerView rvTitleAndDramaResult = ViewBindings.findChildViewById(rootView, id);
      if (rvTitleAndDramaResult == null) {
        break missingId;
      }

      id = R.id.search_recommend_group;
      Group searchRecommendGroup = ViewBindings.findChildViewById(rootView, id);
      if (searchRecommendGroup == null) {
        break missingId;
      }

      id = R.id.tvHistory;
      TextView tvHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.tvSearch;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.vEmpty;
      View vEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vEmpty == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed. If the root is not a ConstraintLayout, the
      // cast throws ClassCastException instead of the missing-view error.
      return new HomeSearchDramaBinding((ConstraintLayout) rootView, etSearch, flEmpty, iv1, ivBack,
          ivClearHistory, ivDelete, rlSearch, rvHistory, rvSearchRecommend,
          rvSearchRecommendTitle, rvTitleAndDramaResult, searchRecommendGroup, tvHistory, tvSearch,
          vEmpty);
    }
    // getResourceName gives the full package:type/entry name, so in the ivBack example the message
    // ends with ":id/ivBack" after the package name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
