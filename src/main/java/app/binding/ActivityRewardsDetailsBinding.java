/*
 * Gives typed access to the views of the rewards layout. Either inflate call inflates
 * R.layout.user_rewards_activity and hands the root to bind. bind looks up every required child by
 * id, builds the binding for the included empty-state layout and passes everything to the private
 * constructor. If any lookup returns null, bind throws NullPointerException naming that id, and no
 * binding is made. The constructor only stores references in final fields, so each field is fixed
 * for the binding's life. The binding keeps no state other than these references.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obvavex.base.R;
import com.obvavex.base.widget.TitleView;

/**
 * Binding for R.layout.user_rewards_activity. Rewards centre: check-in days, task lists and buttons, and the empty state. Some views are read under two names; both fields hold the same view.
 */
public final class ActivityRewardsDetailsBinding implements ViewBinding {
  /**
   * This is the root passed to bind and returned by getRoot; every view field was found under it.
   */
  @NonNull
  private final View rootView;

  /**
   * Declared as TitleView, so the lookup in bind casts the found view to that class.
   */
  @NonNull
  public final TitleView titleBar;

  /**
   * vEmpty and includeEmpty are separate ids. vEmpty is kept as a plain View, while includeEmpty
   * holds the binding of the included layout.
   */
  @NonNull
  public final View vEmpty;

  @NonNull
  public final EmptyStateBinding2 includeEmpty;

  /**
   * ruleContainer, clMyTask and checkInBackground are plain View fields, so bind checks only that
   * they exist, not their class.
   */
  @NonNull
  public final View ruleContainer;

  @NonNull
  public final View clMyTask;

  /**
   * The three task containers are declared LinearLayout. If the layout gives one of these ids
   * another class, bind fails with a ClassCastException at that lookup.
   */
  @NonNull
  public final LinearLayout llAdTask;

  @NonNull
  public final LinearLayout llNewbieTask;

  @NonNull
  public final LinearLayout llNextTask;

  @NonNull
  public final TextView tvTaskAdMore;

  /**
   * This binding only finds the three RecyclerViews. It sets no adapter and no layout manager on
   * them.
   */
  @NonNull
  public final RecyclerView rvTask;

  @NonNull
  public final RecyclerView rvWatchEp;

  @NonNull
  public final RecyclerView rvExtraWatchEp;

  @NonNull
  public final View checkInBackground;

  /**
   * Found by R.id.btnSignIn rather than an id of its own, so btnCheckIn, btnSignIn and
   * signInButton all refer to one view. Text or listeners set through any of the three affect that
   * single view.
   */
  @NonNull
  public final TextView btnCheckIn;

  @NonNull
  public final ImageView ivShowAdIcon;

  /**
   * The bgDay, ivDay, tvDayTitle, tvDayValue and mask fields give five views per day slot, seven
   * slots in all, numbered 1 to 7.
   */
  @NonNull
  public final View bgDay1;

  @NonNull
  public final View bgDay2;

  @NonNull
  public final View bgDay3;

  @NonNull
  public final View bgDay4;

  @NonNull
  public final View bgDay5;

  @NonNull
  public final View bgDay6;

  @NonNull
  public final View bgDay7;

  /**
   * Day icons 1 to 7. As with every typed field, a class mismatch in the layout shows up as a cast
   * failure inside bind.
   */
  @NonNull
  public final ImageView ivDay1;

  @NonNull
  public final ImageView ivDay2;

  @NonNull
  public final ImageView ivDay3;

  @NonNull
  public final ImageView ivDay4;

  @NonNull
  public final ImageView ivDay5;

  @NonNull
  public final ImageView ivDay6;

  @NonNull
  public final ImageView ivDay7;

  /**
   * Day titles and, below, day values: seven TextViews each, indexed 1 to 7 like the backgrounds.
   */
  @NonNull
  public final TextView tvDay1Title;

  @NonNull
  public final TextView tvDay2Title;

  @NonNull
  public final TextView tvDay3Title;

  @NonNull
  public final TextView tvDay4Title;

  @NonNull
  public final TextView tvDay5Title;

  @NonNull
  public final TextView tvDay6Title;

  @NonNull
  public final TextView tvDay7Title;

  @NonNull
  public final TextView tvDay1Value;

  @NonNull
  public final TextView tvDay2Value;

  @NonNull
  public final TextView tvDay3Value;

  @NonNull
  public final TextView tvDay4Value;

  @NonNull
  public final TextView tvDay5Value;

  @NonNull
  public final TextView tvDay6Value;

  @NonNull
  public final TextView tvDay7Value;

  /**
   * The masks are numbered in words, One to Seven, so they do not follow the digit pattern of the
   * other day fields.
   */
  @NonNull
  public final View viewOneMask;

  @NonNull
  public final View viewTwoMask;

  @NonNull
  public final View viewThreeMask;

  @NonNull
  public final View viewFourMask;

  @NonNull
  public final View viewFiveMask;

  @NonNull
  public final View viewSixMask;

  @NonNull
  public final View viewSevenMask;

  /**
   * Each field from btnSignIn to btnRecharge has a second field, from signInButton to
   * rechargeButton, that holds the same view.
   */
  @NonNull
  public final TextView btnSignIn;

  @NonNull
  public final TextView btnDailyAds;

  @NonNull
  public final TextView btnWatchTime;

  @NonNull
  public final TextView btnWatchVideo;

  @NonNull
  public final TextView btnEmail;

  @NonNull
  public final TextView btnNotify;

  @NonNull
  public final TextView btnRecharge;

  /**
   * Declared as View, not TextView, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View btnReward;

  /**
   * The fields from dailyAdsLabel to rechargeText have a single name each; only the btn fields get
   * second names.
   */
  @NonNull
  public final TextView dailyAdsLabel;

  @NonNull
  public final TextView watchTimeLabel;

  @NonNull
  public final TextView watchVideoLabel;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final TextView notifyText;

  @NonNull
  public final TextView rechargeText;

  /**
   * Kept as a plain View, so scrolling calls need a cast to the layout's actual class.
   */
  @NonNull
  public final View scrollView;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvEmptyText;

  @NonNull
  public final TextView tvIntroduction;

  /**
   * tvReward0 to tvReward6 are numbered from 0, unlike the day views, which are numbered from 1.
   */
  @NonNull
  public final TextView tvReward0;

  @NonNull
  public final TextView tvReward1;

  @NonNull
  public final TextView tvReward2;

  @NonNull
  public final TextView tvReward3;

  @NonNull
  public final TextView tvReward4;

  @NonNull
  public final TextView tvReward5;

  @NonNull
  public final TextView tvReward6;

  /**
   * These second names are assigned from the btn parameters in the constructor and are not looked
   * up in bind.
   */
  @NonNull
  public final TextView signInButton;

  @NonNull
  public final TextView dailyAdsButton;

  @NonNull
  public final TextView watchTimeButton;

  @NonNull
  public final TextView watchVideoButton;

  @NonNull
  public final TextView emailButton;

  @NonNull
  public final TextView notifyButton;

  @NonNull
  public final TextView rechargeButton;

  /**
   * Private, so instances come only from bind, which checks each view first. Parameters are
   * matched by position, so this long list must keep the same order as the call in bind.
   */
  private ActivityRewardsDetailsBinding(@NonNull View rootView, @NonNull TitleView titleBar,
      @NonNull View vEmpty, @NonNull EmptyStateBinding2 includeEmpty, @NonNull View ruleContainer,
      @NonNull View clMyTask, @NonNull LinearLayout llAdTask, @NonNull LinearLayout llNewbieTask,
      @NonNull LinearLayout llNextTask, @NonNull TextView tvTaskAdMore, @NonNull RecyclerView
      rvTask, @NonNull RecyclerView rvWatchEp, @NonNull RecyclerView rvExtraWatchEp, @NonNull View
      checkInBackground, @NonNull TextView btnCheckIn, @NonNull ImageView ivShowAdIcon, @NonNull
      View bgDay1, @NonNull View bgDay2, @NonNull View bgDay3, @NonNull View bgDay4, @NonNull View
      bgDay5, @NonNull View bgDay6, @NonNull View bgDay7, @NonNull ImageView ivDay1, @NonNull
      ImageView ivDay2, @NonNull ImageView ivDay3, @NonNull ImageView ivDay4, @NonNull ImageView
      ivDay5, @NonNull ImageView ivDay6, @NonNull ImageView ivDay7, @NonNull TextView tvDay1Title,
      @NonNull TextView tvDay2Title, @NonNull TextView tvDay3Title, @NonNull TextView tvDay4Title,
      @NonNull TextView tvDay5Title, @NonNull TextView tvDay6Title, @NonNull TextView tvDay7Title,
      @NonNull TextView tvDay1Value, @NonNull TextView tvDay2Value, @NonNull TextView tvDay3Value,
      @NonNull TextView tvDay4Value, @NonNull TextView tvDay5Value, @NonNull TextView tvDay6Value,
      @NonNull TextView tvDay7Value, @NonNull View viewOneMask, @NonNull View viewTwoMask, @NonNull
      View viewThreeMask, @NonNull View viewFourMask, @NonNull View viewFiveMask, @NonNull View
      viewSixMask, @NonNull View viewSevenMask, @NonNull TextView btnSignIn, @NonNull TextView
      btnDailyAds, @NonNull TextView btnWatchTime, @NonNull TextView btnWatchVideo, @NonNull
      TextView btnEmail, @NonNull TextView btnNotify, @NonNull TextView btnRecharge, @NonNull View
      btnReward, @NonNull TextView dailyAdsLabel, @NonNull TextView watchTimeLabel, @NonNull
      TextView watchVideoLabel, @NonNull TextView emailText, @NonNull TextView notifyText, @NonNull
      TextView rechargeText, @NonNull View scrollView, @NonNull TextView tvBack, @NonNull TextView
      tvEmptyText, @NonNull TextView tvIntroduction, @NonNull TextView tvReward0, @NonNull TextView
      tvReward1, @NonNull TextView tvReward2, @NonNull TextView tvReward3, @NonNull TextView
      tvReward4, @NonNull TextView tvReward5, @NonNull TextView tvReward6) {
    // Each parameter is stored as given; nothing is checked again here.
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.vEmpty = vEmpty;
    this.includeEmpty = includeEmpty;
    this.ruleContainer = ruleContainer;
    this.clMyTask = clMyTask;
    this.llAdTask = llAdTask;
    this.llNewbieTask = llNewbieTask;
    this.llNextTask = llNextTask;
    this.tvTaskAdMore = tvTaskAdMore;
    this.rvTask = rvTask;
    this.rvWatchEp = rvWatchEp;
    this.rvExtraWatchEp = rvExtraWatchEp;
    this.checkInBackground = checkInBackground;
    this.btnCheckIn = btnCheckIn;
    this.ivShowAdIcon = ivShowAdIcon;
    this.bgDay1 = bgDay1;
    this.bgDay2 = bgDay2;
    this.bgDay3 = bgDay3;
    this.bgDay4 = bgDay4;
    this.bgDay5 = bgDay5;
    this.bgDay6 = bgDay6;
    this.bgDay7 = bgDay7;
    this.ivDay1 = ivDay1;
    this.ivDay2 = ivDay2;
    this.ivDay3 = ivDay3;
    this.ivDay4 = ivDay4;
    this.ivDay5 = ivDay5;
    this.ivDay6 = ivDay6;
    this.ivDay7 = ivDay7;
    this.tvDay1Title = tvDay1Title;
    this.tvDay2Title = tvDay2Title;
    this.tvDay3Title = tvDay3Title;
    this.tvDay4Title = tvDay4Title;
    this.tvDay5Title = tvDay5Title;
    this.tvDay6Title = tvDay6Title;
    this.tvDay7Title = tvDay7Title;
    this.tvDay1Value = tvDay1Value;
    this.tvDay2Value = tvDay2Value;
    this.tvDay3Value = tvDay3Value;
    this.tvDay4Value = tvDay4Value;
    this.tvDay5Value = tvDay5Value;
    this.tvDay6Value = tvDay6Value;
    this.tvDay7Value = tvDay7Value;
    this.viewOneMask = viewOneMask;
    this.viewTwoMask = viewTwoMask;
    this.viewThreeMask = viewThreeMask;
    this.viewFourMask = viewFourMask;
    this.viewFiveMask = viewFiveMask;
    this.viewSixMask = viewSixMask;
    this.viewSevenMask = viewSevenMask;
    this.btnSignIn = btnSignIn;
    this.btnDailyAds = btnDailyAds;
    this.btnWatchTime = btnWatchTime;
    this.btnWatchVideo = btnWatchVideo;
    this.btnEmail = btnEmail;
    this.btnNotify = btnNotify;
    this.btnRecharge = btnRecharge;
    this.btnReward = btnReward;
    this.dailyAdsLabel = dailyAdsLabel;
    this.watchTimeLabel = watchTimeLabel;
    this.watchVideoLabel = watchVideoLabel;
    this.emailText = emailText;
    this.notifyText = notifyText;
    this.rechargeText = rechargeText;
    this.scrollView = scrollView;
    this.tvBack = tvBack;
    this.tvEmptyText = tvEmptyText;
    this.tvIntroduction = tvIntroduction;
    this.tvReward0 = tvReward0;
    this.tvReward1 = tvReward1;
    this.tvReward2 = tvReward2;
    this.tvReward3 = tvReward3;
    this.tvReward4 = tvReward4;
    this.tvReward5 = tvReward5;
    this.tvReward6 = tvReward6;
    // Second names for seven buttons, filled from the same parameters as the btn fields, so each
    // pair holds one view.
    this.signInButton = btnSignIn;
    this.dailyAdsButton = btnDailyAds;
    this.watchTimeButton = btnWatchTime;
    this.watchVideoButton = btnWatchVideo;
    this.emailButton = btnEmail;
    this.notifyButton = btnNotify;
    this.rechargeButton = btnRecharge;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the view that was passed to bind, whether it was inflated here or by the caller.
    return rootView;
  }

  @NonNull
  public static ActivityRewardsDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no parent to build LayoutParams from, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRewardsDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; a null parent with attachToParent true
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.user_rewards_activity, parent, false);
    // Attaching happens before bind, so if bind throws, the root is already inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // The returned binding's root is the inflated view, not parent.
    return bind(root);
  }

  @NonNull
  public static ActivityRewardsDetailsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Labelled block: every failed lookup breaks out of it to the throw below, and only a full set
    // of views reaches the return inside it.
    missingId: {
      // id is assigned before each lookup, so after a break it still holds the id that failed.
      id = R.id.titleBar;
      // findChildViewById is generic, so its result is cast to the declared type. If the layout
      // gives this id a view of another class, a ClassCastException is thrown here instead of the
      // missing-view error.
      TitleView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.vEmpty;
      View vEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vEmpty == null) {
        break missingId;
      }

      id = R.id.includeEmpty;
      View includeEmpty_view = ViewBindings.findChildViewById(rootView, id);
      if (includeEmpty_view == null) {
        break missingId;
      }
      // The included layout's root goes to its own binding, so includeEmpty exposes that layout's
      // views rather than a bare View.
      EmptyStateBinding2 includeEmpty = EmptyStateBinding2.bind(includeEmpty_view);

      id = R.id.ruleContainer;
      View ruleContainer = ViewBindings.findChildViewById(rootView, id);
      if (ruleContainer == null) {
        break missingId;
      }

      id = R.id.clMyTask;
      View clMyTask = ViewBindings.findChildViewById(rootView, id);
      if (clMyTask == null) {
        break missingId;
      }

      id = R.id.llAdTask;
      LinearLayout llAdTask = ViewBindings.findChildViewById(rootView, id);
      if (llAdTask == null) {
        break missingId;
      }

      id = R.id.llNewbieTask;
      LinearLayout llNewbieTask = ViewBindings.findChildViewById(rootView, id);
      if (llNewbieTask == null) {
        break missingId;
      }

      id = R.id.llNextTask;
      LinearLayout llNextTask = ViewBindings.findChildViewById(rootView, id);
      if (llNextTask == null) {
        break missingId;
      }

      id = R.id.tvTaskAdMore;
      TextView tvTaskAdMore = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskAdMore == null) {
        break missingId;
      }

      id = R.id.rvTask;
      RecyclerView rvTask = ViewBindings.findChildViewById(rootView, id);
      if (rvTask == null) {
        break missingId;
      }

      id = R.id.rvWatchEp;
      RecyclerView rvWatchEp = ViewBindings.findChildViewById(rootView, id);
      if (rvWatchEp == null) {
        break missingId;
      }

      id = R.id.rvExtraWatchEp;
      RecyclerView rvExtraWatchEp = ViewBindings.findChildViewById(rootView, id);
      if (rvExtraWatchEp == null) {
        break missingId;
      }

      id = R.id.checkInBackground;
      View checkInBackground = ViewBindings.findChildViewById(rootView, id);
      if (checkInBackground == null) {
        break missingId;
      }

      // the check-in state is shown on the check-in button itself
      id = R.id.btnSignIn;
      TextView btnCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckIn == null) {
        break missingId;
      }

      id = R.id.ivShowAdIcon;
      ImageView ivShowAdIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivShowAdIcon == null) {
        break missingId;
      }

      // Seven backgrounds come first, then seven icons, titles, values and masks, each group in
      // day order.
      id = R.id.bgDay1;
      View bgDay1 = ViewBindings.findChildViewById(rootView, id);
      if (bgDay1 == null) {
        break missingId;
      }

      id = R.id.bgDay2;
      View bgDay2 = ViewBindings.findChildViewById(rootView, id);
      if (bgDay2 == null) {
        break missingId;
      }

      id = R.id.bgDay3;
      View bgDay3 = ViewBindings.findChildViewById(rootView, id);
      if (bgDay3 == null) {
        break missingId;
      }

      id = R.id.bgDay4;
      View bgDay4 = ViewBindings.findChildViewById(rootView, id);
      if (bgDay4 == null) {
        break missingId;
      }

      id = R.id.bgDay5;
      View bgDay5 = ViewBindings.findChildViewById(rootView, id);
      if (bgDay5 == null) {
        break missingId;
      }

      id = R.id.bgDay6;
      View bgDay6 = ViewBindings.findChildViewById(rootView, id);
      if (bgDay6 == null) {
        break missingId;
      }

      id = R.id.bgDay7;
      View bgDay7 = ViewBindings.findChildViewById(rootView, id);
      if (bgDay7 == null) {
        break missingId;
      }

      id = R.id.ivDay1;
      ImageView ivDay1 = ViewBindings.findChildViewById(rootView, id);
      if (ivDay1 == null) {
        break missingId;
      }

      id = R.id.ivDay2;
      ImageView ivDay2 = ViewBindings.findChildViewById(rootView, id);
      if (ivDay2 == null) {
        break missingId;
      }

      id = R.id.ivDay3;
      ImageView ivDay3 = ViewBindings.findChildViewById(rootView, id);
      if (ivDay3 == null) {
        break missingId;
      }

      id = R.id.ivDay4;
      ImageView ivDay4 = ViewBindings.findChildViewById(rootView, id);
      if (ivDay4 == null) {
        break missingId;
      }

      id = R.id.ivDay5;
      ImageView ivDay5 = ViewBindings.findChildViewById(rootView, id);
      if (ivDay5 == null) {
        break missingId;
      }

      id = R.id.ivDay6;
      ImageView ivDay6 = ViewBindings.findChildViewById(rootView, id);
      if (ivDay6 == null) {
        break missingId;
      }

      id = R.id.ivDay7;
      ImageView ivDay7 = ViewBindings.findChildViewById(rootView, id);
      if (ivDay7 == null) {
        break missingId;
      }

      id = R.id.tvDay1Title;
      TextView tvDay1Title = ViewBindings.findChildViewById(rootView, id);
      if (tvDay1Title == null) {
        break missingId;
      }

      id = R.id.tvDay2Title;
      TextView tvDay2Title = ViewBindings.findChildViewById(rootView, id);
      if (tvDay2Title == null) {
        break missingId;
      }

      id = R.id.tvDay3Title;
      TextView tvDay3Title = ViewBindings.findChildViewById(rootView, id);
      if (tvDay3Title == null) {
        break missingId;
      }

      id = R.id.tvDay4Title;
      TextView tvDay4Title = ViewBindings.findChildViewById(rootView, id);
      if (tvDay4Title == null) {
        break missingId;
      }

      id = R.id.tvDay5Title;
      TextView tvDay5Title = ViewBindings.findChildViewById(rootView, id);
      if (tvDay5Title == null) {
        break missingId;
      }

      id = R.id.tvDay6Title;
      TextView tvDay6Title = ViewBindings.findChildViewById(rootView, id);
      if (tvDay6Title == null) {
        break missingId;
      }

      id = R.id.tvDay7Title;
      TextView tvDay7Title = ViewBindings.findChildViewById(rootView, id);
      if (tvDay7Title == null) {
        break missingId;
      }

      id = R.id.tvDay1Value;
      TextView tvDay1Value = ViewBindings.findChildViewById(rootView, id);
      if (tvDay1Value == null) {
        break missingId;
      }

      id = R.id.tvDay2Value;
      TextView tvDay2Value = ViewBindings.findChildViewById(rootView, id);
      if (tvDay2Value == null) {
        break missingId;
      }

      id = R.id.tvDay3Value;
      TextView tvDay3Value = ViewBindings.findChildViewById(rootView, id);
      if (tvDay3Value == null) {
        break missingId;
      }

      id = R.id.tvDay4Value;
      TextView tvDay4Value = ViewBindings.findChildViewById(rootView, id);
      if (tvDay4Value == null) {
        break missingId;
      }

      id = R.id.tvDay5Value;
      TextView tvDay5Value = ViewBindings.findChildViewById(rootView, id);
      if (tvDay5Value == null) {
        break missingId;
      }

      id = R.id.tvDay6Value;
      TextView tvDay6Value = ViewBindings.findChildViewById(rootView, id);
      if (tvDay6Value == null) {
        break missingId;
      }

      id = R.id.tvDay7Value;
      TextView tvDay7Value = ViewBindings.findChildViewById(rootView, id);
      if (tvDay7Value == null) {
        break missingId;
      }

      id = R.id.viewOneMask;
      View viewOneMask = ViewBindings.findChildViewById(rootView, id);
      if (viewOneMask == null) {
        break missingId;
      }

      id = R.id.viewTwoMask;
      View viewTwoMask = ViewBindings.findChildViewById(rootView, id);
      if (viewTwoMask == null) {
        break missingId;
      }

      id = R.id.viewThreeMask;
      View viewThreeMask = ViewBindings.findChildViewById(rootView, id);
      if (viewThreeMask == null) {
        break missingId;
      }

      id = R.id.viewFourMask;
      View viewFourMask = ViewBindings.findChildViewById(rootView, id);
      if (viewFourMask == null) {
        break missingId;
      }

      id = R.id.viewFiveMask;
      View viewFiveMask = ViewBindings.findChildViewById(rootView, id);
      if (viewFiveMask == null) {
        break missingId;
      }

      id = R.id.viewSixMask;
      View viewSixMask = ViewBindings.findChildViewById(rootView, id);
      if (viewSixMask == null) {
        break missingId;
      }

      id = R.id.viewSevenMask;
      View viewSevenMask = ViewBindings.findChildViewById(rootView, id);
      if (viewSevenMask == null) {
        break missingId;
      }

      // This is the same id as the btnCheckIn lookup above. It returns that same view, so it
      // cannot fail once that lookup has passed.
      id = R.id.btnSignIn;
      TextView btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      // The remaining btn lookups feed the btn fields and, through the constructor, their second
      // names as well.
      id = R.id.btnDailyAds;
      TextView btnDailyAds = ViewBindings.findChildViewById(rootView, id);
      if (btnDailyAds == null) {
        break missingId;
      }

      id = R.id.btnWatchTime;
      TextView btnWatchTime = ViewBindings.findChildViewById(rootView, id);
      if (btnWatchTime == null) {
        break missingId;
      }

      id = R.id.btnWatchVideo;
      TextView btnWatchVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnWatchVideo == null) {
        break missingId;
      }

      id = R.id.btnEmail;
      TextView btnEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnEmail == null) {
        break missingId;
      }

      id = R.id.btnNotify;
      TextView btnNotify = ViewBindings.findChildViewById(rootView, id);
      if (btnNotify == null) {
        break missingId;
      }

      id = R.id.btnRecharge;
      TextView btnRecharge = ViewBindings.findChildViewById(rootView, id);
      if (btnRecharge == null) {
        break missingId;
      }

      // Looked up as a plain View, so any view class with this id passes.
      id = R.id.btnReward;
      View btnReward = ViewBindings.findChildViewById(rootView, id);
      if (btnReward == null) {
        break missingId;
      }

      id = R.id.dailyAdsLabel;
      TextView dailyAdsLabel = ViewBindings.findChildViewById(rootView, id);
      if (dailyAdsLabel == null) {
        break missingId;
      }

      id = R.id.watchTimeLabel;
      TextView watchTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (watchTimeLabel == null) {
        break missingId;
      }

      id = R.id.watchVideoLabel;
      TextView watchVideoLabel = ViewBindings.findChildViewById(rootView, id);
      if (watchVideoLabel == null) {
        break missingId;
      }

      id = R.id.emailText;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.notifyText;
      TextView notifyText = ViewBindings.findChildViewById(rootView, id);
      if (notifyText == null) {
        break missingId;
      }

      id = R.id.rechargeText;
      TextView rechargeText = ViewBindings.findChildViewById(rootView, id);
      if (rechargeText == null) {
        break missingId;
      }

      // Any view class is accepted for this id; only its presence is checked.
      id = R.id.scrollView;
      View scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvBack;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tvEmptyText;
      TextView tvEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyText == null) {
        break missingId;
      }

      id = R.id.tvIntroduction;
      TextView tvIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroduction == null) {
        break missingId;
      }

      // Last group; if all seven views are present, the constructor call below runs.
      id = R.id.tvReward0;
      TextView tvReward0 = ViewBindings.findChildViewById(rootView, id);
      if (tvReward0 == null) {
        break missingId;
      }

      id = R.id.tvReward1;
      TextView tvReward1 = ViewBindings.findChildViewById(rootView, id);
      if (tvReward1 == null) {
        break missingId;
      }

      id = R.id.tvReward2;
      TextView tvReward2 = ViewBindings.findChildViewById(rootView, id);
      if (tvReward2 == null) {
        break missingId;
      }

      id = R.id.tvReward3;
      TextView tvReward3 = ViewBindings.findChildViewById(rootView, id);
      if (tvReward3 == null) {
        break missingId;
      }

      id = R.id.tvReward4;
      TextView tvReward4 = ViewBindings.findChildViewById(rootView, id);
      if (tvReward4 == null) {
        break missingId;
      }

      id = R.id.tvReward5;
      TextView tvReward5 = ViewBindings.findChildViewById(rootView, id);
      if (tvReward5 == null) {
        break missingId;
      }

      id = R.id.tvReward6;
      TextView tvReward6 = ViewBindings.findChildViewById(rootView, id);
      if (tvReward6 == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Two views of the same type swapped
      // here would still compile and end up in the wrong fields. Each btn view is passed once, and
      // the constructor fills its second name.
      return new ActivityRewardsDetailsBinding((View) rootView, titleBar, vEmpty, includeEmpty,
          ruleContainer, clMyTask, llAdTask, llNewbieTask, llNextTask, tvTaskAdMore, rvTask,
          rvWatchEp, rvExtraWatchEp, checkInBackground, btnCheckIn, ivShowAdIcon, bgDay1, bgDay2,
          bgDay3, bgDay4, bgDay5, bgDay6, bgDay7, ivDay1, ivDay2, ivDay3, ivDay4, ivDay5, ivDay6,
          ivDay7, tvDay1Title, tvDay2Title, tvDay3Title, tvDay4Title, tvDay5Title, tvDay6Title,
          tvDay7Title, tvDay1Value, tvDay2Value, tvDay3Value, tvDay4Value, tvDay5Value, tvDay6Value,
          tvDay7Value, viewOneMask, viewTwoMask, viewThreeMask, viewFourMask, viewFiveMask,
          viewSixMask, viewSevenMask, btnSignIn, btnDailyAds, btnWatchTime, btnWatchVideo, btnEmail,
          btnNotify, btnRecharge, btnReward, dailyAdsLabel, watchTimeLabel, watchVideoLabel,
          emailText, notifyText, rechargeText, scrollView, tvBack, tvEmptyText, tvIntroduction,
          tvReward0, tvReward1, tvReward2, tvReward3, tvReward4, tvReward5, tvReward6);
    }
    // Reached only through a break. getResourceName turns the failed id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, and no binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
