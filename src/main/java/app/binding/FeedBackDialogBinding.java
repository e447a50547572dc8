/*
 * Wraps the dialog_feedback layout, a LinearLayout root holding a close image, a RecyclerView and
 * a commit text. inflate creates the tree and calls bind. bind resolves the three ids in turn and
 * builds the holder only if none is missing. The RecyclerView is exposed as found, with no adapter
 * or layout manager set here.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.R;

public final class FeedBackDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RecyclerView feedbackTypeList;

  @NonNull
  public final TextView commitButton;

  private FeedBackDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull RecyclerView feedbackTypeList, @NonNull TextView commitButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.feedbackTypeList = feedbackTypeList;
    this.commitButton = commitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedBackDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so nothing is attached and no parent-derived layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedBackDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false keeps the layout root as the return value. Attaching,
    // if asked for, is the explicit addView, which throws NullPointerException on a null parent.
    View root = inflater.inflate(R.layout.dialog_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedBackDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.feedbackTypeList;
      RecyclerView feedbackTypeList = ViewBindings.findChildViewById(rootView, id);
      if (feedbackTypeList == null) {
        break missingId;
      }

      id = R.id.commitButton;
      TextView commitButton = ViewBindings.findChildViewById(rootView, id);
      if (commitButton == null) {
        break missingId;
      }

      // This throws ClassCastException if the root is not a LinearLayout.
      return new FeedBackDialogBinding((LinearLayout) rootView, closeButton, feedbackTypeList, commitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
