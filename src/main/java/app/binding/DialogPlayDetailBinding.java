/*
 * Wraps the dialog_play_details_recommend_dialog layout, a LinearLayout root with nine required
 * children. inflate inflates the layout and delegates to bind. bind resolves the nine ids one
 * after another and constructs the holder only when all of them are present. The public fields are
 * the very views found in the inflated tree, so changes made through them show in that tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.R;

public final class DialogPlayDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvEpisode;

  @NonNull
  public final TextView tvTag1;

  @NonNull
  public final TextView tvTag2;

  @NonNull
  public final TextView tvIntroduce;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final LinearLayout layoutPlay;

  /**
   * tvPlay is matched anywhere below the root, whatever view contains it.
   */
  @NonNull
  public final TextView tvPlay;

  private DialogPlayDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull TextView tvTitle, @NonNull TextView tvEpisode, @NonNull TextView tvTag1, @NonNull TextView tvTag2, @NonNull TextView tvIntroduce, @NonNull TextView tvCountdown, @NonNull LinearLayout layoutPlay, @NonNull TextView tvPlay) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvTitle = tvTitle;
    this.tvEpisode = tvEpisode;
    this.tvTag1 = tvTag1;
    this.tvTag2 = tvTag2;
    this.tvIntroduce = tvIntroduce;
    this.tvCountdown = tvCountdown;
    this.layoutPlay = layoutPlay;
    this.tvPlay = tvPlay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPlayDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must place getRoot() wherever it is
    // shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPlayDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. addView below attaches when asked, and it
    // throws NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.dialog_play_details_recommend_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPlayDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before each lookup so that after a break it names the view that failed.
      // For example, with tvTag1 and tvTag2 both missing, the message names tvTag1.
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvEpisode;
      TextView tvEpisode = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisode == null) {
        break missingId;
      }

      id = R.id.tvTag1;
      TextView tvTag1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTag1 == null) {
        break missingId;
      }

      id = R.id.tvTag2;
      TextView tvTag2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTag2 == null) {
        break missingId;
      }

      id = R.id.tvIntroduce;
      TextView tvIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroduce == null) {
        break missingId;
      }

      id = R.id.tvCountdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.layoutPlay;
      LinearLayout layoutPlay = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlay == null) {
        break missingId;
      }

      id = R.id.tvPlay;
      TextView tvPlay = ViewBindings.findChildViewById(rootView, id);
      if (tvPlay == null) {
        break missingId;
      }

      // The arguments follow the constructor's order, and the cast to LinearLayout fails with
      // ClassCastException for another root type.
      return new DialogPlayDetailBinding((LinearLayout) rootView, ivClose, tvTitle, tvEpisode, tvTag1, tvTag2, tvIntroduce, tvCountdown, layoutPlay, tvPlay);
    }
    // Resolving the name needs the id to exist in rootView's resources; a missing entry throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
