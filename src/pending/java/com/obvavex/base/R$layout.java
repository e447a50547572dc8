/*
 * Maps layout resource names to integer ids through public static int fields, so callers can write
 * R$layout.fragment_home wherever a layout id is expected. Reading a field returns its stored int;
 * nothing here inflates, checks or caches a layout. Every value begins with 0x7f0c, and the values
 * rise strictly in declaration order, so no two names share an id.
 */
package com.obvavex.base;

/**
 * Final with only static members, so the type is never extended and is used only through its
 * fields.
 */
public final class R$layout {
  /**
   * Smallest id here at 0x7f0c001d. The next, activity_webview, is 0x7f0c001e, but the one after
   * that jumps to 0x7f0c0027, so ids cannot be derived from each other by arithmetic.
   */
  public static int activity_recharge_iaa = 0x7f0c001d;

  public static int activity_webview = 0x7f0c001e;

  public static int ad_error_empty = 0x7f0c0027;

  public static int base_detail_recommend_banner = 0x7f0c002a;

  /**
   * Static but not final, as with every field in this class. The value is read at run time and
   * cannot be a switch case label, and an assignment anywhere would change it for every later
   * reader.
   */
  public static int dev_activity = 0x7f0c0053;

  public static int dialog_add_to_mylist = 0x7f0c0054;

  public static int dialog_app_scoring = 0x7f0c0055;

  public static int dialog_app_update_new = 0x7f0c0056;

  public static int dialog_bind_email = 0x7f0c0057;

  public static int dialog_bottom_sheet_list = 0x7f0c0058;

  /**
   * This field and dialog_confirm_white below are consecutive, 0x7f0c0059 and 0x7f0c005a, but they
   * are separate ids. Choosing between them is done only by naming the field.
   */
  public static int dialog_confirm = 0x7f0c0059;

  public static int dialog_confirm_white = 0x7f0c005a;

  public static int dialog_enter_reward = 0x7f0c005b;

  public static int dialog_feedback = 0x7f0c005c;

  public static int dialog_h5_failed = 0x7f0c005d;

  public static int dialog_logout = 0x7f0c005e;

  public static int dialog_message_push = 0x7f0c005f;

  /**
   * This field at 0x7f0c0060 and its _vip variant at 0x7f0c0061 follow the same pattern: a suffix
   * in the name and a new value one higher.
   */
  public static int dialog_package_discounts = 0x7f0c0060;

  public static int dialog_package_discounts_vip = 0x7f0c0061;

  public static int dialog_play_details_recommend_dialog = 0x7f0c0062;

  public static int dialog_recommend_act = 0x7f0c0063;

  public static int dialog_recommend_drama = 0x7f0c0064;

  public static int dialog_sign_in_succefffully = 0x7f0c0065;

  public static int dialog_single_subs = 0x7f0c0066;

  public static int dialog_social_batch_reward = 0x7f0c0067;

  public static int dialog_video_more = 0x7f0c0068;

  public static int dialog_vip_remind = 0x7f0c0069;

  public static int dialog_webview = 0x7f0c006a;

  public static int fragment_home = 0x7f0c006c;

  public static int fragment_home_rank = 0x7f0c006d;

  public static int fragment_home_rank_page = 0x7f0c006e;

  public static int fragment_home_section = 0x7f0c006f;

  public static int fund_activity_kcoin_record = 0x7f0c0070;

  /**
   * This field (0x7f0c0071) and fund_activity_recharge_new (0x7f0c0072) are distinct ids, so a
   * caller that moves between them must change the field it names.
   */
  public static int fund_activity_recharge = 0x7f0c0071;

  public static int fund_activity_recharge_new = 0x7f0c0072;

  public static int fund_dialog_recharge = 0x7f0c0073;

  public static int fund_dialog_reseted = 0x7f0c0074;

  public static int fund_fragment_kcoin_record = 0x7f0c0075;

  public static int fund_item_kcoin_record_recharge_new = 0x7f0c0076;

  public static int fund_item_recharge_new = 0x7f0c0077;

  public static int fund_recharge_footer = 0x7f0c0078;

  public static int fund_recharge_header = 0x7f0c0079;

  public static int fund_view_tab = 0x7f0c007a;

  public static int fund_view_tab_follow = 0x7f0c007b;

  public static int fund_vip_item = 0x7f0c007c;

  public static int home_activity_compilation = 0x7f0c007d;

  public static int home_activity_main = 0x7f0c007e;

  public static int home_activity_play_details_completion = 0x7f0c007f;

  public static int home_activity_second_drama_list = 0x7f0c0080;

  public static int home_activity_splash = 0x7f0c0081;

  public static int home_activity_splash_hot = 0x7f0c0082;

  public static int home_activty_like = 0x7f0c0083;

  public static int home_dialog_video_list = 0x7f0c0084;

  public static int home_empty_black = 0x7f0c0085;

  public static int home_empty_no_content = 0x7f0c0086;

  public static int home_fragment_comilation = 0x7f0c0087;

  public static int home_fragment_compilations_header = 0x7f0c0088;

  public static int home_fragment_find = 0x7f0c0089;

  public static int home_fragment_history = 0x7f0c008a;

  public static int home_fragment_like = 0x7f0c008b;

  public static int home_fragment_watch = 0x7f0c008c;

  public static int home_item_banner = 0x7f0c008d;

  public static int home_item_compilation_player = 0x7f0c008e;

  public static int home_item_find = 0x7f0c008f;

  public static int home_item_history = 0x7f0c0090;

  public static int home_item_like = 0x7f0c0091;

  public static int home_item_subscribe = 0x7f0c0092;

  public static int home_item_tag = 0x7f0c0093;

  public static int home_item_watch = 0x7f0c0094;

  public static int home_layout_find_controller = 0x7f0c0095;

  public static int home_layout_tiktok_controller = 0x7f0c0096;

  public static int home_leader_board_fragment = 0x7f0c0097;

  public static int home_leader_board_header = 0x7f0c0098;

  public static int home_leader_board_list_item = 0x7f0c0099;

  public static int home_leaderboard_total_fragment = 0x7f0c009a;

  public static int home_rank_tab = 0x7f0c009b;

  public static int home_search_drama_activity = 0x7f0c009c;

  public static int home_search_history_item = 0x7f0c009d;

  /**
   * The _not_constraint variants sit one above their base names. This field is 0x7f0c009e and its
   * variant 0x7f0c009f, just as home_shouye_list_item is 0x7f0c00a3 and its variant 0x7f0c00a4
   * further down.
   */
  public static int home_search_image_item = 0x7f0c009e;

  public static int home_search_image_item_not_constraint = 0x7f0c009f;

  public static int home_search_recommend_item = 0x7f0c00a0;

  public static int home_search_text_item = 0x7f0c00a1;

  public static int home_second_drama_item = 0x7f0c00a2;

  public static int home_shouye_list_item = 0x7f0c00a3;

  public static int home_shouye_list_item_not_constraint = 0x7f0c00a4;

  public static int home_theater_horizontal_holder = 0x7f0c00a5;

  public static int home_theater_vertical_holder = 0x7f0c00a6;

  public static int home_total_leaderboard_tab = 0x7f0c00a7;

  public static int home_view_tab_like = 0x7f0c00a8;

  public static int homefragment_follow_history_total = 0x7f0c00a9;

  public static int item_dev_func = 0x7f0c00bc;

  public static int item_feedback_btn = 0x7f0c00bd;

  public static int item_feedback_img = 0x7f0c00be;

  public static int item_home_banner = 0x7f0c00bf;

  public static int item_home_compilation = 0x7f0c00c0;

  public static int item_home_compilation_infinity = 0x7f0c00c1;

  public static int item_home_grid = 0x7f0c00c2;

  public static int item_home_grid_item = 0x7f0c00c3;

  public static int item_home_horizon = 0x7f0c00c4;

  public static int item_home_list = 0x7f0c00c5;

  public static int item_home_other = 0x7f0c00c6;

  public static int item_home_rank = 0x7f0c00c7;

  public static int item_home_rank_page = 0x7f0c00c8;

  public static int item_mine_banner = 0x7f0c00c9;

  public static int item_recommend_drama_d = 0x7f0c00ca;

  public static int item_search_recommend = 0x7f0c00cb;

  /**
   * Ids jump from item_search_recommend at 0x7f0c00cb to 0x7f0c011f here, a step of 0x54; the
   * order by value still holds.
   */
  public static int nim_simple_load_more = 0x7f0c011f;

  public static int recharge_bottom_tip = 0x7f0c0147;

  public static int safe_area_list_bottom = 0x7f0c0148;

  /**
   * The largest gap in the class: from 0x7f0c0148 above to 0x7f0c021e here, a step of 0xd6.
   */
  public static int toast_simple = 0x7f0c021e;

  public static int top_on_at_draw_view = 0x7f0c021f;

  public static int top_on_at_native_view = 0x7f0c0220;

  public static int top_on_draw_ad_bottom = 0x7f0c0221;

  public static int top_on_draw_self = 0x7f0c0222;

  public static int top_on_feedstream_ads_bottom = 0x7f0c0223;

  public static int top_on_feedstream_ads_bottom_buy = 0x7f0c0224;

  public static int top_on_feedstream_ads_bottom_empty = 0x7f0c0225;

  public static int user_activity_feedback = 0x7f0c022d;

  public static int user_activity_inapp_message = 0x7f0c022e;

  public static int user_activity_login_transparent = 0x7f0c022f;

  public static int user_activity_mine_feedbacks = 0x7f0c0230;

  public static int user_activity_recharge_record_detail = 0x7f0c0231;

  public static int user_activity_record_details = 0x7f0c0232;

  public static int user_activity_replace_language = 0x7f0c0233;

  public static int user_dialog_cancel = 0x7f0c0234;

  public static int user_dialog_picture = 0x7f0c0235;

  public static int user_feedback_item_img = 0x7f0c0236;

  public static int user_feedback_list_item = 0x7f0c0237;

  public static int user_frament_person = 0x7f0c0238;

  public static int user_inbox_horizontal_image = 0x7f0c0239;

  public static int user_inbox_little_image = 0x7f0c023a;

  /**
   * This field and user_inbox_rvlist_inboxs2 take 0x7f0c023b and 0x7f0c023c. The trailing 2 is
   * part of the name only, and each is its own id.
   */
  public static int user_inbox_rvlist_inboxs = 0x7f0c023b;

  public static int user_inbox_rvlist_inboxs2 = 0x7f0c023c;

  public static int user_item_ad_task = 0x7f0c023d;

  public static int user_item_recharge_record = 0x7f0c023e;

  public static int user_language_item = 0x7f0c023f;

  public static int user_mine_feedbacks_rv_item = 0x7f0c0240;

  public static int user_rewards_activity = 0x7f0c0241;

  public static int user_rewards_watch_ep_item = 0x7f0c0242;

  public static int usr_activity_set = 0x7f0c0243;

  public static int verifation_code_item = 0x7f0c0245;

  public static int verification_code = 0x7f0c0246;

  public static int view_appluck_ad = 0x7f0c0247;

  public static int view_home_title = 0x7f0c0248;

  public static int view_item_single_text = 0x7f0c0249;

  public static int view_kv_combination = 0x7f0c024a;

  /**
   * view_pop_loading is 0x7f0c024b and webp_pop_loading is 0x7f0c024f. Despite the shared
   * pop_loading stem, they are separate ids with other fields between them.
   */
  public static int view_pop_loading = 0x7f0c024b;

  public static int view_small_discounts_entrance = 0x7f0c024c;

  public static int view_title = 0x7f0c024d;

  /**
   * Largest id in the class, closing the ascending run that starts at 0x7f0c001d.
   */
  public static int webp_pop_loading = 0x7f0c024f;

  /**
   * Private and empty so that no instance exists; all access goes through the static fields.
   */
  private R$layout() {}
}
