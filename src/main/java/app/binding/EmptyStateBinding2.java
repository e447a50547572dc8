/*
 * Wraps the home_empty_black layout in a holder of five required child views, rooted at a plain
 * View so the include may use any root type. Construction goes only through bind. bind finds each
 * child by id in a fixed order and aborts with NullPointerException at the first gap, so every
 * field is non-null once an instance exists. FindBinding relies on this by passing its included
 * view to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obvavex.base.R;

/**
 * Binding for R.layout.home_empty_black. Empty-state include with retry: the empty block, its buttons and click area.
 */
public final class EmptyStateBinding2 implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final TextView btnRetry;

  @NonNull
  public final TextView emptyButton;

  /**
   * emptyClickView is typed as View, so any widget carrying that id is accepted.
   */
  @NonNull
  public final View emptyClickView;

  @NonNull
  public final TextView btnEmpty;

  /**
   * This is private, so only bind can build an instance, and only after it has checked each view.
   */
  private EmptyStateBinding2(@NonNull View rootView, @NonNull LinearLayout llEmpty, @NonNull
      TextView btnRetry, @NonNull TextView emptyButton, @NonNull View emptyClickView, @NonNull
      TextView btnEmpty) {
    this.rootView = rootView;
    this.llEmpty = llEmpty;
    this.btnRetry = btnRetry;
    this.emptyButton = emptyButton;
    this.emptyClickView = emptyClickView;
    this.btnEmpty = btnEmpty;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyStateBinding2 inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params on the layout's root are dropped and the view is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyStateBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; a null parent with attachToParent true
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.home_empty_black, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyStateBinding2 bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // Order matters for the message: with llEmpty and btnEmpty both missing, llEmpty is the one
      // named.
      id = R.id.llEmpty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      TextView btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.emptyButton;
      TextView emptyButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyButton == null) {
        break missingId;
      }

      id = R.id.emptyClickView;
      View emptyClickView = ViewBindings.findChildViewById(rootView, id);
      if (emptyClickView == null) {
        break missingId;
      }

      id = R.id.btnEmpty;
      TextView btnEmpty = ViewBindings.findChildViewById(rootView, id);
      if (btnEmpty == null) {
        break missingId;
      }

      // Every lookup above succeeded, so each argument is non-null here.
      return new EmptyStateBinding2((View) rootView, llEmpty, btnRetry, emptyButton, emptyClickView,
          btnEmpty);
    }
    // id still holds the value from the lookup that triggered the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
