/*
 * Collects event name strings as compile-time constants so every caller shares one spelling for
 * each name. Most entries come in show and click pairs that share a prefix, while a few clicks or
 * shows stand alone.
 */
package com.obvavex.base.model

object ActionEventId {
    /**
     * Callers receive the string value, not the constant's name. Editing a value changes the event
     * name they use, while renaming a constant leaves it unchanged. Values keep their own mixed
     * case and hyphens, so copy them exactly.
     */
    const val EVENT_ID_HOME_BANNER_SHOW = "Banner_Show"
    const val EVENT_ID_HOME_BANNER_CLICK = "Banner_Click"
    const val EVENT_ID_HOME_SERIES_SHOW = "Series_Show"
    const val EVENT_ID_HOME_SERIES_CLICK = "Series_Clicks"
    const val EVENT_ID_HOME_COLUMN_SHOW = "Column_Show"
    const val EVENT_ID_HOME_SEARCH_CLICK = "Search_Click"
    const val EVENT_ID_APPLUCK_AD_CLICK = "appluck_ad_click"
    const val EVENT_ID_MINE_BANNER_SHOW = "personal_center_location_show"
    const val EVENT_ID_MINE_BANNER_CLICK = "personal_center_location_click"
    const val EVENT_ID_POPUP_SHOW = "Popup_show"
    const val EVENT_ID_POPUP_CLICK = "Popup_click"
    const val EVENT_ID_H5_FAILED_SHOW = "incomplete_h5_pop_up_show"
    const val EVENT_ID_H5_FAILED_CLICK = "incomplete_h5_pop_up_click"
    const val EVENT_ID_INTS_FAILED_FLOAT_SHOW = "Floating_layer_pop-up_Show"
    const val EVENT_ID_INTS_FAILED_FLOAT_CLICK = "Floating_layer_pop-up_Click"
    const val EVENT_ID_APP_SCORE_DIALOG_SHOW = "Positive_review_pop-up_Show"
    const val EVENT_ID_APP_SCORE_DIALOG_CLICK = "Positive_review_pop-up_Click"
    /**
     * From here on the identifiers mix camelCase and snake_case. Only the string value reaches
     * callers, so the identifier style does not matter to them.
     */
    const val retainDialogShow = "Exit_Pop_up_show"
    const val retainDialogClick = "Exit_Pop_up_click"
    const val retainFloatEntrainceShow = "Retention_floating_show"
    const val retainFloatEntrainceClick = "Retention_floating_click"
    const val find_compilation_show = "discovery_content_show"
    const val find_compilation_click = "discovery_content_click"
    /**
     * These two entrance clicks and the show event that follows them have no matching show or
     * click counterpart in this object.
     */
    const val EVENT_ID_WA_ENTRANCE = "wa_traffic_entry_click"
    const val EVENT_ID_HOME_REWARD_ENTRANCE = "home_event_entrance_click"
    const val EVENT_ID_BATCH_REWARD_DIALOG_SHOW = "linking_activities_show"
    const val EVENT_ID_VIDEO_PAYMENT_POP_SHOW = "payment_pop_up_show"
    const val EVENT_ID_VIDEO_PAYMENT_POP_CLICK = "payment_pop_up_click"

    const val EVENT_ID_VIP_EXPIRE_REMIND_SHOW = "vip_expires_and_floats_show"
    const val EVENT_ID_VIP_EXPIRE_REMIND_CLICK = "vip_expires_and_floats_click"
    const val EVENT_ID_VIP_REMIND_DIALOG_SHOW = "membership_expiration_reminder_show"
    const val EVENT_ID_VIP_REMIND_DIALOG_CLICK = "membership_expiration_reminder_click"
    const val EVENT_ID_EXIT_RECOMMEND_SHOW = "exit_recommendation_show"
    const val EVENT_ID_EXIT_RECOMMEND_CLICK = "exit_recommendation_click"
    const val EVENT_ID_VIP_ENTRANCE = "member_entrance_click" //会员页入口点击数据上报
    /**
     * Unlike the entries above, these two values are short numeric strings rather than event
     * names, kept next to the member entrance click constant.
     */
    const val VIP_ENTRANCE_LOCATION_VIDEO_BOTTOM = "2" //视频底部
    const val VIP_ENTRANCE_LOCATION_MINE = "4" //我的

}
