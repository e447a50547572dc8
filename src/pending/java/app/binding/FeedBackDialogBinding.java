package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obvavex.base.R;

/**
 * Binding for R.layout.dialog_feedback. Quick feedback sheet: type list, commit and close.
 */
public final class FeedBackDialogBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView commitButton;

  @NonNull
  public final RecyclerView feedbackTypeList;

  @NonNull
  public final View closeButton;

  private FeedBackDialogBinding(@NonNull View rootView, @NonNull TextView commitButton, @NonNull
      RecyclerView feedbackTypeList, @NonNull View closeButton) {
    this.rootView = rootView;
    this.commitButton = commitButton;
    this.feedbackTypeList = feedbackTypeList;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedBackDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedBackDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; a null parent with attachToParent true
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedBackDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.commitButton;
      TextView commitButton = ViewBindings.findChildViewById(rootView, id);
      if (commitButton == null) {
        break missingId;
      }

      id = R.id.feedbackTypeList;
      RecyclerView feedbackTypeList = ViewBindings.findChildViewById(rootView, id);
      if (feedbackTypeList == null) {
        break missingId;
      }

      id = R.id.closeButton;
      View closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      return new FeedBackDialogBinding((View) rootView, commitButton, feedbackTypeList,
          closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
