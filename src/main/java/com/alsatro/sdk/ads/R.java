package com.alsatro.sdk.ads;

public final class R {
  private R() {
  }

  public static final class anim {
    private anim() {
    }

    public static int bx_ads_anim_alpha_in=2130771997;

    public static int bx_ads_anim_alpha_out=2130771998;
  }

  public static final class color {
    private color() {
    }

    public static int bx_sdk_black_15=2131100040;

    public static int bx_sdk_black_4=2131100041;

    public static int bx_sdk_black_45=2131100042;

    public static int bx_sdk_black_5=2131100043;

    public static int bx_sdk_black_6=2131100044;

    public static int bx_sdk_color01=2131100045;

    public static int bx_sdk_color02=2131100046;

    public static int bx_sdk_color03=2131100047;

    public static int bx_sdk_color04=2131100048;

    public static int bx_sdk_color05=2131100049;

    public static int bx_sdk_color06=2131100050;

    public static int bx_sdk_color20=2131100051;

    public static int bx_sdk_color21=2131100052;
  }

  public static final class dimen {
    private dimen() {
    }

    public static int bx_feed_icon_wh=2131165585;

    public static int bx_img_rounding_radius=2131165586;

    public static int bx_loading_gif_wh=2131165587;

    public static int bx_sdk_text_erid_max_size=2131165588;

    public static int bx_sdk_text_erid_min_size=2131165589;

    public static int bx_sdk_text_size_12=2131165590;

    public static int bx_sdk_text_size_13=2131165591;

    public static int bx_sdk_text_size_14=2131165592;

    public static int bx_sdk_text_size_15=2131165593;

    public static int bx_sdk_text_size_16=2131165594;

    public static int bx_sdk_text_size_18=2131165595;

    public static int bx_sdk_text_size_9=2131165596;

    public static int bx_sdk_web_btn_h=2131165597;

    public static int bx_sdk_web_btn_w=2131165598;
  }

  public static final class drawable {
    private drawable() {
    }

    public static int bx_ads_ad_text_bg=2131230831;

    public static int bx_ads_button_black=2131230832;

    public static int bx_ads_button_blue=2131230833;

    public static int bx_ads_button_white=2131230834;

    public static int bx_ads_dialog_bg=2131230835;

    public static int bx_ads_img_arrows_right=2131230836;

    public static int bx_ads_img_back=2131230837;

    public static int bx_ads_img_banner_close=2131230838;

    public static int bx_ads_img_close_small=2131230839;

    public static int bx_ads_img_link=2131230840;

    public static int bx_ads_img_loading_fail=2131230841;

    public static int bx_ads_img_logo_white=2131230842;

    public static int bx_ads_img_more=2131230843;

    public static int bx_ads_img_network_error=2131230844;

    public static int bx_ads_img_sound_close=2131230845;

    public static int bx_ads_img_sound_open=2131230846;

    public static int bx_ads_img_tip=2131230847;

    public static int bx_ads_img_video_close=2131230848;

    public static int bx_ads_loading=2131230849;

    public static int bx_ads_round_black_45=2131230850;

    public static int bx_ads_round_white_black=2131230851;

    public static int bx_ads_sound_checkbox=2131230852;
  }

  public static final class id {
    private id() {
    }

    public static int bx_ads_banner_close=2131296477;

    public static int bx_ads_banner_logo=2131296478;

    public static int bx_ads_banner_parent=2131296479;

    public static int bx_ads_banner_video_close=2131296480;

    public static int bx_ads_banner_video_cover=2131296481;

    public static int bx_ads_banner_video_desc=2131296482;

    public static int bx_ads_banner_video_loading=2131296483;

    public static int bx_ads_banner_video_loading_parent=2131296484;

    public static int bx_ads_banner_video_logo=2131296485;

    public static int bx_ads_banner_video_parent=2131296486;

    public static int bx_ads_banner_video_title=2131296487;

    public static int bx_ads_banner_video_view=2131296488;

    public static int bx_ads_banner_web=2131296489;

    public static int bx_ads_erid_about=2131296490;

    public static int bx_ads_erid_copy=2131296491;

    public static int bx_ads_erid_icon=2131296492;

    public static int bx_ads_erid_info=2131296493;

    public static int bx_ads_erid_text=2131296494;

    public static int bx_ads_reward_banner_img=2131296495;

    public static int bx_ads_reward_banner_web=2131296496;

    public static int bx_ads_reward_img_close=2131296497;

    public static int bx_ads_reward_img_loading=2131296498;

    public static int bx_ads_reward_img_loading_parent=2131296499;

    public static int bx_ads_reward_img_logo=2131296500;

    public static int bx_ads_reward_img_time=2131296501;

    public static int bx_ads_reward_img_web=2131296502;

    public static int bx_ads_reward_video_close=2131296503;

    public static int bx_ads_reward_video_cover=2131296504;

    public static int bx_ads_reward_video_loading=2131296505;

    public static int bx_ads_reward_video_loading_parent=2131296506;

    public static int bx_ads_reward_video_logo=2131296507;

    public static int bx_ads_reward_video_parent=2131296508;

    public static int bx_ads_reward_video_sound_switch=2131296509;

    public static int bx_ads_reward_video_time=2131296510;

    public static int bx_ads_reward_video_view=2131296511;

    public static int bx_ads_splash_logo=2131296512;

    public static int bx_ads_splash_skip=2131296513;

    public static int bx_ads_splash_skip_parent=2131296514;

    public static int bx_ads_splash_web=2131296515;

    public static int bx_ads_web_back=2131296516;

    public static int bx_ads_web_error_back=2131296517;

    public static int bx_ads_web_error_img=2131296518;

    public static int bx_ads_web_error_parent=2131296519;

    public static int bx_ads_web_error_retry=2131296520;

    public static int bx_ads_web_error_text=2131296521;

    public static int bx_ads_web_loading=2131296522;

    public static int bx_ads_web_loading_parent=2131296523;

    public static int bx_ads_web_parent=2131296524;

    public static int bx_ads_web_title=2131296525;

    public static int bx_ads_web_view=2131296526;
  }

  public static final class layout {
    private layout() {
    }

    public static int bx_ads_banner=2131492912;

    public static int bx_ads_banner_video=2131492913;

    public static int bx_ads_disclaimer=2131492914;

    public static int bx_ads_reward_img=2131492915;

    public static int bx_ads_reward_video=2131492916;

    public static int bx_ads_splash=2131492917;

    public static int bx_ads_webview=2131492918;
  }

  public static final class raw {
    private raw() {
    }

    public static int bx_omsdk_v1_1_5_3=2131755008;
  }

  public static final class style {
    private style() {
    }

    public static int bx_ads_ad_tip_textview=2131886856;

    public static int bx_ads_dialog_alpha_anim=2131886857;

    public static int bx_ads_dialog_style=2131886858;

    public static int bx_ads_erid_icon=2131886859;

    public static int bx_ads_erid_text=2131886860;

    public static int bx_ads_feed_parent_style=2131886861;

    public static int bx_ads_feed_title_textview=2131886862;

    public static int bx_ads_skip_btn_style=2131886863;
  }

  public static final class xml {
    private xml() {
    }

    public static int bx_ads_file_paths=2132017153;
  }
}
