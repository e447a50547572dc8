/*
 * Holds typed references to the seven named child views of the find-feed player overlay so callers
 * avoid repeated view lookups. Both inflate methods end in bind, and a caller that already has an
 * inflated root can call bind directly. bind checks every required child before the private
 * constructor runs, so a built instance never carries a null view, and getRoot returns that same
 * root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obvavex.base.R;

/**
 * Binding for R.layout.home_layout_find_controller. Player overlay of the find feed: play button, seek bar, times, progress, tip and cover.
 */
public final class FindTikTokBinding implements ViewBinding {
  /**
   * The view handed to bind; it is typed as plain View, so getRoot promises no specific layout
   * class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView playBtn;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout llTip;

  @NonNull
  public final ImageView ivThumb;

  /**
   * Reached only from bind after every lookup has succeeded, which keeps all eight fields
   * non-null.
   */
  private FindTikTokBinding(@NonNull View rootView, @NonNull ImageView playBtn, @NonNull SeekBar
      seekBar, @NonNull TextView tvCurrentTime, @NonNull TextView tvTotalTime, @NonNull ProgressBar
      progressBar, @NonNull LinearLayout llTip, @NonNull ImageView ivThumb) {
    this.rootView = rootView;
    this.playBtn = playBtn;
    this.seekBar = seekBar;
    this.tvCurrentTime = tvCurrentTime;
    this.tvTotalTime = tvTotalTime;
    this.progressBar = progressBar;
    this.llTip = llTip;
    this.ivThumb = ivThumb;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater has no container to build layout params from and the root's
   * own width and height attributes go unused.
   */
  @NonNull
  public static FindTikTokBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FindTikTokBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; a null parent with attachToParent true
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.home_layout_find_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FindTikTokBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // The labelled block gives one failure exit: each failed lookup breaks to the throw below,
    // while full success returns from inside, so code after the block runs only when a view is
    // missing.
    missingId: {
      // id is assigned before each lookup, so a break leaves it holding the id just searched; for
      // example, with playBtn found but no seekBar, id is R.id.seekBar when control reaches the
      // throw.
      id = R.id.playBtn;
      ImageView playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tvCurrentTime;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tvTotalTime;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.llTip;
      LinearLayout llTip = ViewBindings.findChildViewById(rootView, id);
      if (llTip == null) {
        break missingId;
      }

      id = R.id.ivThumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      return new FindTikTokBinding((View) rootView, playBtn, seekBar, tvCurrentTime, tvTotalTime,
          progressBar, llTip, ivThumb);
    }
    // getResourceName gives the full name, such as package:id/seekBar in that example, and throws
    // Resources.NotFoundException itself if these resources do not know id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
