/*
 * Describes one analytics event as a flat record that Gson turns into JSON, with each annotated
 * property sent under its given key and the rest under their Kotlin names. Callers build it by
 * naming only the constructor arguments that fit the event, and every other field keeps its
 * default. On construction the init block stamps user and session context plus the event time,
 * read from PublicInfo and UserPrefs at that moment. Because these values come from shared state
 * at build time, that state must be updated before the model is created for the new values to show
 * up in the event.
 */
package com.obvavex.base.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.module.UserPrefs

@Keep
data class NewActionModel(

    @SerializedName("event-id")
    val eventId: String? = null,// 事件id

    @SerializedName("action-group")
    val actionGroup: String? = "",// 属于哪一组 行为编号

    @SerializedName("action-type")
    var actionType: String = "",// 具体的事件行为

    @SerializedName("serial-no")
    val serialNo: String? = null,// 剧集编号

    @SerializedName("initial-loading-time")
    val initialLoadingTime: String? = null,// 初始加载时间

    @SerializedName("play-duration")
    val playDuration: Long? = null,// 播放时长

    @SerializedName("sku-id")
    val skuid: String? = null,// id

    @SerializedName("recharge-position")
    val rechargePosition: String? = null,// 充值位置

    @SerializedName("module-postion")
    val modulePostion: String? = null,// 模块位置

    @SerializedName("compilations-id")
    val compilationsId: String? = null,// 合集id

    @SerializedName("current_collection_id")
    var currentCompilationsId: String? = null,// 当前合集id

    @SerializedName("episoidc-drama-id")
    val episoidcDramaId: String? = null,// 剧id

    @SerializedName("jump-source")
    val jumpSource: String? = null,// 跳转来源

    val result: String? = null,// 结果
    val from: String? = null,// 来源
    @SerializedName("require-payment")
    val requirePayment: Boolean? = null,// 是否需要支付
    @SerializedName("unlock-type")
    val unlockType: String? = null,// 解锁方式
    @SerializedName("forward-type")
    val forwardType: String? = null,// 转发类型
    val url: String? = null,// 网页链接
    @SerializedName("active-time")
    val activeTime: String? = null,// 活动时间
    val condition: String? = null,// 活动入场条件
    val id: String? = null,// id
    val string: String? = null,
    @SerializedName("order-id")
    val orderId: String? = null,// 订单Id
    @SerializedName("order-price")
    val orderPrice: String? = null,// 订单价格
    @SerializedName("page-name")
    val pageName: String? = null,// 页面名称
    @SerializedName("module-name")
    val moduleName: String? = null,// 模块名称
    @SerializedName("button-name")
    val buttonName: String? = null,// 按钮名称
    @SerializedName("resource-type")
    val resourceType: Int? = null,// 资源类型
    @SerializedName("resource-id")
    val resourceId: Int? = null,// 资源id
    @SerializedName("resource-title")
    val resourceTitle: String? = null,// 资源名称
    @SerializedName("compliations-location")
    val compliationsLocation: Int? = null,// 合集位置
    @SerializedName("ad_type")
    val adType: Int? = null,// 广告类型
    @SerializedName("task-type")
    val taskType: Int? = null,// 任务类型
    @SerializedName("task-id")
    val taskId: Long? = null,// 任务id
    @SerializedName("task-name")
    val taskName: String? = null,// 任务名称
    val ad_unit_identifier: String? = null,// 广告位Id
    val ad_unit_code: String? = null,// 广告位name
    val code_position: String? = null,// 广告位位置
    val ad_source: String? = null,// 广告平台
    val ad_ecpm: Double? = null,// 广告价格
    val error_reason: String? = null,// 异常原因
    val name: String? = null,
    val information: String? = null,
    @SerializedName("ID")
    val newId: String? = null,
    @SerializedName("Name")
    val newName: String? = null,
    @SerializedName("Content")
    val content: String? = null,
    @SerializedName("Status")
    val status: Int? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("button_id")
    val buttonId: String? = null,// button_id
    val Position: String? = null,
    val page: String? = null,
    @SerializedName("signage")
    val signage: String? = null,
    @SerializedName("adtype")
    val ad_Type: Int? = null,// 新广告类型
    @SerializedName("adName")
    val adName: String? = null,// 聚合平台
    @SerializedName("medium")
    val medium: String? = null,// 广告平台
    @SerializedName("ecpm")
    val ecpm: Double? = null,// 广告价格
    @SerializedName("currency")
    val currency: String? = null,// 货币种类
    @SerializedName("reason")
    val reason: String? = null,// 异常原因
    @SerializedName("ep_id")
    val epId: String? = null,
    @SerializedName("Column_Name")
    val Column_Name: String? = null,// 分类名称
    @SerializedName("tab")
    val tab: String? = null,// 首页tab位置
    @SerializedName("module_name")
    val module_name: String? = null,// 模块名称
    @SerializedName("compilations_id")
    val compilations_id: String? = null,// 合集id
    @SerializedName("compliations_location")
    val compliations_location: String? = null,// 合集所在位置
    @SerializedName("resource_type")
    val resource_type: Int? = null,// 资源类型
    @SerializedName("resource_title")
    val resource_title: String? = null,// 资源名称
    @SerializedName("location")
    val location: String? = null,// 入口位置
    @SerializedName("button")
    val button: String? = null,
    @SerializedName("Type")
    val buttonType: String? = null,// 按钮类型
    @SerializedName("batchId")
    val batchId: String? = null,
    // further event fields that the pages report, sent under their own names
    var accessToken: Any? = null,
    var action: Any? = null,
    var actionEvent: Any? = null,
    var actionValue: Any? = null,
    var action_code: Any? = null,
    var adCode: Any? = null,
    var adId: Any? = null,
    var adNetworkId: Any? = null,
    var adToponCode: Any? = null,
    var adUnitCode: Any? = null,
    var adUnitId: Any? = null,
    var adUnitPlacement: Any? = null,
    var ad_identifier: Any? = null,
    var ad_unit_id: Any? = null,
    var add_type: Any? = null,
    var advertisement_id: Any? = null,
    var affiliationMarker: Any? = null,
    var app_entry_id: Any? = null,
    var app_entry_type: Any? = null,
    var app_function_click: Any? = null,
    var areaName: Any? = null,
    var attemptCount: Any? = null,
    var attributionHost: Any? = null,
    var autoClick: Any? = null,
    var belong: Any? = null,
    var boardName: Any? = null,
    var businessId: Any? = null,
    var button_position: Any? = null,
    var buyRatio: Any? = null,
    var category: Any? = null,
    var channelCode: Any? = null,
    var clickPageName: Any? = null,
    var click_type: Any? = null,
    var collectionsId: Any? = null,
    var columnName: Any? = null,
    var compId: Any? = null,
    var compilationId: Any? = null,
    var compilation_id: Any? = null,
    var contentId: Any? = null,
    var contentName: Any? = null,
    var contentType: Any? = null,
    var createdTime: Any? = null,
    var creativeId: Any? = null,
    var customData: Any? = null,
    var data2: Any? = null,
    var data5: Any? = null,
    var data8: Any? = null,
    var dataType: Any? = null,
    var domain: Any? = null,
    var dramaId: Any? = null,
    var drame_epid: Any? = null,
    var durations: Any? = null,
    var eleTargetType: Any? = null,
    var eleType: Any? = null,
    var eleValue: Any? = null,
    var episodeId: Any? = null,
    var episodeNum: Any? = null,
    var episodeNumber: Any? = null,
    var episodeSequence: Any? = null,
    var episodeValId: Any? = null,
    var episodicDramaId: Any? = null,
    var event: Any? = null,
    var eventCode: Any? = null,
    var eventName: Any? = null,
    var eventParamP1: Any? = null,
    var eventParamP2: Any? = null,
    var eventParamT: Any? = null,
    var eventType: Any? = null,
    var eventTypeName: Any? = null,
    var ext1: Any? = null,
    var ext2: Any? = null,
    var fakeID: Any? = null,
    var fromCompilationId: Any? = null,
    var giftsType: Any? = null,
    var goods_id: Any? = null,
    var identifier: Any? = null,
    var innerName: Any? = null,
    var input: Any? = null,
    var isAdvEpisode: Any? = null,
    var isAuto: Any? = null,
    var is_iaa: Any? = null,
    var itemId: Any? = null,
    var ivbpUnitFormat: Any? = null,
    var jumpType: Any? = null,
    var jumpUrl: Any? = null,
    var jumpValue: Any? = null,
    var linking_activities_id: Any? = null,
    var linking_activities_type: Any? = null,
    var locationModule: Any? = null,
    var module: Any? = null,
    var moduleLocation: Any? = null,
    var moduleType: Any? = null,
    var moudleEventCode: Any? = null,
    var moudleNo: Any? = null,
    var needP: Any? = null,
    var object_id: Any? = null,
    var operate: Any? = null,
    var operateRole: Any? = null,
    var orderStatus: Any? = null,
    var pageEventCode: Any? = null,
    var pageNum: Any? = null,
    var pageType: Any? = null,
    var page_name: Any? = null,
    var payType: Any? = null,
    var payValue: Any? = null,
    var pop_type: Any? = null,
    var popupType: Any? = null,
    var position: Any? = null,
    var postiondId: Any? = null,
    var priority: Any? = null,
    var productId: Any? = null,
    var projectId: Any? = null,
    var rank: Any? = null,
    var recSource: Any? = null,
    var refence_code: Any? = null,
    var remark01: Any? = null,
    var requestOrderId: Any? = null,
    var resAction: Any? = null,
    var resSource: Any? = null,
    var resString1: Any? = null,
    var resString10: Any? = null,
    var route: Any? = null,
    var sceneId: Any? = null,
    var sectionName: Any? = null,
    var sequence: Any? = null,
    var seriesId: Any? = null,
    var session: Any? = null,
    var showType: Any? = null,
    var skipTarget: Any? = null,
    var skipType: Any? = null,
    var slot: Any? = null,
    var source: Any? = null,
    var sourcePage: Any? = null,
    var source_code: Any? = null,
    var tabName: Any? = null,
    var text: Any? = null,
    var topOnAdChance: Any? = null,
    var topOnBtnId: Any? = null,
    var topOnId: Any? = null,
    var traceInfo: Any? = null,
    var unLockTypeValue: Any? = null,
    var userAssignId: Any? = null,
    var value: Any? = null,
    var videoEpisodeId: Any? = null,
    var videoId: Any? = null,
    var videoSource: Any? = null,
    var viewTime: Any? = null,
    var viewType: Any? = null,
    var vipSymbol: Any? = null,
    var vip_entrance: Any? = null,
    var welfareHallClick: Any? = null,
    var welfareHallContent: Any? = null,
    var welfareHallType: Any? = null,
) : IEntity {

    // This property and the five below are declared in the class body, not the constructor, so
    // only the init block sets them. They are also left out of the generated equals, hashCode,
    // toString, copy parameters and componentN functions. As a result, two events built with the
    // same constructor arguments compare equal even when their eventTime differs.
    @SerializedName("page-member")
    val pageMember: String?// 页面会员状态

    @SerializedName("starting-mode")
    val startingMode: String?// 启动方式

    @SerializedName("user-type")
    val userType: String// 用户类型

    // This is nullable, like pageMember and startingMode, because it copies a PublicInfo value as
    // it is. userType and eventTime are non-null because the init block always builds a string for
    // them.
    @SerializedName("login-type")
    val loginType: String?// 登录类型

    @SerializedName("event-time")
    val eventTime: String// 事件时间 毫秒

    // This is sent as a number, and the init block makes sure it is never 0, because 0 is replaced
    // before assignment.
    val language: Int// 语言

    // This runs on every construction, copy() included, because copy calls the primary
    // constructor. A copied event therefore gets a fresh eventTime and reads the shared state
    // again instead of keeping the original's values.
    init {
        // This is only a local alias. Each property below reads its value at this moment, so later
        // changes to PublicInfo do not reach an event that is already built.
        val publicInfo = PublicInfo
        // This is assigned without a null check, so a null tempValue2 leaves pageMember null in
        // the output.
        this.pageMember = publicInfo.tempValue2
        // This is copied the same way as pageMember; a null tempValue3 leaves startingMode null.
        this.startingMode = publicInfo.tempValue3
        // The safe-call chain compared with == true is true only when regist is exactly true. So
        // regist true gives "0", while regist false, a null regist, a null authUserDTO or no
        // userInfo at all gives "1".
        this.userType = "${if (UserPrefs.userInfo?.authUserDTO?.regist == true) 0 else 1}"
        // This takes tempValue1 unchanged, so it may be null like the other PublicInfo copies.
        this.loginType = publicInfo.tempValue1
        // This is the time in milliseconds since the Unix epoch, written as a decimal string,
        // currently 13 digits. It is taken when the model is built, not when the event is
        // serialized or sent, so any delay before sending does not change it.
        this.eventTime = System.currentTimeMillis().toString()
        // 0 means no language chosen yet; fall back to 2
        this.language = if (publicInfo.whichLanguage == 0) 2 else publicInfo.whichLanguage
    }
}
