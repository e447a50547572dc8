/*
 * Maps drawable resource names to integer ids through public static int fields, so callers can
 * write R$drawable.bg_login wherever a drawable id is expected rather than a bare number. Nothing
 * here computes, checks or loads anything; reading a field only returns the stored int. Every
 * value begins with 0x7f08, and the values rise strictly in declaration order. That means each
 * name has its own id, and sorting the fields by value gives the same order as the file.
 */
package com.obvavex.base;

/**
 * Marked final and given only static members, so it is never subclassed and is used solely by
 * reading fields such as R$drawable.oval_red.
 */
public final class R$drawable {
  /**
   * Smallest id in the class. Ids are not contiguous: the next field is 0x7f08005f, two above
   * 0x7f08005d, so code must never find one drawable id by adding an offset to another.
   */
  public static int base_round_sign_in_successfully_15dp = 0x7f08005d;

  /**
   * Like every field here, this one is static but not final, so it is not a compile-time constant.
   * It cannot serve as a case label in a switch, and any assignment made elsewhere would change
   * the id that all later readers get.
   */
  public static int bg_gradient_package_discounts_time = 0x7f08005f;

  public static int bg_item_touch = 0x7f080060;

  public static int bg_login = 0x7f080061;

  public static int bg_sub_btn = 0x7f080062;

  public static int bg_text_focus = 0x7f080063;

  public static int bg_text_normal = 0x7f080064;

  /**
   * The step from bg_text_normal at 0x7f080064 to this field at 0x7f080086 is 0x22, another gap.
   * Order by value holds across it, but neighbouring names are not neighbouring numbers.
   */
  public static int checkor_border_w_y_radius_10 = 0x7f080086;

  public static int dialog_add_my_list_bg = 0x7f0800a7;

  public static int dialog_close_mainactivity = 0x7f0800a8;

  public static int dialog_message_push_selector = 0x7f0800a9;

  public static int dialog_play_button_bg = 0x7f0800aa;

  public static int enable_btn_bg = 0x7f0800ad;

  public static int flag_indicator_line = 0x7f0800b2;

  public static int fund_boarder_2b2b2b = 0x7f0800b3;

  public static int fund_boarder_2b2b2b_special = 0x7f0800b4;

  public static int fund_recharge_item_normal_bg = 0x7f0800b5;

  public static int fund_recharge_item_special_bg = 0x7f0800b6;

  public static int fund_recharge_special_item = 0x7f0800b7;

  public static int fund_round_04f_8dp = 0x7f0800b8;

  public static int fund_round_1c1c1c_20dp = 0x7f0800b9;

  public static int fund_round_recharge_ads_bottom = 0x7f0800ba;

  public static int fund_round_recharge_ads_bottom_notclick = 0x7f0800bb;

  public static int fund_round_recharge_bottom = 0x7f0800bc;

  public static int fund_round_recharge_top = 0x7f0800bd;

  public static int fund_round_white_bottom_corner = 0x7f0800be;

  public static int fund_round_white_no_corner = 0x7f0800bf;

  public static int fund_round_white_top_corner = 0x7f0800c0;

  public static int fund_vip_animate = 0x7f0800c1;

  public static int gradient_ad_getbonus_dialog_bg = 0x7f0800c4;

  public static int gradient_black_to_trans = 0x7f0800c5;

  public static int home_fast_or_back = 0x7f0800c6;

  public static int home_like_state = 0x7f0800c7;

  public static int home_line_white_2_corner = 0x7f0800c8;

  public static int home_progress_second_progress = 0x7f0800c9;

  public static int home_progressbar_quick_tip = 0x7f0800ca;

  public static int home_round_10dp = 0x7f0800cb;

  public static int home_round_2_corner = 0x7f0800cc;

  public static int home_round_banner_bg_10dp = 0x7f0800cd;

  public static int home_round_f00000_5dp = 0x7f0800ce;

  public static int home_round_history_bg = 0x7f0800cf;

  public static int home_round_list_play = 0x7f0800d0;

  public static int home_round_search_bg_gray = 0x7f0800d1;

  public static int home_round_topon_bottom_buy = 0x7f0800d2;

  public static int home_round_topon_bottom_text_buy = 0x7f0800d3;

  public static int home_search_view_back = 0x7f0800d4;

  public static int home_seek_pressed_thumb = 0x7f0800d5;

  public static int home_seek_thumb = 0x7f0800d6;

  public static int home_seek_thumb_trans = 0x7f0800d7;

  /**
   * Differs from selector_btn_check_mini (0x7f080256) only by its home_ prefix, yet the values
   * differ, so swapping one reference for the other requests a different resource id.
   */
  public static int home_selector_btn_check_mini = 0x7f0800d8;

  public static int home_unlock_coin_icon = 0x7f0800d9;

  public static int home_video_details_circle = 0x7f0800da;

  public static int home_video_details_seekbar_bg = 0x7f0800db;

  public static int home_watch_recordbg_5dp = 0x7f0800dc;

  public static int home_zhuiju_state = 0x7f0800dd;

  public static int icon_facebook_header_logo = 0x7f08010b;

  public static int icon_google_header_logo = 0x7f08010c;

  public static int icon_login_bonus = 0x7f08010d;

  public static int icon_login_close = 0x7f08010e;

  public static int icon_login_facebook = 0x7f08010f;

  public static int icon_login_google = 0x7f080110;

  public static int icon_login_logo = 0x7f080111;

  public static int icon_login_triangle = 0x7f080112;

  public static int icon_recharge_record = 0x7f080113;

  public static int login_bonus_round = 0x7f080129;

  /**
   * The main_*_selected, main_*_selector and main_*_unselect names come in runs of three
   * consecutive values, here 0x7f08012a to 0x7f08012c. Each is its own id, and the shared stem
   * does not make them interchangeable.
   */
  public static int main_find_selected = 0x7f08012a;

  public static int main_find_selector = 0x7f08012b;

  public static int main_find_unselect = 0x7f08012c;

  public static int main_list_selected = 0x7f08012d;

  public static int main_list_selector = 0x7f08012e;

  public static int main_list_unselect = 0x7f08012f;

  public static int main_mine_selected = 0x7f080130;

  public static int main_mine_selector = 0x7f080131;

  public static int main_mine_unselect = 0x7f080132;

  public static int main_watch_selected = 0x7f080133;

  public static int main_watch_selector = 0x7f080134;

  public static int main_watch_unselect = 0x7f080135;

  public static int oval_red = 0x7f0801f0;

  public static int playdetails_webp = 0x7f0801f1;

  public static int recharge_dialog_top_bg = 0x7f080232;

  public static int recharge_item_bottom_unselect = 0x7f080233;

  public static int recharge_item_bottom_unselect_specal = 0x7f080234;

  public static int reward_follow_us_tiktok = 0x7f080235;

  public static int reward_follow_us_youtueb = 0x7f080236;

  public static int round_1c1c1c = 0x7f080238;

  public static int round_4 = 0x7f080239;

  public static int round_bg_bind_email_get_code = 0x7f080240;

  public static int round_black_15dp = 0x7f080241;

  /**
   * Differs from round_black_top_10dp below only by the dp suffix. The two values, 0x7f080242 and
   * 0x7f080243, are distinct, so each name must be used for the resource it means.
   */
  public static int round_black_top_10 = 0x7f080242;

  public static int round_black_top_10dp = 0x7f080243;

  public static int round_bottom_white_15 = 0x7f080245;

  public static int round_gray_bind_email_15 = 0x7f08024b;

  public static int round_msg_unread = 0x7f08024c;

  public static int round_play_detail_play_button = 0x7f08024d;

  public static int round_red_circle = 0x7f08024e;

  public static int round_trans4d_15dp = 0x7f08024f;

  public static int round_white_10dp = 0x7f080250;

  public static int round_white_12dp = 0x7f080251;

  public static int round_white_15dp = 0x7f080252;

  public static int round_white_5dp = 0x7f080253;

  public static int round_white_top_15dp = 0x7f080255;

  public static int selector_btn_check_mini = 0x7f080256;

  public static int selector_ep_list_bg = 0x7f080257;

  public static int selector_iaa_vip_icon = 0x7f080258;

  public static int selector_icon_float_entrance = 0x7f080259;

  public static int splash_launcher = 0x7f08025a;

  /**
   * The six switch_ fields from 0x7f08025b to 0x7f080260 take consecutive values. The checked or
   * unchecked meaning lives only in the names, so nothing can be inferred from whether a value is
   * odd or even.
   */
  public static int switch_thum_check = 0x7f08025b;

  public static int switch_thum_uncheck = 0x7f08025c;

  public static int switch_thumb = 0x7f08025d;

  public static int switch_track = 0x7f08025e;

  public static int switch_track_check = 0x7f08025f;

  public static int switch_track_uncheck = 0x7f080260;

  /**
   * Jumps from 0x7f080260 to 0x7f0803bc, a step of 0x15c and the largest gap in the class; values
   * keep rising after it.
   */
  public static int top_on_feedstream_bottom_close = 0x7f0803bc;

  public static int topon_feedstream_ad_tag = 0x7f0803bd;

  public static int topon_feedstream_bottom_empty_ads = 0x7f0803be;

  public static int topon_feedstream_bottom_vip_buy = 0x7f0803bf;

  public static int topon_feedstream_bottom_vip_tag = 0x7f0803c0;

  public static int user_auto_selected = 0x7f08042c;

  public static int user_auto_unselect = 0x7f08042d;

  public static int user_border_line_feedback = 0x7f08042e;

  public static int user_button_normal = 0x7f08042f;

  public static int user_button_select = 0x7f080430;

  public static int user_earn_icon = 0x7f080431;

  public static int user_feedback_delete = 0x7f080432;

  public static int user_feedback_icon = 0x7f080433;

  public static int user_feedback_upload_holder = 0x7f080434;

  public static int user_ic_ad = 0x7f080435;

  public static int user_inbox_icon = 0x7f080436;

  public static int user_input_normal = 0x7f080437;

  public static int user_like_icon = 0x7f080438;

  public static int user_not_click_feedback = 0x7f080439;

  public static int user_red_point = 0x7f08043a;

  public static int user_replace_selected = 0x7f08043b;

  public static int user_round_141414_4 = 0x7f08043c;

  public static int user_round_1c1c1c_8 = 0x7f08043d;

  public static int user_round_222222_10 = 0x7f08043e;

  public static int user_round_2b_10 = 0x7f08043f;

  public static int user_round_310302_06 = 0x7f080440;

  public static int user_round_310302_06_now_day = 0x7f080441;

  /**
   * This field and its _1 and _2 variants take the consecutive values 0x7f080442, 0x7f080443 and
   * 0x7f080444. Each is a separate id, so code must pick a variant by naming its field rather than
   * by adding the suffix to the base value.
   */
  public static int user_round_button_collect = 0x7f080442;

  public static int user_round_button_collect_1 = 0x7f080443;

  public static int user_round_button_collect_2 = 0x7f080444;

  public static int user_round_circle_gray_unreached = 0x7f080445;

  public static int user_round_circle_red = 0x7f080446;

  public static int user_round_facebook_30 = 0x7f080447;

  public static int user_round_ff4262_06_can_click = 0x7f080448;

  public static int user_round_ff4262_06_not_click = 0x7f080449;

  public static int user_round_ff5a00_google = 0x7f08044a;

  public static int user_round_inbox_item_bg = 0x7f08044b;

  public static int user_round_mask_310302 = 0x7f08044c;

  public static int user_round_reward_6dp_2a2a2b = 0x7f08044d;

  public static int user_round_reward_signin = 0x7f08044e;

  public static int user_round_rewards_585858 = 0x7f08044f;

  public static int user_round_rewards_585858_mask = 0x7f080450;

  public static int user_round_rewards_red = 0x7f080451;

  public static int user_round_white_10_left = 0x7f080452;

  public static int user_set_icon = 0x7f080453;

  public static int user_task_button = 0x7f080454;

  public static int user_trangle_585858 = 0x7f080455;

  /**
   * Largest id in the class at 0x7f080456, which ends the ascending run that begins at 0x7f08005d.
   */
  public static int user_trangle_white = 0x7f080456;

  /**
   * Private and empty, so no instance can be created; the class serves only as a namespace for the
   * static fields above.
   */
  private R$drawable() {}
}
