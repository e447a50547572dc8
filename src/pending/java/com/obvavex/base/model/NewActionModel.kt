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
    val actionGroup: String = "",// 属于哪一组 行为编号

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
        this.pageMember = publicInfo.getCachedValueB()
        this.startingMode = publicInfo.getCachedValueC()
        // "0" only when the stored user is registered; "1" when not, and also when there is no
        // user info or no authUserDTO.
        this.userType = "${if (UserPrefs.instance.getUserInfo()?.authUserDTO?.regist == true) 0 else 1}"
        this.loginType = publicInfo.getCachedValueA()
        // Epoch milliseconds at the moment this object is built, kept as a string.
        this.eventTime = System.currentTimeMillis().toString()
        // 0 means no language chosen yet; fall back to 2
        this.language = if (publicInfo.getWhichLanguage() == 0) 2 else publicInfo.getWhichLanguage()
    }
}
