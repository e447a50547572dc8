/*
 * Binds the layout for one liked-dramas page: a list, an empty-state container and an unlock text
 * button. bind finds the three children in order under the root and builds the binding only when
 * all are present, so callers can use every field without null checks. Both inflate paths end in
 * bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obvavex.base.R;

/**
 * Binding for R.layout.home_fragment_like. One time window of liked dramas.
 */
public final class LikeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The list and llEmpty are separate fields; which one shows is decided outside this class.
   */
  @NonNull
  public final RecyclerView rcList;

  @NonNull
  public final LinearLayout llEmpty;

  /**
   * Declared as TextView, so a Button, which extends TextView, under this id also passes the
   * lookup.
   */
  @NonNull
  public final TextView btnUnlock;

  private LikeBinding(@NonNull View rootView, @NonNull RecyclerView rcList, @NonNull LinearLayout
      llEmpty, @NonNull TextView btnUnlock) {
    this.rootView = rootView;
    this.rcList = rcList;
    this.llEmpty = llEmpty;
    this.btnUnlock = btnUnlock;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LikeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; a null parent with attachToParent true
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.home_fragment_like, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LikeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // rcList is searched first; a layout missing both rcList and btnUnlock reports rcList.
      id = R.id.rcList;
      RecyclerView rcList = ViewBindings.findChildViewById(rootView, id);
      if (rcList == null) {
        break missingId;
      }

      id = R.id.llEmpty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.btnUnlock;
      TextView btnUnlock = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlock == null) {
        break missingId;
      }

      return new LikeBinding((View) rootView, rcList, llEmpty, btnUnlock);
    }
    // Only a failed lookup reaches here; id still holds that lookup's id, such as R.id.llEmpty if
    // the empty container was the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
