package com.obvavex.base.model

/**
 * 新人任务数据bean
 */
data class NewBieTaskBean(
    val receiveOpenMsgNotify: Boolean,//是否领取打开消息通知
    val hasBindEmail: Boolean,//是否绑定邮箱
    var openBindEmail: Boolean,//是否开启绑定邮箱
    val receiveBindEmail: Boolean,//是否领取绑定邮箱
    val receiveFollowUsMetaHomepage: Boolean,//是否领取关注 Meta 主页
    val receiveJoinUsMetaGroup: Boolean,//是否领取加入 Meta 群
    val receiveTiktokFollowUs: Boolean,//是否领取关注TikTok
    val receiveYoutubeFollowUs: Boolean,//是否领取关注油管
    var openFollowUsMetaHomepage: Boolean,//是否打开关注 Meta 主页
    var openJoinUsMetaGroup: Boolean,//是否打开加入 Meta 群
    var openTikTok: Boolean,//是否打开TikTok
    var openYoutube: Boolean,//是否打开油管
    var receiveLoginTask: Boolean//是否领取登录任务
) : IEntity {
    /**
     * 判断当前新人任务满足所有条件
     */
    fun isAllFinish(): Boolean {
        // Login and message-notify rewards are always required; every other task counts only when
        // its open flag is true, so a closed task passes unclaimed. Example: openTikTok false with
        // receiveTiktokFollowUs false still passes.
        return receiveLoginTask &&
                receiveOpenMsgNotify &&
                (receiveBindEmail || !openBindEmail) &&
                (receiveFollowUsMetaHomepage || !openFollowUsMetaHomepage) &&
                (receiveJoinUsMetaGroup || !openJoinUsMetaGroup) &&
                (receiveTiktokFollowUs || !openTikTok) &&
                (receiveYoutubeFollowUs || !openYoutube)
    }
}
