package com.obvavex.base.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.module.UserPrefs

/**
 * Kept from shrinking so the fields and their SerializedName keys stay intact for Gson.
 */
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
    val accessToken: Any? = null,
    val action: Any? = null,
    val actionEvent: Any? = null,
    val actionValue: Any? = null,
    val action_code: Any? = null,
    val adCode: Any? = null,
    val adId: Any? = null,
    val adNetworkId: Any? = null,
    val adToponCode: Any? = null,
    val adUnitCode: Any? = null,
    val adUnitId: Any? = null,
    val adUnitPlacement: Any? = null,
    val ad_identifier: Any? = null,
    val ad_type: Any? = null,
    val ad_unit_id: Any? = null,
    val add_type: Any? = null,
    val affiliationMarker: Any? = null,
    val app_entry_id: Any? = null,
    val app_entry_type: Any? = null,
    val areaName: Any? = null,
    val attemptCount: Any? = null,
    val attributionHost: Any? = null,
    val autoClick: Any? = null,
    val belong: Any? = null,
    val boardName: Any? = null,
    val businessId: Any? = null,
    val button_position: Any? = null,
    val buyRatio: Any? = null,
    val category: Any? = null,
    val channelCode: Any? = null,
    val clickPageName: Any? = null,
    val click_type: Any? = null,
    val collectionsId: Any? = null,
    val columnName: Any? = null,
    val compId: Any? = null,
    val compilationId: Any? = null,
    val compilation_id: Any? = null,
    val contentId: Any? = null,
    val contentName: Any? = null,
    val contentType: Any? = null,
    val createdTime: Any? = null,
    val creativeId: Any? = null,
    val customData: Any? = null,
    val data2: Any? = null,
    val data5: Any? = null,
    val data8: Any? = null,
    val dataType: Any? = null,
    val domain: Any? = null,
    val dramaId: Any? = null,
    val drame_epid: Any? = null,
    val durations: Any? = null,
    val eleTargetType: Any? = null,
    val eleType: Any? = null,
    val eleValue: Any? = null,
    val episodeId: Any? = null,
    val episodeNum: Any? = null,
    val episodeNumber: Any? = null,
    val episodeSequence: Any? = null,
    val episodeValId: Any? = null,
    val episodicDramaId: Any? = null,
    val event: Any? = null,
    val eventCode: Any? = null,
    val eventName: Any? = null,
    val eventParamP1: Any? = null,
    val eventParamP2: Any? = null,
    val eventParamT: Any? = null,
    val eventType: Any? = null,
    val eventTypeName: Any? = null,
    val ext1: Any? = null,
    val ext2: Any? = null,
    val fakeID: Any? = null,
    val fromCompilationId: Any? = null,
    val giftsType: Any? = null,
    val goods_id: Any? = null,
    val identifier: Any? = null,
    val innerName: Any? = null,
    val input: Any? = null,
    val isAdvEpisode: Any? = null,
    val isAuto: Any? = null,
    val is_iaa: Any? = null,
    val itemId: Any? = null,
    val ivbpUnitFormat: Any? = null,
    val jumpType: Any? = null,
    val jumpUrl: Any? = null,
    val jumpValue: Any? = null,
    val linking_activities_id: Any? = null,
    val linking_activities_type: Any? = null,
    val locationModule: Any? = null,
    val module: Any? = null,
    val moduleLocation: Any? = null,
    val moduleType: Any? = null,
    val moudleEventCode: Any? = null,
    val moudleNo: Any? = null,
    val needP: Any? = null,
    val object_id: Any? = null,
    val operate: Any? = null,
    val operateRole: Any? = null,
    val orderStatus: Any? = null,
    val pageEventCode: Any? = null,
    val pageNum: Any? = null,
    val pageType: Any? = null,
    val page_name: Any? = null,
    val payType: Any? = null,
    val payValue: Any? = null,
    val pop_type: Any? = null,
    val popupType: Any? = null,
    val position: Any? = null,
    val postiondId: Any? = null,
    val priority: Any? = null,
    val productId: Any? = null,
    val projectId: Any? = null,
    val rank: Any? = null,
    val recSource: Any? = null,
    val refence_code: Any? = null,
    val remark01: Any? = null,
    val requestOrderId: Any? = null,
    val resAction: Any? = null,
    val resSource: Any? = null,
    val resString1: Any? = null,
    val resString10: Any? = null,
    val route: Any? = null,
    val sceneId: Any? = null,
    val sectionName: Any? = null,
    val sequence: Any? = null,
    val seriesId: Any? = null,
    val session: Any? = null,
    val showType: Any? = null,
    val skipTarget: Any? = null,
    val skipType: Any? = null,
    val slot: Any? = null,
    val source: Any? = null,
    val sourcePage: Any? = null,
    val source_code: Any? = null,
    val tabName: Any? = null,
    val text: Any? = null,
    val topOnAdChance: Any? = null,
    val topOnBtnId: Any? = null,
    val topOnId: Any? = null,
    val traceInfo: Any? = null,
    val unLockTypeValue: Any? = null,
    val userAssignId: Any? = null,
    val value: Any? = null,
    val videoEpisodeId: Any? = null,
    val videoId: Any? = null,
    val videoSource: Any? = null,
    val viewTime: Any? = null,
    val viewType: Any? = null,
    val vipSymbol: Any? = null,
    val welfareHallClick: Any? = null,
    val welfareHallContent: Any? = null,
    val welfareHallType: Any? = null,
) : IEntity {

    // These fields are filled by init from global state when the object is built, not from
    // arguments, so they stay out of the data class equals, hashCode, toString and componentN;
    // copy() runs init again and picks up the current state and a new event time.
    @SerializedName("page-member")
    val pageMember: String?// 页面会员状态

    @SerializedName("starting-mode")
    val startingMode: String?// 启动方式

    @SerializedName("user-type")
    val userType: String// 用户类型

    // Like pageMember and startingMode, this takes whatever PublicInfo holds at the time of
    // construction and may be null.
    @SerializedName("login-type")
    val loginType: String?// 登录类型

    @SerializedName("event-time")
    val eventTime: String// 事件时间 毫秒

    // Never 0 after init.
    val language: Int// 语言

    init {
        val publicInfo = PublicInfo
        this.pageMember = publicInfo.tempValue2
        this.startingMode = publicInfo.tempValue3
        // "0" only when the stored user is registered; "1" when not, and also when there is no
        // user info or no authUserDTO.
        this.userType = "${if (UserPrefs.userInfo?.authUserDTO?.regist == true) 0 else 1}"
        this.loginType = publicInfo.tempValue1
        // Epoch milliseconds at the moment this object is built, kept as a string.
        this.eventTime = System.currentTimeMillis().toString()
        // 0 means no language chosen yet; fall back to 2
        this.language = if (publicInfo.whichLanguage == 0) 2 else publicInfo.whichLanguage
    }
}
