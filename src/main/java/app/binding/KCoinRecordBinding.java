/*
 * Holds typed references to the views of the fund_fragment_kcoin_record layout, whose root must be
 * a LinearLayout. inflate creates the tree and passes it to bind, which looks up three required
 * children by id and throws a NullPointerException naming the first one not found. emptyLayout and
 * recyclerList each also appear under a second field that holds the same reference.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.R;
import com.obvavex.base.widget.superView.SuperTextview;

public final class KCoinRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout emptyLayout;

  /** The same view as emptyLayout, under its id name. */
  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final RecyclerView recyclerList;

  /** The same view as recyclerList, under its id name. */
  @NonNull
  public final RecyclerView rcList;

  /**
   * Found under R.id.tvBack, typed as the custom SuperTextview.
   */
  @NonNull
  public final SuperTextview backText;

  private KCoinRecordBinding(@NonNull LinearLayout rootLayout, @NonNull LinearLayout emptyLayout,
      @NonNull RecyclerView recyclerList, @NonNull SuperTextview backText) {
    this.rootLayout = rootLayout;
    this.emptyLayout = emptyLayout;
    this.llEmpty = emptyLayout;
    this.recyclerList = recyclerList;
    this.rcList = recyclerList;
    this.backText = backText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static KCoinRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KCoinRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is done by addView, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fund_fragment_kcoin_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KCoinRecordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Checked in the order llEmpty, rcList, tvBack; with llEmpty present and rcList absent, id
    // stays R.id.rcList and the error names it.
    missingId: {
      id = R.id.llEmpty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.rcList;
      RecyclerView rcList = ViewBindings.findChildViewById(rootView, id);
      if (rcList == null) {
        break missingId;
      }

      id = R.id.tvBack;
      SuperTextview tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      // The cast runs after all lookups, so a root that is not a LinearLayout throws
      // ClassCastException instead.
      return new KCoinRecordBinding((LinearLayout) rootView, llEmpty, rcList, tvBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
