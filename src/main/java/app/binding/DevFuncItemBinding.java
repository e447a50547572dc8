/*
 * Gives typed access to the arrow image, switch and title text inside a constraint-layout row.
 * inflate builds the row from its layout and hands it to bind, which looks up each child by id and
 * either returns a binding holding all three or throws naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.R;

public final class DevFuncItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final Switch devSwitch;

  @NonNull
  public final TextView title;

  private DevFuncItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull Switch devSwitch, @NonNull TextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.devSwitch = devSwitch;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevFuncItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets the parent supply layout parameters; the view is
    // attached by hand below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_dev_func, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevFuncItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    // Lookups run arrow, then switch, then title, so if several are absent the first in this order
    // is the one reported, because id keeps the value set just before the break.
    missingId: {
      id = R.id.item_dev_arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.item_dev_switch;
      Switch devSwitch = ViewBindings.findChildViewById(rootView, id);
      if (devSwitch == null) {
        break missingId;
      }

      id = R.id.item_dev_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout.
      return new DevFuncItemBinding((ConstraintLayout) rootView, arrow, devSwitch, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
