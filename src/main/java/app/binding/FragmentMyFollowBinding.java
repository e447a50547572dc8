/*
 * Binds the follow list layout, including a nested empty-state layout that gets its own binding.
 * bind looks up six children in order under the root; the last, emptyLayout, is found as a plain
 * view and then passed to EmptyStateBinding2.bind, and the nested binding is stored instead of the
 * raw view. Only when every lookup succeeds does the private constructor run.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obvavex.base.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding for R.layout.home_fragment_watch. The follow list, its refresh layout and its empty state.
 */
public final class FragmentMyFollowBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvWatch;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rcContent;

  @NonNull
  public final TextView tvNoContentTxt;

  @NonNull
  public final ImageView ivNoData;

  /**
   * A child binding, not a view, built from the view found under R.id.emptyLayout.
   */
  @NonNull
  public final EmptyStateBinding2 emptyLayout;

  /**
   * Takes the nested binding ready-made; bind is its only caller.
   */
  private FragmentMyFollowBinding(@NonNull View rootView, @NonNull TextView tvWatch, @NonNull
      SmartRefreshLayout refreshLayout, @NonNull RecyclerView rcContent, @NonNull TextView
      tvNoContentTxt, @NonNull ImageView ivNoData, @NonNull EmptyStateBinding2 emptyLayout) {
    this.rootView = rootView;
    this.tvWatch = tvWatch;
    this.refreshLayout = refreshLayout;
    this.rcContent = rcContent;
    this.tvNoContentTxt = tvNoContentTxt;
    this.ivNoData = ivNoData;
    this.emptyLayout = emptyLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyFollowBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching; the caller adds the returned root where it
    // is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; a null parent with attachToParent true
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.home_fragment_watch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyFollowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // The refresh layout and list are searched after tvWatch, so a layout lacking both tvWatch
      // and rcContent reports tvWatch.
      id = R.id.tvWatch;
      TextView tvWatch = ViewBindings.findChildViewById(rootView, id);
      if (tvWatch == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rcContent;
      RecyclerView rcContent = ViewBindings.findChildViewById(rootView, id);
      if (rcContent == null) {
        break missingId;
      }

      id = R.id.tvNoContentTxt;
      TextView tvNoContentTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvNoContentTxt == null) {
        break missingId;
      }

      id = R.id.ivNoData;
      ImageView ivNoData = ViewBindings.findChildViewById(rootView, id);
      if (ivNoData == null) {
        break missingId;
      }

      // Found as a plain View first because the nested binding needs the view itself; a null here
      // breaks out before EmptyStateBinding2.bind can receive it.
      id = R.id.emptyLayout;
      View emptyLayout_view = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout_view == null) {
        break missingId;
      }
      // Runs only after the null check passes; any exception from EmptyStateBinding2.bind
      // propagates as it is, bypassing the throw below and its message.
      EmptyStateBinding2 emptyLayout = EmptyStateBinding2.bind(emptyLayout_view);

      return new FragmentMyFollowBinding((View) rootView, tvWatch, refreshLayout, rcContent,
          tvNoContentTxt, ivNoData, emptyLayout);
    }
    // For example, with the list present but tvNoContentTxt absent, id holds R.id.tvNoContentTxt
    // and the message ends in a name of the form package:id/tvNoContentTxt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
