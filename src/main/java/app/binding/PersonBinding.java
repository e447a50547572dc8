/*
 * Holds typed, final references to every required view of the user_frament_person layout, so
 * callers reach each child through a field instead of repeated id lookups. inflate builds the tree
 * from that layout, optionally adds it to a parent, then hands the root to bind. bind can also be
 * called directly on a tree that is already inflated. It looks up each child in a fixed order,
 * stops at the first id it cannot find and throws with that id's resource name. Only when every
 * lookup succeeds does it cast the root and call the private constructor, so an instance never
 * holds a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.R;
import com.obvavex.base.widget.RcImageView;
import com.obvavex.base.widget.superView.SuperTextview;
import com.zhpan.bannerview.BannerViewPager;

public final class PersonBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot. It is the same rootView object that bind
   * received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final RcImageView avatarImage;

  @NonNull
  public final ImageView feedbackIcon;

  @NonNull
  public final ImageView inboxIcon;

  @NonNull
  public final TextView likeRecordText;

  @NonNull
  public final ImageView loginLogo;

  @NonNull
  public final TextView recordText;

  @NonNull
  public final TextView setText;

  @NonNull
  public final LinearLayout earnLayout;

  @NonNull
  public final LinearLayout enterRewardLayout;

  @NonNull
  public final RelativeLayout feedbackLayout;

  @NonNull
  public final RelativeLayout inboxLayout;

  @NonNull
  public final LinearLayout likeLayout;

  @NonNull
  public final LinearLayout recordLayout;

  @NonNull
  public final LinearLayout setLayout;

  /**
   * Typed as ConstraintLayout, unlike the LinearLayout and RelativeLayout rows beside it, so
   * llWallet must hold a ConstraintLayout or a subclass.
   */
  @NonNull
  public final ConstraintLayout walletLayout;

  /**
   * The declared type comes from the bannerview library, so the view under mine_banner must be a
   * BannerViewPager or a subclass for bind to succeed.
   */
  @NonNull
  public final BannerViewPager banner;

  @NonNull
  public final CardView bannerCard;

  @NonNull
  public final ConstraintLayout bannerContainer;

  @NonNull
  public final ConstraintLayout vipBgLayout;

  @NonNull
  public final FrameLayout loginBonusLayout;

  /**
   * Declared as plain View, so any widget class under vEmpty passes. Only the view's presence is
   * checked, not its type.
   */
  @NonNull
  public final View emptyView;

  @NonNull
  public final View inboxRedPointView;

  @NonNull
  public final ImageView iaaAnimImage;

  @NonNull
  public final SuperTextview iaaButton;

  @NonNull
  public final TextView iaaExpiredText;

  @NonNull
  public final TextView iaaTitleText;

  @NonNull
  public final CardView iaaVipCard;

  @NonNull
  public final ImageView iaaVipIcon;

  @NonNull
  public final View lineView;

  @NonNull
  public final View recordClickView;

  @NonNull
  public final View redPointView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView bonusCountText;

  @NonNull
  public final TextView coinCountText;

  @NonNull
  public final TextView expiredTimeText;

  @NonNull
  public final TextView feedbackText;

  @NonNull
  public final TextView idText;

  @NonNull
  public final TextView inBoxText;

  @NonNull
  public final TextView loginBonusNumberText;

  @NonNull
  public final SuperTextview loginButton;

  @NonNull
  public final TextView rewardsText;

  @NonNull
  public final TextView vipTitleText;

  @NonNull
  public final TextView walletText;

  /**
   * Private, so an instance can only come from bind in this class. Parameters follow a different
   * order from the field declarations, and bind's call must match this order position by position.
   */
  private PersonBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout vipBgLayout, @NonNull RcImageView avatarImage,
      @NonNull ImageView feedbackIcon, @NonNull ImageView inboxIcon, @NonNull ImageView loginLogo,
      @NonNull TextView likeRecordText, @NonNull TextView recordText, @NonNull TextView setText,
      @NonNull LinearLayout earnLayout, @NonNull LinearLayout enterRewardLayout,
      @NonNull RelativeLayout feedbackLayout, @NonNull RelativeLayout inboxLayout,
      @NonNull LinearLayout likeLayout, @NonNull FrameLayout loginBonusLayout,
      @NonNull TextView loginBonusNumberText, @NonNull LinearLayout recordLayout,
      @NonNull LinearLayout setLayout, @NonNull ConstraintLayout walletLayout,
      @NonNull BannerViewPager banner, @NonNull CardView bannerCard,
      @NonNull ConstraintLayout bannerContainer, @NonNull ImageView iaaAnimImage,
      @NonNull SuperTextview iaaButton, @NonNull TextView iaaExpiredText,
      @NonNull TextView iaaTitleText, @NonNull CardView iaaVipCard, @NonNull ImageView iaaVipIcon,
      @NonNull View recordClickView, @NonNull TextView titleText, @NonNull TextView bonusCountText,
      @NonNull TextView coinCountText, @NonNull TextView expiredTimeText,
      @NonNull TextView feedbackText, @NonNull TextView idText, @NonNull TextView inBoxText,
      @NonNull SuperTextview loginButton, @NonNull TextView rewardsText,
      @NonNull TextView vipTitleText, @NonNull TextView walletText, @NonNull View emptyView,
      @NonNull View inboxRedPointView, @NonNull View lineView, @NonNull View redPointView) {
    // Each final field is assigned exactly once here, so a binding's references never change after
    // bind returns.
    this.rootLayout = rootLayout;
    this.vipBgLayout = vipBgLayout;
    this.avatarImage = avatarImage;
    this.feedbackIcon = feedbackIcon;
    this.inboxIcon = inboxIcon;
    this.loginLogo = loginLogo;
    this.likeRecordText = likeRecordText;
    this.recordText = recordText;
    this.setText = setText;
    this.earnLayout = earnLayout;
    this.enterRewardLayout = enterRewardLayout;
    this.feedbackLayout = feedbackLayout;
    this.inboxLayout = inboxLayout;
    this.likeLayout = likeLayout;
    this.loginBonusLayout = loginBonusLayout;
    this.loginBonusNumberText = loginBonusNumberText;
    this.recordLayout = recordLayout;
    this.setLayout = setLayout;
    this.walletLayout = walletLayout;
    this.banner = banner;
    this.bannerCard = bannerCard;
    this.bannerContainer = bannerContainer;
    this.iaaAnimImage = iaaAnimImage;
    this.iaaButton = iaaButton;
    this.iaaExpiredText = iaaExpiredText;
    this.iaaTitleText = iaaTitleText;
    this.iaaVipCard = iaaVipCard;
    this.iaaVipIcon = iaaVipIcon;
    this.emptyView = emptyView;
    this.inboxRedPointView = inboxRedPointView;
    this.lineView = lineView;
    this.recordClickView = recordClickView;
    this.redPointView = redPointView;
    this.titleText = titleText;
    this.bonusCountText = bonusCountText;
    this.coinCountText = coinCountText;
    this.expiredTimeText = expiredTimeText;
    this.feedbackText = feedbackText;
    this.idText = idText;
    this.inBoxText = inBoxText;
    this.loginButton = loginButton;
    this.rewardsText = rewardsText;
    this.vipTitleText = vipTitleText;
    this.walletText = walletText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Unlike SettingsBinding, this class offers no single-argument overload, so callers always state
   * a parent and whether to attach.
   */
  @NonNull
  public static PersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given parent but never told to attach. This lets parent's type produce
    // root's LayoutParams from the layout attributes, while attaching is done separately below.
    View root = inflater.inflate(R.layout.user_frament_person, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because it receives addView
      // directly.
      parent.addView(root);
    }
    // Validation happens after the optional addView. If bind throws, root has already been added
    // to parent when attachToParent was true.
    return bind(root);
  }

  /**
   * findChildViewById searches the descendants of rootView, not rootView itself, so every required
   * id must sit below the root. The root must also be a ConstraintLayout, or the final cast fails.
   */
  @NonNull
  public static PersonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception below.
    int id;
    // A labelled block, not a loop. Any break jumps past the return straight to the throw, and id
    // still holds the value set just before the failed lookup.
    missingId: {
      // Lookups stop at the first miss. If clVipbg and tvWallet are both absent, only clVipbg is
      // reported, and none of the lookups after it run.
      id = R.id.clVipbg;
      ConstraintLayout vipBgLayout = ViewBindings.findChildViewById(rootView, id);
      if (vipBgLayout == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      // findChildViewById is generic, and its result is cast to the variable's declared type here.
      // A view under ivAvatar that is not an RcImageView throws ClassCastException, not the
      // missing-view exception.
      RcImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.ivLeftFeedBack;
      ImageView feedbackIcon = ViewBindings.findChildViewById(rootView, id);
      if (feedbackIcon == null) {
        break missingId;
      }

      id = R.id.ivLeftInbox;
      ImageView inboxIcon = ViewBindings.findChildViewById(rootView, id);
      if (inboxIcon == null) {
        break missingId;
      }

      id = R.id.ivLoginLogo;
      ImageView loginLogo = ViewBindings.findChildViewById(rootView, id);
      if (loginLogo == null) {
        break missingId;
      }

      id = R.id.kvLikeRecord;
      TextView likeRecordText = ViewBindings.findChildViewById(rootView, id);
      if (likeRecordText == null) {
        break missingId;
      }

      id = R.id.kvRecord;
      TextView recordText = ViewBindings.findChildViewById(rootView, id);
      if (recordText == null) {
        break missingId;
      }

      id = R.id.kvSet;
      TextView setText = ViewBindings.findChildViewById(rootView, id);
      if (setText == null) {
        break missingId;
      }

      id = R.id.llEarn;
      LinearLayout earnLayout = ViewBindings.findChildViewById(rootView, id);
      if (earnLayout == null) {
        break missingId;
      }

      id = R.id.llEnterReword;
      LinearLayout enterRewardLayout = ViewBindings.findChildViewById(rootView, id);
      if (enterRewardLayout == null) {
        break missingId;
      }

      id = R.id.llFeedback;
      RelativeLayout feedbackLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedbackLayout == null) {
        break missingId;
      }

      id = R.id.llInbox;
      RelativeLayout inboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (inboxLayout == null) {
        break missingId;
      }

      id = R.id.llLike;
      LinearLayout likeLayout = ViewBindings.findChildViewById(rootView, id);
      if (likeLayout == null) {
        break missingId;
      }

      id = R.id.ll_loginBonus;
      // The declared type, not the id's prefix, decides what each view must be. ll_loginBonus must
      // be a FrameLayout and ll_loginBonusNumber a TextView, although both ids begin with ll.
      FrameLayout loginBonusLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginBonusLayout == null) {
        break missingId;
      }

      id = R.id.ll_loginBonusNumber;
      TextView loginBonusNumberText = ViewBindings.findChildViewById(rootView, id);
      if (loginBonusNumberText == null) {
        break missingId;
      }

      id = R.id.llRecord;
      LinearLayout recordLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordLayout == null) {
        break missingId;
      }

      id = R.id.llSet;
      LinearLayout setLayout = ViewBindings.findChildViewById(rootView, id);
      if (setLayout == null) {
        break missingId;
      }

      id = R.id.llWallet;
      ConstraintLayout walletLayout = ViewBindings.findChildViewById(rootView, id);
      if (walletLayout == null) {
        break missingId;
      }

      id = R.id.mine_banner;
      // Same cast rule as ivAvatar. A view of another class under mine_banner fails with
      // ClassCastException at this assignment.
      BannerViewPager banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.mine_banner_card;
      CardView bannerCard = ViewBindings.findChildViewById(rootView, id);
      if (bannerCard == null) {
        break missingId;
      }

      id = R.id.mine_banner_container;
      ConstraintLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.person_iaa_anim_img;
      ImageView iaaAnimImage = ViewBindings.findChildViewById(rootView, id);
      if (iaaAnimImage == null) {
        break missingId;
      }

      id = R.id.person_iaa_btn;
      // Both person_iaa_btn and, further down, tvLogin must be SuperTextview instances for their
      // casts to succeed.
      SuperTextview iaaButton = ViewBindings.findChildViewById(rootView, id);
      if (iaaButton == null) {
        break missingId;
      }

      id = R.id.person_iaa_expired;
      TextView iaaExpiredText = ViewBindings.findChildViewById(rootView, id);
      if (iaaExpiredText == null) {
        break missingId;
      }

      id = R.id.person_iaa_title;
      TextView iaaTitleText = ViewBindings.findChildViewById(rootView, id);
      if (iaaTitleText == null) {
        break missingId;
      }

      id = R.id.person_iaa_vip;
      CardView iaaVipCard = ViewBindings.findChildViewById(rootView, id);
      if (iaaVipCard == null) {
        break missingId;
      }

      id = R.id.person_iaa_vip_icon;
      ImageView iaaVipIcon = ViewBindings.findChildViewById(rootView, id);
      if (iaaVipIcon == null) {
        break missingId;
      }

      id = R.id.recordClick;
      // A plain View, so any widget under recordClick satisfies the lookup.
      View recordClickView = ViewBindings.findChildViewById(rootView, id);
      if (recordClickView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tvBonusCount;
      TextView bonusCountText = ViewBindings.findChildViewById(rootView, id);
      if (bonusCountText == null) {
        break missingId;
      }

      id = R.id.tvCoinCount;
      TextView coinCountText = ViewBindings.findChildViewById(rootView, id);
      if (coinCountText == null) {
        break missingId;
      }

      id = R.id.tvExpiredTime;
      TextView expiredTimeText = ViewBindings.findChildViewById(rootView, id);
      if (expiredTimeText == null) {
        break missingId;
      }

      id = R.id.tvFeedback;
      TextView feedbackText = ViewBindings.findChildViewById(rootView, id);
      if (feedbackText == null) {
        break missingId;
      }

      id = R.id.tvId;
      TextView idText = ViewBindings.findChildViewById(rootView, id);
      if (idText == null) {
        break missingId;
      }

      id = R.id.tvInBox;
      TextView inBoxText = ViewBindings.findChildViewById(rootView, id);
      if (inBoxText == null) {
        break missingId;
      }

      id = R.id.tvLogin;
      SuperTextview loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.tvRewards;
      TextView rewardsText = ViewBindings.findChildViewById(rootView, id);
      if (rewardsText == null) {
        break missingId;
      }

      id = R.id.tvVipTitle;
      TextView vipTitleText = ViewBindings.findChildViewById(rootView, id);
      if (vipTitleText == null) {
        break missingId;
      }

      id = R.id.tvWallet;
      TextView walletText = ViewBindings.findChildViewById(rootView, id);
      if (walletText == null) {
        break missingId;
      }

      id = R.id.vEmpty;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.viewInboxRedPoint;
      View inboxRedPointView = ViewBindings.findChildViewById(rootView, id);
      if (inboxRedPointView == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      // This is the last lookup in the sequence. Passing it means every required view was found,
      // so control reaches the return.
      id = R.id.viewRedPoint;
      View redPointView = ViewBindings.findChildViewById(rootView, id);
      if (redPointView == null) {
        break missingId;
      }

      // Arguments are positional. Many neighbours share the type TextView, so swapping two of them
      // still compiles but wires each field to the wrong widget. The root cast runs only after all
      // lookups succeed.
      return new PersonBinding((ConstraintLayout) rootView, vipBgLayout, avatarImage, feedbackIcon,
          inboxIcon, loginLogo, likeRecordText, recordText, setText, earnLayout, enterRewardLayout,
          feedbackLayout, inboxLayout, likeLayout, loginBonusLayout, loginBonusNumberText,
          recordLayout, setLayout, walletLayout, banner, bannerCard, bannerContainer, iaaAnimImage,
          iaaButton, iaaExpiredText, iaaTitleText, iaaVipCard, iaaVipIcon, recordClickView,
          titleText, bonusCountText, coinCountText, expiredTimeText, feedbackText, idText, inBoxText,
          loginButton, rewardsText, vipTitleText, walletText, emptyView, inboxRedPointView, lineView,
          redPointView);
    }
    // id names the lookup that broke out of the block. For example, if tvCoinCount is missing
    // after tvBonusCount was found, the message carries tvCoinCount's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get an exception rather than a null, so a layout missing any required id fails at
    // bind time instead of at the first field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
