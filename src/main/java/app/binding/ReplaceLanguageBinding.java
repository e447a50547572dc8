/*
 * Binds the replace-language layout. inflate builds the views, and bind resolves the recycler
 * list, the title bar and the empty view, throwing with the resource name of the first missing id.
 * The empty view is stored in both emptyView and vEmpty.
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
import com.obvavex.base.widget.TitleView;

public final class ReplaceLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView languageList;

  @NonNull
  public final TitleView title;

  @NonNull
  public final View emptyView;

  /** The same view as emptyView, under its id name. */
  @NonNull
  public final View vEmpty;

  private ReplaceLanguageBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView languageList, @NonNull TitleView title, @NonNull View emptyView) {
    this.rootView = rootView;
    this.languageList = languageList;
    this.title = title;
    this.emptyView = emptyView;
    // vEmpty is not a separate lookup; it repeats the emptyView reference, so code using either
    // name gets the same object.
    this.vEmpty = emptyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReplaceLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReplaceLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false makes bind receive the layout's own root. parent must be non-null when
    // attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.user_activity_replace_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReplaceLanguageBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // Example: with rvLanguage found but tvTitle missing, the break leaves id at R.id.tvTitle
      // and vEmpty is never looked up.
      id = R.id.rvLanguage;
      RecyclerView rvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rvLanguage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TitleView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vEmpty;
      View vEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vEmpty == null) {
        break missingId;
      }

      // The root cast needs a LinearLayout. The three found views go to languageList, title and
      // emptyView, and emptyView also fills vEmpty.
      return new ReplaceLanguageBinding((LinearLayout) rootView, rvLanguage, tvTitle, vEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
