/*
 * Holds typed references to every view in the user_activity_feedback layout, whose root is a
 * LinearLayout. These cover the description and email inputs, the photo upload list, the mine and
 * official feedback sections, and the title bar. Control runs from inflate, which builds the tree,
 * to bind, which finds each required child by id in a fixed order and gives them to the private
 * constructor. bind may also be used alone on a tree built elsewhere. If any child is missing,
 * bind throws before an object exists, so no partly filled binding is ever returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.R;
import com.obvavex.base.widget.ClearEditText;
import com.obvavex.base.widget.TitleView;

public final class UserFeedbackBinding implements ViewBinding {
  /**
   * Root of the tree, exposed through getRoot. The twenty-four public fields are views found under
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clMine;

  @NonNull
  public final ConstraintLayout clOfficial;

  @NonNull
  public final EditText etDescribeQuestion;

  /**
   * Typed as ClearEditText, not EditText, so the view carrying id etEmail must be of that type.
   * Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ClearEditText etEmail;

  @NonNull
  public final View feedbackRedPoint;

  @NonNull
  public final FrameLayout flEdit;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final LinearLayout llHorizontal;

  @NonNull
  public final RecyclerView rcList;

  @NonNull
  public final RecyclerView rcOfficialList;

  @NonNull
  public final RecyclerView rvUploadPhotos;

  @NonNull
  public final TextView tvEmailTitle;

  @NonNull
  public final TextView tvFeedBack;

  @NonNull
  public final TextView tvImgTitle;

  @NonNull
  public final TextView tvMineFeedBack;

  @NonNull
  public final TextView tvMyFeedbacks;

  @NonNull
  public final TextView tvMyTitle;

  @NonNull
  public final TextView tvOfficialFeedbacks;

  @NonNull
  public final TextView tvOfficialTime1;

  @NonNull
  public final TextView tvOfficialTitle;

  @NonNull
  public final TextView tvTextTip;

  @NonNull
  public final TextView tvTime1;

  /**
   * Despite the tv prefix this is a TitleView. bind's assignment fails with ClassCastException if
   * the view with id tvTitle is another type.
   */
  @NonNull
  public final TitleView tvTitle;

  @NonNull
  public final View vEmpty;

  /**
   * Private, so only bind constructs instances, and it does so only after all twenty-four lookups
   * returned non-null views.
   */
  private UserFeedbackBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clMine,
      @NonNull ConstraintLayout clOfficial, @NonNull EditText etDescribeQuestion,
      @NonNull ClearEditText etEmail, @NonNull View feedbackRedPoint, @NonNull FrameLayout flEdit,
      @NonNull ImageView ivRightArrow, @NonNull LinearLayout llHorizontal,
      @NonNull RecyclerView rcList, @NonNull RecyclerView rcOfficialList,
      @NonNull RecyclerView rvUploadPhotos, @NonNull TextView tvEmailTitle,
      @NonNull TextView tvFeedBack, @NonNull TextView tvImgTitle, @NonNull TextView tvMineFeedBack,
      @NonNull TextView tvMyFeedbacks, @NonNull TextView tvMyTitle,
      @NonNull TextView tvOfficialFeedbacks, @NonNull TextView tvOfficialTime1,
      @NonNull TextView tvOfficialTitle, @NonNull TextView tvTextTip, @NonNull TextView tvTime1,
      @NonNull TitleView tvTitle, @NonNull View vEmpty) {
    this.rootView = rootView;
    this.clMine = clMine;
    this.clOfficial = clOfficial;
    this.etDescribeQuestion = etDescribeQuestion;
    this.etEmail = etEmail;
    this.feedbackRedPoint = feedbackRedPoint;
    this.flEdit = flEdit;
    this.ivRightArrow = ivRightArrow;
    this.llHorizontal = llHorizontal;
    this.rcList = rcList;
    this.rcOfficialList = rcOfficialList;
    this.rvUploadPhotos = rvUploadPhotos;
    this.tvEmailTitle = tvEmailTitle;
    this.tvFeedBack = tvFeedBack;
    this.tvImgTitle = tvImgTitle;
    this.tvMineFeedBack = tvMineFeedBack;
    this.tvMyFeedbacks = tvMyFeedbacks;
    this.tvMyTitle = tvMyTitle;
    this.tvOfficialFeedbacks = tvOfficialFeedbacks;
    this.tvOfficialTime1 = tvOfficialTime1;
    this.tvOfficialTitle = tvOfficialTitle;
    this.tvTextTip = tvTextTip;
    this.tvTime1 = tvTime1;
    this.tvTitle = tvTitle;
    this.vEmpty = vEmpty;
  }

  /**
   * Returns the same LinearLayout that bind received, so it is the view to hand to setContentView
   * or to add to a container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with a null parent and no attaching, so the root is returned detached and without
   * layout params from any parent.
   */
  @NonNull
  public static UserFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root that bind
    // expects. Passing the parent still lets inflate build layout params suited to it.
    View root = inflater.inflate(R.layout.user_activity_feedback, parent, false);
    // When attachToParent is true, parent must not be null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserFeedbackBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // id is updated before every lookup, so when a lookup returns null and breaks out, id still
    // holds the failing view's id for the error below. Order matters only when several views are
    // missing: the first one in this sequence is the one reported. For example, if clMine and
    // clOfficial are found but etDescribeQuestion is absent, the break happens with id equal to
    // R.id.etDescribeQuestion.
    missingId: {
      id = R.id.clMine;
      ConstraintLayout clMine = ViewBindings.findChildViewById(rootView, id);
      if (clMine == null) {
        break missingId;
      }

      id = R.id.clOfficial;
      ConstraintLayout clOfficial = ViewBindings.findChildViewById(rootView, id);
      if (clOfficial == null) {
        break missingId;
      }

      id = R.id.etDescribeQuestion;
      EditText etDescribeQuestion = ViewBindings.findChildViewById(rootView, id);
      if (etDescribeQuestion == null) {
        break missingId;
      }

      id = R.id.etEmail;
      // findChildViewById returns its generic type, so assigning the result to ClearEditText adds
      // a type check. A view of another type with this id throws ClassCastException rather than
      // reaching the missing-view path.
      ClearEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.feedbackRedPoint;
      View feedbackRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (feedbackRedPoint == null) {
        break missingId;
      }

      id = R.id.flEdit;
      FrameLayout flEdit = ViewBindings.findChildViewById(rootView, id);
      if (flEdit == null) {
        break missingId;
      }

      id = R.id.ivRightArrow;
      ImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.llHorizontal;
      LinearLayout llHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (llHorizontal == null) {
        break missingId;
      }

      id = R.id.rcList;
      RecyclerView rcList = ViewBindings.findChildViewById(rootView, id);
      if (rcList == null) {
        break missingId;
      }

      id = R.id.rcOfficialList;
      RecyclerView rcOfficialList = ViewBindings.findChildViewById(rootView, id);
      if (rcOfficialList == null) {
        break missingId;
      }

      id = R.id.rvUploadPhotos;
      RecyclerView rvUploadPhotos = ViewBindings.findChildViewById(rootView, id);
      if (rvUploadPhotos == null) {
        break missingId;
      }

      id = R.id.tvEmailTitle;
      TextView tvEmailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailTitle == null) {
        break missingId;
      }

      id = R.id.tvFeedBack;
      TextView tvFeedBack = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedBack == null) {
        break missingId;
      }

      id = R.id.tvImgTitle;
      TextView tvImgTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvImgTitle == null) {
        break missingId;
      }

      id = R.id.tvMineFeedBack;
      TextView tvMineFeedBack = ViewBindings.findChildViewById(rootView, id);
      if (tvMineFeedBack == null) {
        break missingId;
      }

      id = R.id.tvMyFeedbacks;
      TextView tvMyFeedbacks = ViewBindings.findChildViewById(rootView, id);
      if (tvMyFeedbacks == null) {
        break missingId;
      }

      id = R.id.tvMyTitle;
      TextView tvMyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMyTitle == null) {
        break missingId;
      }

      id = R.id.tvOfficialFeedbacks;
      TextView tvOfficialFeedbacks = ViewBindings.findChildViewById(rootView, id);
      if (tvOfficialFeedbacks == null) {
        break missingId;
      }

      id = R.id.tvOfficialTime1;
      TextView tvOfficialTime1 = ViewBindings.findChildViewById(rootView, id);
      if (tvOfficialTime1 == null) {
        break missingId;
      }

      id = R.id.tvOfficialTitle;
      TextView tvOfficialTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOfficialTitle == null) {
        break missingId;
      }

      id = R.id.tvTextTip;
      TextView tvTextTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTextTip == null) {
        break missingId;
      }

      id = R.id.tvTime1;
      TextView tvTime1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTime1 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      // Same type check as etEmail: the view with id tvTitle must be a TitleView.
      TitleView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vEmpty;
      View vEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vEmpty == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The root must be a LinearLayout, or this cast
      // throws ClassCastException.
      return new UserFeedbackBinding((LinearLayout) rootView, clMine, clOfficial,
          etDescribeQuestion, etEmail, feedbackRedPoint, flEdit, ivRightArrow, llHorizontal, rcList,
          rcOfficialList, rvUploadPhotos, tvEmailTitle, tvFeedBack, tvImgTitle, tvMineFeedBack,
          tvMyFeedbacks, tvMyTitle, tvOfficialFeedbacks, tvOfficialTime1, tvOfficialTitle,
          tvTextTip, tvTime1, tvTitle, vEmpty);
    }
    // Turns the saved id into its full package:type/entry resource name, so the message identifies
    // the missing view by its layout id rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
