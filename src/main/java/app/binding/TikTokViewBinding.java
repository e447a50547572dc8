/*
 * Binds the home_layout_tiktok_controller layout to eight typed child views. inflate creates the
 * tree, optionally adds it to a parent and passes its root to bind. bind resolves the children in
 * field order and either throws naming the first missing id or hands all of them to the private
 * constructor. Nothing is set on the views here; the binding only holds references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obvavex.base.R;

/**
 * Binding for R.layout.home_layout_tiktok_controller. Player overlay of the play screen: play button, seek bar, times, cover and mask.
 */
public final class TikTokViewBinding implements ViewBinding {
  /**
   * Plain View root; getRoot returns it unchanged.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView currTime;

  /**
   * Platform SeekBar; the assignment in bind requires the element with this id to be a SeekBar or
   * a subclass.
   */
  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView totalTime;

  @NonNull
  public final ImageView playBtn;

  @NonNull
  public final ImageView webpAnimation;

  /**
   * bottomTime and viewMask are plain Views, so any view class with these ids passes bind.
   */
  @NonNull
  public final View bottomTime;

  @NonNull
  public final View viewMask;

  @NonNull
  public final ImageView ivThumb;

  /**
   * Only bind calls this, after checking each of the eight views for null.
   */
  private TikTokViewBinding(@NonNull View rootView, @NonNull TextView currTime, @NonNull SeekBar
      seekBar, @NonNull TextView totalTime, @NonNull ImageView playBtn, @NonNull ImageView
      webpAnimation, @NonNull View bottomTime, @NonNull View viewMask, @NonNull ImageView ivThumb) {
    this.rootView = rootView;
    this.currTime = currTime;
    this.seekBar = seekBar;
    this.totalTime = totalTime;
    this.playBtn = playBtn;
    this.webpAnimation = webpAnimation;
    this.bottomTime = bottomTime;
    this.viewMask = viewMask;
    this.ivThumb = ivThumb;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TikTokViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the root's layout_ attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TikTokViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; a null parent with attachToParent true
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.home_layout_tiktok_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TikTokViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Each break skips the return and reaches the throw with id unchanged; e.g. a missing playBtn,
    // after currTime, seekBar and totalTime were found, leaves id at R.id.playBtn.
    missingId: {
      id = R.id.currTime;
      TextView currTime = ViewBindings.findChildViewById(rootView, id);
      if (currTime == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.totalTime;
      TextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      id = R.id.playBtn;
      ImageView playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.webpAnimation;
      ImageView webpAnimation = ViewBindings.findChildViewById(rootView, id);
      if (webpAnimation == null) {
        break missingId;
      }

      id = R.id.bottomTime;
      View bottomTime = ViewBindings.findChildViewById(rootView, id);
      if (bottomTime == null) {
        break missingId;
      }

      id = R.id.viewMask;
      View viewMask = ViewBindings.findChildViewById(rootView, id);
      if (viewMask == null) {
        break missingId;
      }

      id = R.id.ivThumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      // All eight fields are non-null from here on; the cast to View has no effect.
      return new TikTokViewBinding((View) rootView, currTime, seekBar, totalTime, playBtn,
          webpAnimation, bottomTime, viewMask, ivThumb);
    }
    // Translates the numeric id to its package:type/entry name; an id not in these resources would
    // make this throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    // The unchecked exception is thrown before any binding object exists, so nothing is left
    // partly constructed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
