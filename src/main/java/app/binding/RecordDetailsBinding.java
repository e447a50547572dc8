/*
 * Binds the record details layout. inflate builds the tree, bind resolves ten ids in order, and
 * the constructor copies them into fields with descriptive names. bind stops at the first missing
 * id and throws with its resource name, so an object is returned only when all ten views exist.
 * The empty view is exposed twice, as emptyView and vEmpty.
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
import com.obvavex.base.widget.TitleView;

public final class RecordDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleView title;

  @NonNull
  public final TextView bonusText;

  @NonNull
  public final TextView bonusNumberText;

  @NonNull
  public final TextView coinText;

  @NonNull
  public final TextView coinNumberText;

  /**
   * The tvLine view is held as a plain View rather than a TextView, so only View methods are
   * available through this field without a cast.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final TextView rechargeText;

  @NonNull
  public final TextView rechargeRecordText;

  @NonNull
  public final TextView transactionText;

  @NonNull
  public final View emptyView;

  /** The same view as emptyView, under its id name. */
  @NonNull
  public final View vEmpty;

  /**
   * Takes ten child views although the class has eleven public view fields, because vEmpty is
   * filled from the emptyView argument.
   */
  private RecordDetailsBinding(@NonNull LinearLayout rootView, @NonNull TitleView title,
      @NonNull TextView bonusText, @NonNull TextView bonusNumberText, @NonNull TextView coinText,
      @NonNull TextView coinNumberText, @NonNull View lineView, @NonNull TextView rechargeText,
      @NonNull TextView rechargeRecordText, @NonNull TextView transactionText,
      @NonNull View emptyView) {
    this.rootView = rootView;
    this.title = title;
    this.bonusText = bonusText;
    this.bonusNumberText = bonusNumberText;
    this.coinText = coinText;
    this.coinNumberText = coinNumberText;
    this.lineView = lineView;
    this.rechargeText = rechargeText;
    this.rechargeRecordText = rechargeRecordText;
    this.transactionText = transactionText;
    this.emptyView = emptyView;
    // Both names refer to one View, so a visibility change made through either is seen through the
    // other.
    this.vEmpty = emptyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps root as the layout's own top view for bind. When attachToParent
    // is true, parent must be non-null since addView is called on it.
    View root = inflater.inflate(R.layout.user_activity_record_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Example: if tvCoinNumber is missing, title, tvBonus, tvBonusNumber and tvCoin are found
    // first. The break leaves id as R.id.tvCoinNumber, and the message is "Missing required view
    // with ID: " followed by that id's full resource name ending in id/tvCoinNumber.
    missingId: {
      id = R.id.title;
      TitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvBonus;
      TextView tvBonus = ViewBindings.findChildViewById(rootView, id);
      if (tvBonus == null) {
        break missingId;
      }

      id = R.id.tvBonusNumber;
      TextView tvBonusNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvBonusNumber == null) {
        break missingId;
      }

      id = R.id.tvCoin;
      TextView tvCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvCoin == null) {
        break missingId;
      }

      id = R.id.tvCoinNumber;
      TextView tvCoinNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinNumber == null) {
        break missingId;
      }

      // Any View type is accepted for tvLine, since the local is declared as View.
      id = R.id.tvLine;
      View tvLine = ViewBindings.findChildViewById(rootView, id);
      if (tvLine == null) {
        break missingId;
      }

      id = R.id.tvRecharge;
      TextView tvRecharge = ViewBindings.findChildViewById(rootView, id);
      if (tvRecharge == null) {
        break missingId;
      }

      id = R.id.tvRechargeRecord;
      TextView tvRechargeRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRechargeRecord == null) {
        break missingId;
      }

      id = R.id.tvTransaction;
      TextView tvTransaction = ViewBindings.findChildViewById(rootView, id);
      if (tvTransaction == null) {
        break missingId;
      }

      id = R.id.vEmpty;
      View vEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vEmpty == null) {
        break missingId;
      }

      // Arguments follow the lookup order, with tvLine going to lineView and vEmpty to emptyView.
      // The root cast requires a LinearLayout at the top of the layout.
      return new RecordDetailsBinding((LinearLayout) rootView, title, tvBonus, tvBonusNumber,
          tvCoin, tvCoinNumber, tvLine, tvRecharge, tvRechargeRecord, tvTransaction, vEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
