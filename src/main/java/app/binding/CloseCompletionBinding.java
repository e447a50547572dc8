/*
 * Wraps the home_activity_play_details_completion layout in a holder of seven required child views
 * plus the root. inflate creates the layout and passes it to bind, and bind may also be given a
 * view inflated elsewhere. bind constructs the holder only after every lookup succeeds, so each
 * public field is non-null for the life of the object. The root is kept as a plain View, so any
 * root type is accepted.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obvavex.base.R;

/**
 * Binding for R.layout.home_activity_play_details_completion. Include shown when a drama is finished: the next-drama card with its cover, title, countdown and buttons.
 */
public final class CloseCompletionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Typed as a plain View, so bind accepts any widget that carries this id.
   */
  @NonNull
  public final View playDetailsCompletion;

  @NonNull
  public final TextView tvSelectNextTitle;

  @NonNull
  public final ImageView ivSelectNextDrama;

  @NonNull
  public final TextView tvRecommendTime;

  @NonNull
  public final FrameLayout flRecommend;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvReplay;

  /**
   * This is private, so instances come only from bind, which has already checked every argument.
   */
  private CloseCompletionBinding(@NonNull View rootView, @NonNull View playDetailsCompletion,
      @NonNull TextView tvSelectNextTitle, @NonNull ImageView ivSelectNextDrama, @NonNull TextView
      tvRecommendTime, @NonNull FrameLayout flRecommend, @NonNull TextView tvClose, @NonNull
      TextView tvReplay) {
    this.rootView = rootView;
    this.playDetailsCompletion = playDetailsCompletion;
    this.tvSelectNextTitle = tvSelectNextTitle;
    this.ivSelectNextDrama = ivSelectNextDrama;
    this.tvRecommendTime = tvRecommendTime;
    this.flRecommend = flRecommend;
    this.tvClose = tvClose;
    this.tvReplay = tvReplay;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CloseCompletionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the layout params on the layout's root are not applied, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloseCompletionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; a null parent with attachToParent true
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.home_activity_play_details_completion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloseCompletionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.playDetailsCompletion;
      // findChildViewById searches only the descendants of rootView, so the root itself cannot
      // satisfy this id.
      View playDetailsCompletion = ViewBindings.findChildViewById(rootView, id);
      if (playDetailsCompletion == null) {
        // break leaves the labelled block and skips the return, with id still set to this lookup's
        // id.
        break missingId;
      }

      id = R.id.tvSelectNextTitle;
      TextView tvSelectNextTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectNextTitle == null) {
        break missingId;
      }

      id = R.id.ivSelectNextDrama;
      ImageView ivSelectNextDrama = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectNextDrama == null) {
        break missingId;
      }

      id = R.id.tvRecommendTime;
      TextView tvRecommendTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendTime == null) {
        break missingId;
      }

      id = R.id.flRecommend;
      FrameLayout flRecommend = ViewBindings.findChildViewById(rootView, id);
      if (flRecommend == null) {
        break missingId;
      }

      id = R.id.tvClose;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      // tvReplay is the last lookup, so reaching the return below means all seven children were
      // found.
      id = R.id.tvReplay;
      TextView tvReplay = ViewBindings.findChildViewById(rootView, id);
      if (tvReplay == null) {
        break missingId;
      }

      // The (View) cast changes nothing, and the root is stored as given.
      return new CloseCompletionBinding((View) rootView, playDetailsCompletion, tvSelectNextTitle,
          ivSelectNextDrama, tvRecommendTime, flRecommend, tvClose, tvReplay);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
