/*
 * Wraps an existing view tree whose root is a ConstraintLayout and exposes its vip and wa buttons,
 * bubbles, scroll row and group as typed fields. bind is the only factory. It casts the root
 * first, then finds each required child by id, and passes them all to the private constructor,
 * throwing on the first one absent.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.R;
import com.obvavex.base.widget.superView.SuperLinearLayout;
import com.obvavex.base.widget.superView.SuperTextview;

public final class VideoBottomBinding implements ViewBinding {
  /**
   * The root of the tree, returned by getRoot. It is the same object as container, since bind
   * passes it for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind sets this to the root itself, so it can never be missing.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final SuperLinearLayout videoBottomVipBtn;

  @NonNull
  public final SuperTextview videoBottomVipBubble;

  @NonNull
  public final LinearLayout videoBottomVipScroll;

  @NonNull
  public final SuperTextview videoBottomVipScrollText;

  @NonNull
  public final SuperLinearLayout videoBottomWaBtn;

  @NonNull
  public final SuperTextview videoBottomWaBubble;

  /**
   * A ConstraintLayout Group, which can set visibility on all the views it references at once.
   */
  @NonNull
  public final Group videoBottomWaGroup;

  private VideoBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull SuperLinearLayout videoBottomVipBtn,
      @NonNull SuperTextview videoBottomVipBubble, @NonNull LinearLayout videoBottomVipScroll,
      @NonNull SuperTextview videoBottomVipScrollText, @NonNull SuperLinearLayout videoBottomWaBtn,
      @NonNull SuperTextview videoBottomWaBubble, @NonNull Group videoBottomWaGroup) {
    this.rootView = rootView;
    this.container = container;
    this.videoBottomVipBtn = videoBottomVipBtn;
    this.videoBottomVipBubble = videoBottomVipBubble;
    this.videoBottomVipScroll = videoBottomVipScroll;
    this.videoBottomVipScrollText = videoBottomVipScrollText;
    this.videoBottomWaBtn = videoBottomWaBtn;
    this.videoBottomWaBubble = videoBottomWaBubble;
    this.videoBottomWaGroup = videoBottomWaGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The only entry point, so callers must supply a tree that already contains all seven ids below.
   */
  @NonNull
  public static VideoBottomBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any id is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Setting id before each search lets a null result break out with id still naming the
      // missing view. For example, a tree lacking video_bottom_vip_scroll breaks with that id
      // after the button and bubble are found.
      id = R.id.video_bottom_vip_btn;
      SuperLinearLayout videoBottomVipBtn = ViewBindings.findChildViewById(rootView, id);
      if (videoBottomVipBtn == null) {
        break missingId;
      }

      id = R.id.video_bottom_vip_bubble;
      SuperTextview videoBottomVipBubble = ViewBindings.findChildViewById(rootView, id);
      if (videoBottomVipBubble == null) {
        break missingId;
      }

      id = R.id.video_bottom_vip_scroll;
      LinearLayout videoBottomVipScroll = ViewBindings.findChildViewById(rootView, id);
      if (videoBottomVipScroll == null) {
        break missingId;
      }

      id = R.id.video_bottom_vip_scroll_text;
      SuperTextview videoBottomVipScrollText = ViewBindings.findChildViewById(rootView, id);
      if (videoBottomVipScrollText == null) {
        break missingId;
      }

      id = R.id.video_bottom_wa_btn;
      SuperLinearLayout videoBottomWaBtn = ViewBindings.findChildViewById(rootView, id);
      if (videoBottomWaBtn == null) {
        break missingId;
      }

      id = R.id.video_bottom_wa_bubble;
      SuperTextview videoBottomWaBubble = ViewBindings.findChildViewById(rootView, id);
      if (videoBottomWaBubble == null) {
        break missingId;
      }

      id = R.id.video_bottom_wa_group;
      Group videoBottomWaGroup = ViewBindings.findChildViewById(rootView, id);
      if (videoBottomWaGroup == null) {
        break missingId;
      }

      // rootView and container are the same object here, so both fields refer to one view.
      return new VideoBottomBinding((ConstraintLayout) rootView, container, videoBottomVipBtn,
          videoBottomVipBubble, videoBottomVipScroll, videoBottomVipScrollText, videoBottomWaBtn,
          videoBottomWaBubble, videoBottomWaGroup);
    }
    // Converts the saved id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
