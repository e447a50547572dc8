/*
 * Keeps the app's ad placement configs and ad timing state, and decides when interstitial,
 * hot-start, banner and draw ads may appear. Each placement is an AdEntity property cached in
 * memory and persisted to UserPrefs as JSON; fetchAdConfig and loadColdAds fill them from the
 * server by matching each entry's adUnitIdentifier. The decision methods compare the current time
 * against stored show times or AppConfig.coldStartTime using each entity's displayInterval in
 * seconds. A second path runs H5 reward tasks: fetchH5Ads loads the list, openH5Ad walks it
 * round-robin, and claimH5Reward updates it and reports through liveResult. Refilling the H5 list
 * calls fetchAdConfig(true), which can in turn call fetchH5Ads again.
 */
package app.ads

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.api.AppApi
import app.common.ResultCallback
import app.json.GsonUtils
import app.network.ResultObserver
import com.obvavex.base.ads.AdEntity
import com.obvavex.base.ads.H5AdEntity
import com.obvavex.base.ads.IAAAdConfig
import com.obvavex.base.app.AppProxy
import com.obvavex.base.model.PageResult
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.module.UserManager
import com.obvavex.base.module.UserPrefs
import com.obvavex.base.util.AppConfig
import com.obvavex.base.util.DateUtil
import com.obvavex.base.util.DeepLinkRouter
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.util.ObservableLiveData
import com.obvavex.base.view.activity.SplashHotActivity
import com.obvavex.base.event.EventCenter

/**
 * 广告配置管理器
 * 广告开关
 * 广告频次
 */
object AdManager {
    /**
     * Persists the draw-ad-free time under its own PublicInfo key; the value is stored as given,
     * with no unit conversion.
     */
    fun setCompilationDrawAdFreeTime(time: Long) {
        PublicInfo.putLong("AdvertManager_compilationDrawAdFreeTime", time)
    }

    fun setFindDrawAdFreeTime(time: Long) {
        PublicInfo.putLong("AdvertManager_findDrawAdFreeTime", time)
    }

    /**
     * Returns 0 when nothing has been stored yet, so callers comparing against it see no ad-free
     * period.
     */
    fun getCompilationDrawAdFreeTime(): Long {
        return PublicInfo.getLong("AdvertManager_compilationDrawAdFreeTime", 0L)
    }

    fun getFindDrawAdFreeTime(): Long {
        return PublicInfo.getLong("AdvertManager_findDrawAdFreeTime", 0L)
    }

    /**
     * Only the home-switch placement is used here, and only when it is enabled; the show and close
     * callbacks are routed to handleAction.
     */
    fun showIntsAd() {
        // The whole interstitial path is gated by this flag before the home switch config is even
        // read. It has its own key: InterstitialManager.showAd checks its key right after.
        if(MiscUtils.loadFlag("AdManager_showIntsAd").not()) return
        getEnabledHomeSwitch()?.let { p->
            InterstitialManager.showAd(p,true,{ handleAction(it) },{ onLoadResult(it) },true){ shouldStop() }
        }
    }

    /**
     * Turns interstitial callback strings into app events; any value other than "show" or "close",
     * including null, is ignored.
     */
    private fun handleAction(it : String?){
        when (it) {
            "show" -> {
                // Recording the show time here is what resets the shouldShowDrawAd interval, so
                // draw ads wait displayInterval seconds after each interstitial.
                intsChooseTimeAlt = System.currentTimeMillis()
                EventCenter.get().post(EventCenter.SHOW)
            }
            "close" ->{
                EventCenter.get().post(EventCenter.CLOSE)
            }
        }
    }

    private fun onLoadResult(it : Boolean?){
    }

    private fun shouldStop() : Boolean = false

    /**
     * 信息流
     */
    var compilationDrawAd: AdEntity = AdEntity()
        get() {
            // Memory cache rule shared by every AdEntity property below: a non-blank adUnitCode in
            // memory is returned directly; otherwise the stored JSON is parsed again on every
            // read. A missing or blank pref gives a fresh AdEntity, and a stored entity with a
            // blank code is re-parsed on each access.
            return if (field.adUnitCode.isNotBlank()) return field
            else UserPrefs.getString("ad_compilationDrawAd")?.takeIf { it.isNotBlank() }?.let { GsonUtils.getGson().fromJson(it, AdEntity::class.java) }.let {
                    field = it ?: AdEntity()
                    field
            }
        }
        set(value) {
            field = value
            // Writes memory and prefs together so the value survives restarts; the server fetches
            // assign through this setter, which is why they persist.
            UserPrefs.putString("ad_compilationDrawAd", GsonUtils.toJson2(value))
        }

    /**
     * 信息流
     */
    var findDrawAd: AdEntity = AdEntity()
        get() {
            // Same load-and-cache rule as compilationDrawAd, with its own pref key.
            return if (field.adUnitCode.isNotBlank()) return field
            else UserPrefs.getString("ad_findDrawAd")?.takeIf { it.isNotBlank() }?.let { GsonUtils.getGson().fromJson(it, AdEntity::class.java) }.let {
                field = it ?: AdEntity()
                field
            }
        }
        set(value) {
            field = value
            UserPrefs.putString("ad_findDrawAd", GsonUtils.toJson2(value))
        }

    var lockAd: AdEntity = AdEntity()
        get() {
            return if (field.adUnitCode.isNotBlank()) return field
            else {
                UserPrefs.getString("ad_lockAd")?.takeIf { it.isNotBlank() }?.let { GsonUtils.getGson().fromJson(it, AdEntity::class.java) }.let {
                    field = it ?: AdEntity()
                    // When the version check fails and neither memory nor prefs hold a code, a
                    // built-in default entity is used instead. It is assigned to the field only,
                    // not saved to prefs, and because its code is non-blank it stays cached for
                    // the rest of the process.
                    if((AppConfig.isValidVersionType.not()) && field.adUnitCode.isBlank()){
                        field = GsonUtils.getGson().fromJson("{\"adStatus\":1,\"adType\":3,\"adUnitCode\":\"YOUR_AD_UNIT_CODE\",\"adUnitIdentifier\":\"RadReel_Android_Play_Videounlock\",\"adUnitName\":\"RadReel_激励视频_剧集解锁\",\"advertisementType\":\"\",\"jsonConfig\":\"\"}",AdEntity::class.java) ?: AdEntity()
                    }
                    field
                }
            }
        }
        set(value) {
            field = value
            UserPrefs.putString("ad_lockAd", GsonUtils.toJson2(value))
        }

    /**
     * 信息流
     */
    var infoAdPlayVideo: AdEntity = AdEntity()
        get() {
            // Also the second choice for getActiveBannerAd when videoBanner is disabled.
            return if (field.adUnitCode.isNotBlank()) return field
            else UserPrefs.getString("ad_infoAdPlayVideo")?.takeIf { it.isNotBlank() }?.let { GsonUtils.getGson().fromJson(it, AdEntity::class.java) }.let {
                field = it ?: AdEntity()
                field
            }
        }
        set(value) {
            field = value
            UserPrefs.putString("ad_infoAdPlayVideo", GsonUtils.toJson2(value))
        }


    var rewardFindFreeAd: AdEntity = AdEntity()
        get() {
            return if (field.adUnitCode.isNotBlank()) return field
            else UserPrefs.getString("ad_rewardFindFreeAd")?.takeIf { it.isNotBlank() }?.let { GsonUtils.getGson().fromJson(it, AdEntity::class.java) }.let {
                field = it ?: AdEntity()
                field
            }
        }
        set(value) {
            field = value
            UserPrefs.putString("ad_rewardFindFreeAd", GsonUtils.toJson2(value))
        }

    var rewardCompilationFreeAd: AdEntity = AdEntity()
        get() {
            return if (field.adUnitCode.isNotBlank()) return field
            else UserPrefs.getString("ad_rewardCompilationFreeAd")?.takeIf { it.isNotBlank() }?.let { GsonUtils.getGson().fromJson(it, AdEntity::class.java) }.let {
                field = it ?: AdEntity()
                field
            }
        }
        set(value) {
            field = value
            UserPrefs.putString("ad_rewardCompilationFreeAd", GsonUtils.toJson2(value))
        }

    var signRewardAd: AdEntity = AdEntity()
        get() {
            return if (field.adUnitCode.isNotBlank()) return field
            else {
                UserPrefs.getString("ad_signRewardAd")?.takeIf { it.isNotBlank() }?.let { GsonUtils.getGson().fromJson(it, AdEntity::class.java) }.let {
                    field = it ?: AdEntity()
                    // Same built-in fallback rule as lockAd: used only when the version check
                    // fails and no stored code exists, and kept in memory without being persisted.
                    if((AppConfig.isValidVersionType.not()) && field.adUnitCode.isBlank()){
                        field = GsonUtils.getGson().fromJson("{\"adStatus\":1,\"adType\":3,\"adUnitCode\":\"YOUR_AD_UNIT_CODE\",\"adUnitIdentifier\":\"RadReel_Android_Daily_checkin_goldcoin\",\"adUnitName\":\"RadReel_任务中心_签到翻倍领金币\",\"advertisementType\":\"\",\"jsonConfig\":\"\"}",AdEntity::class.java) ?: AdEntity()
                    }
                    field
                }
            }
        }
        set(value) {
            field = value
            UserPrefs.putString("ad_signRewardAd", GsonUtils.toJson2(value))
        }

    var seeRewardAd: AdEntity = AdEntity()
        get() {
            return if (field.adUnitCode.isNotBlank()) return field
            else  {
                UserPrefs.getString("ad_seeRewardAd")?.takeIf { it.isNotBlank() }?.let { GsonUtils.getGson().fromJson(it, AdEntity::class.java) }.let {
                    field = it ?: AdEntity()
                    // Same in-memory-only fallback as lockAd and signRewardAd.
                    if((AppConfig.isValidVersionType.not()) && field.adUnitCode.isBlank()){
                        field = GsonUtils.getGson().fromJson("{\"adStatus\":1,\"adType\":3,\"adUnitCode\":\"YOUR_AD_UNIT_CODE\",\"adUnitIdentifier\":\"RadReel_Android_Daily_AD_goldcoin\",\"adUnitName\":\"RadReel_任务中心_看广告领金币\",\"advertisementType\":\"\",\"jsonConfig\":\"\"}\n",AdEntity::class.java) ?: AdEntity()
                    }
                    field
                }
            }
        }
        set(value) {
            field = value
            UserPrefs.putString("ad_seeRewardAd", GsonUtils.toJson2(value))
        }

    var coldSplashAd: AdEntity = AdEntity()
        get() {
            // Filled by loadColdAds; it is returned to that caller's callback whenever the cold
            // interstitial is not enabled.
            return if (field.adUnitCode.isNotBlank()) return field
            else UserPrefs.getString("ad_coldSplashAd")?.takeIf { it.isNotBlank() }?.let { GsonUtils.getGson().fromJson(it, AdEntity::class.java) }.let {
                field = it ?: AdEntity()
                field
            }
        }
        set(value) {
            field = value
            UserPrefs.putString("ad_coldSplashAd", GsonUtils.toJson2(value))
        }

    var coldIntsAd: AdEntity = AdEntity()
        get() {
            return if (field.adUnitCode.isNotBlank()) return field
            else UserPrefs.getString("ad_coldIntsAd")?.takeIf { it.isNotBlank() }?.let { GsonUtils.getGson().fromJson(it, AdEntity::class.java) }.let {
                field = it ?: AdEntity()
                field
            }
        }
        set(value) {
            field = value
            UserPrefs.putString("ad_coldIntsAd", GsonUtils.toJson2(value))
        }

    var hotIntsAd: AdEntity = AdEntity()
        get() {
            // Checked ahead of hotSplashAd in shouldShowHotAd and getPendingHotAd; while it is
            // enabled, hotSplashAd is never consulted.
            return if (field.adUnitCode.isNotBlank()) return field
            else UserPrefs.getString("ad_hotIntsAd")?.takeIf { it.isNotBlank() }?.let { GsonUtils.getGson().fromJson(it, AdEntity::class.java) }.let {
                field = it ?: AdEntity()
                field
            }
        }
        set(value) {
            field = value
            UserPrefs.putString("ad_hotIntsAd", GsonUtils.toJson2(value))
        }

    var hotSplashAd: AdEntity = AdEntity()
        get() {
            return if (field.adUnitCode.isNotBlank()) return field
            else UserPrefs.getString("ad_hotSplashAd")?.takeIf { it.isNotBlank() }?.let { GsonUtils.getGson().fromJson(it, AdEntity::class.java) }.let {
                field = it ?: AdEntity()
                field
            }
        }
        set(value) {
            field = value
            UserPrefs.putString("ad_hotSplashAd", GsonUtils.toJson2(value))
        }

    /**
     * 播放插屏广告
     */
    var intsPlay: AdEntity = AdEntity()
        get() {
            return if (field.adUnitCode.isNotBlank()) return field
            else UserPrefs.getString("ad_ints_play")?.takeIf { it.isNotBlank() }?.let { GsonUtils.getGson().fromJson(it, AdEntity::class.java) }.let {
                field = it ?: AdEntity()
                field
            }
        }
        set(value) {
            field = value
            UserPrefs.putString("ad_ints_play", GsonUtils.toJson2(value))
        }

    /**
     * 适用默认tab切换插屏、列表切换
     */
    var intsHomeSwitch: AdEntity = AdEntity()
        get() {
            // Drives the home-switch interstitial: gates showIntsAd, showIntsIfAvailable and
            // shouldShowDrawAd, and supplies the draw-ad displayInterval.
            return if (field.adUnitCode.isNotBlank()) return field
            else UserPrefs.getString("ad_ints_home_switch")?.takeIf { it.isNotBlank() }?.let { GsonUtils.getGson().fromJson(it, AdEntity::class.java) }.let {
                field = it ?: AdEntity()
                field
            }
        }
        set(value) {
            field = value
            UserPrefs.putString("ad_ints_home_switch", GsonUtils.toJson2(value))
        }

    /**
     * 插屏之后的h5拉取
     */
    var afterIntsH5: AdEntity = AdEntity()
        get() {
            // Holds the fallback placement whose adUnitCode is used to request the H5 task list;
            // fetchAdConfig compares incoming data with it to decide whether to refetch.
            return if (field.adUnitCode.isNotBlank()) return field
            else UserPrefs.getString("after_ints_h5")?.takeIf { it.isNotBlank() }?.let { GsonUtils.getGson().fromJson(it, AdEntity::class.java) }.let {
                field = it ?: AdEntity()
                field
            }
        }
        set(value) {
            field = value
            UserPrefs.putString("after_ints_h5", GsonUtils.toJson2(value))
        }

    /**
     * 展示插屏广告
     */
    var intsChoose: AdEntity = AdEntity()
        get() {
            return if (field.adUnitCode.isNotBlank()) return field
            else UserPrefs.getString("ad_ints_choose")?.takeIf { it.isNotBlank() }?.let { GsonUtils.getGson().fromJson(it, AdEntity::class.java) }.let {
                field = it ?: AdEntity()
                field
            }
        }
        set(value) {
            field = value
            UserPrefs.putString("ad_ints_choose", GsonUtils.toJson2(value))
        }

    /**
     * 退出插屏广告
     */
    var intsQuit: AdEntity = AdEntity()
        get() {
            return if (field.adUnitCode.isNotBlank()) return field
            else UserPrefs.getString("ad_ints_quit")?.takeIf { it.isNotBlank() }?.let { GsonUtils.getGson().fromJson(it, AdEntity::class.java) }.let {
                field = it ?: AdEntity()
                field
            }
        }
        set(value) {
            field = value
            UserPrefs.putString("ad_ints_quit", GsonUtils.toJson2(value))
        }

    /**
     * IAA 视频广告配置
     */
    var iaaVideoConfig: IAAAdConfig = IAAAdConfig()
        get() {
            // Unlike the AdEntity properties, the cache test is a non-null adType, so a stored
            // config without adType is re-read from prefs on every access.
            return if (field.adType != null) field
            else UserPrefs.getString("ad_ints_video_iaa_config")?.takeIf { it.isNotBlank() }?.let { GsonUtils.getGson().fromJson(it, IAAAdConfig::class.java) }.let {
                field  = it ?: IAAAdConfig()
                field
            }
        }
        set(value) {
            field = value
            UserPrefs.putString("ad_ints_video_iaa_config", GsonUtils.toJson2(value))
        }

    /**
     * Banner 广告
     */
    var videoBanner: AdEntity = AdEntity()
        get() {
            return if (field.adUnitCode.isNotBlank()) return field
            else UserPrefs.getString("ad_video_banner")?.takeIf { it.isNotBlank() }?.let { GsonUtils.getGson().fromJson(it, AdEntity::class.java) }.let {
                field = it ?: AdEntity()
                field
            }
        }
        set(value) {
            field = value
            UserPrefs.putString("ad_video_banner", GsonUtils.toJson2(value))
        }

    var videoCenterBanner: AdEntity = AdEntity()
        get() {
            return if (field.adUnitCode.isNotBlank()) return field
            else UserPrefs.getString("ad_video_center_banner")?.takeIf { it.isNotBlank() }?.let { GsonUtils.getGson().fromJson(it, AdEntity::class.java) }.let {
                field = it ?: AdEntity()
                field
            }
        }
        set(value) {
            field = value
            UserPrefs.putString("ad_video_center_banner", GsonUtils.toJson2(value))
        }

    var intsPlayTime: Long? = null
        get() {
            // Lazily loaded from prefs on first read; later reads use the memory value only.
            if (field == null) {
                field = UserPrefs.getLong("ad_ints_play_time")
            }
            return field
        }
        set(value) {
            field = value
            // A null assignment keeps null in memory but stores 0, so the next process reads 0
            // instead of null.
            UserPrefs.putLong("ad_ints_play_time", value ?: 0)
        }

    var intsChooseTime: Long? = null
        get() {
            if (field == null) {
                field = UserPrefs.getLong("ad_ints_choose_time")
            }
            return field
        }
        set(value) {
            field = value
            UserPrefs.putLong("ad_ints_choose_time", value ?: 0)
        }

    /**
     * Shares the "ad_ints_choose_time" pref key with intsChooseTime but has its own memory copy.
     * Once one of them has been read, a write through the other changes only the pref and is not
     * seen in that copy during this process.
     */
    var intsChooseTimeAlt: Long? = null
        get() {
            if (field == null) {
                field = UserPrefs.getLong("ad_ints_choose_time")
            }
            return field
        }
        set(value) {
            field = value
            UserPrefs.putLong("ad_ints_choose_time", value ?: 0)
        }

    var intsQuitTime: Long? = null
        get() {
            if (field == null) {
                field = UserPrefs.getLong("ad_ints_quit_time")
            }
            return field
        }
        set(value) {
            field = value
            UserPrefs.putLong("ad_ints_quit_time", value ?: 0)
        }



    /**
     * Current H5 reward tasks. null means never fetched, which fetchAdConfig treats as a reason to
     * fetch; an empty list means fetched with nothing usable.
     */
    var h5AdList : MutableList<H5AdEntity>? = null
    /**
     * Round-robin cursor into h5AdList; it only grows and is reduced modulo the list size when
     * read.
     */
    private var h5Index = 0
    /**
     * Day of the last forced refresh, kept in memory only. It starts empty, so the first config
     * request after launch always sends statePlacement 0.
     */
    private var lastRequestDate = ""

    /**
     * Result of the last claimH5Reward: true only when the server reported a higher received count
     * for a known task.
     */
    val liveResult = ObservableLiveData<Boolean>()

    /**
     * An explicit entity takes priority over the round-robin choice; with neither, nothing is
     * opened and null is returned. The task is started before the page opens.
     */
    fun openH5Ad(activity: Activity,entity: H5AdEntity? = null) : H5AdEntity?{
        val h5 = entity ?: getCurrentH5Ad() ?: return null
        AppApi.startFireflyTask(h5.thirdPlatformTaskId)
        if(h5.openOutBrowser){
            val intent = Intent(Intent.ACTION_VIEW)
            // openOutBrowser sends the link to an external app via ACTION_VIEW; otherwise it opens
            // in a custom tab.
            intent.data = Uri.parse(h5.jumpUrl)
            activity.startActivity(intent)
        }else{
            DeepLinkRouter.openCustomTab(h5.jumpUrl,activity)
        }
        // The cursor advances even when the caller passed its own entity, so the next default
        // choice moves on regardless.
        incrementH5Index()
        return h5
    }

    fun refreshH5AdsIfEmpty(){
        // Refetches when no task has more than one claim left. Example: times 3 with 1 received
        // gives 2 > 1 and the list is kept; with 2 received, 1 > 2 fails, and if every task looks
        // like that, a refresh runs.
        if(h5AdList.isNullOrEmpty() || h5AdList?.filter {
                it.times - 1 > it.alreadyReceivedTimes
            }.isNullOrEmpty()) {
            // Set before the request so that fetchAdConfig sends statePlacement 1 for any further
            // request on the same day.
            lastRequestDate = DateUtil.today()
            fetchAdConfig(true)
        }
    }

    fun getCurrentH5Ad() : H5AdEntity?{
        if(h5AdList.isNullOrEmpty()) return null
        // Index modulo size wraps the cursor: with 3 tasks and h5Index 4, the task at position 1
        // is returned.
        return h5AdList?.getOrNull(h5Index % h5AdList!!.size)
    }

    fun getEnabledHomeSwitch() : AdEntity?{
        return if (intsHomeSwitch.enable) {
            intsHomeSwitch
        } else null
    }

    /**
     * videoBanner wins when enabled; a blank AdEntity, never null, means no banner placement is
     * active.
     */
    fun getActiveBannerAd() : AdEntity{
        if(videoBanner.enable){
            return videoBanner
        }
        if(infoAdPlayVideo.enable){
            return infoAdPlayVideo
        }
        return AdEntity()
    }

    fun shouldShowDrawAd() : Boolean{
        if(intsHomeSwitch.enable){
            // displayInterval is in seconds. Example: interval 30, last interstitial shown at T,
            // so at T+20s this returns false and at T+31s true. A null show time counts as 0, so
            // it returns true at once.
            if(System.currentTimeMillis() - (intsChooseTimeAlt ?: 0) > intsHomeSwitch.nativeDrawConfig.displayInterval * 1000){
                return true
            }
        }
        return false
    }

    fun incrementH5Index(){
        h5Index++
    }

    fun shouldShowHotAd() : Boolean{
        if(hotIntsAd != null && hotIntsAd.enable){
            // Counts from the cold start rather than the last ad, and also refuses while a
            // SplashHotActivity is already registered, so a hot splash is not stacked on another.
            if(System.currentTimeMillis() - AppConfig.coldStartTime > hotIntsAd.nativeDrawConfig.displayInterval * 1000 && !AppProxy.moduleRegistry.hasActivity(SplashHotActivity::class.java)){
                return true
            }
        }else if(hotSplashAd != null && hotSplashAd.enable){
            if(System.currentTimeMillis() - AppConfig.coldStartTime > hotSplashAd.nativeDrawConfig.displayInterval * 1000 && !AppProxy.moduleRegistry.hasActivity(SplashHotActivity::class.java)){
                return true
            }
        }
        return false
    }

    /**
     * Only preloads the home-switch interstitial; showing it is left to showIntsAd.
     */
    fun showIntsIfAvailable(){
        getEnabledHomeSwitch()?.let { p ->
            InterstitialManager.loadAd(p)
        }
    }

    /**
     * Same precedence and interval test as shouldShowHotAd, but without the SplashHotActivity
     * check, and it returns the entity itself.
     */
    fun getPendingHotAd() : AdEntity?{
        if(hotIntsAd != null && hotIntsAd.enable){
            if(System.currentTimeMillis() - AppConfig.coldStartTime > hotIntsAd.nativeDrawConfig.displayInterval * 1000){
                return hotIntsAd
            }
        }else if(hotSplashAd != null && hotSplashAd.enable){
            if(System.currentTimeMillis() - AppConfig.coldStartTime > hotSplashAd.nativeDrawConfig.displayInterval * 1000){
                return hotSplashAd
            }
        }
        return null
    }

    /**
     * Maps an interstitial identifier to its show-time property; unknown or null identifiers
     * record nothing.
     */
    fun recordInsertShowTime(adId: String?) {
        when (adId) {
            "RadReel_Lite_Android_video_Insert" -> intsPlayTime = System.currentTimeMillis()
            "RadReel_Lite_Android_ChangeEpisode_Insert" -> intsChooseTime = System.currentTimeMillis()
            "RadReel_Lite_Android_Exit_Insert" -> intsQuitTime = System.currentTimeMillis()
        }
    }

    /**
     * Requests user ad positions and keeps only the cold splash and cold interstitial entries.
     */
    fun loadColdAds(callback: ResultCallback<AdEntity>){
        AppApi.getUserAdPositions(object : ResultObserver<PageResult<AdEntity>>(null, false) {
            override fun handleResult(result: PageResult<AdEntity>) {
                MiscUtils.logMarker(GsonUtils.toJson2(result.body))
                var ints = false
                result.body?.forEach {
                    if (it.adUnitIdentifier == "RadReel_Lite_Android_open_cold") {
                        coldSplashAd = it
                    }
                    if (it.adUnitIdentifier == "RadReel_Lite_Android_Int_Openad") {
                        coldIntsAd = it
                        // Only the enabled flag of the interstitial entry decides the choice
                        // below.
                        ints = coldIntsAd.enable
                    }
                }
                // An enabled cold interstitial takes priority over the splash.
                if (ints) {
                    callback.onResult(coldIntsAd)
                    return
                }
                // If the response had no splash entry, this is whatever coldSplashAd already held
                // from memory or prefs.
                callback.onResult(coldSplashAd)
            }

            override fun onFailure(code: String, e: Throwable) {
                // Failures report null, so callers must handle a missing entity.
                callback.onResult(null)
            }
        })
    }

    fun fetchAdConfig(isNew : Boolean = false,callback: ResultCallback<Void>? = null){
        // When logged out it returns without calling the callback, so a caller waiting on it gets
        // no reply.
        if(!UserManager.isLoggedIn) return
        // The flag gates routine refreshes only; isNew forces the request even when the flag is
        // off.
        if(!MiscUtils.loadFlag("getAllAdConfig") && !isNew){
            callback?.onResult(null)
            return
        }
        // 1 only when a forced H5 refresh already ran today, per lastRequestDate.
        val statePlacement = if (lastRequestDate.isNotBlank() && lastRequestDate == DateUtil.today()) 1 else 0
        AppApi.getFilteredAdPositions(statePlacement,object : ResultObserver<PageResult<AdEntity>>(null, false) {
            override fun handleResult(result: PageResult<AdEntity>) {
                // Entries are matched by identifier and each match is saved through its setter;
                // unknown identifiers are ignored and a null body changes nothing.
                result.body?.forEach {
                    if (it.adUnitIdentifier == "RadReel_Lite_Android_find_draw") {
                        findDrawAd = it
                    }
                    if (it.adUnitIdentifier == "RadReel_Lite_Android_Play_Videounlock") {
                        lockAd = it
                    }
                    if (it.adUnitIdentifier == "RadReel_Lite_Android_Daily_AD_goldcoin") {
                        seeRewardAd = it
                    }
                    if (it.adUnitIdentifier == "RadReel_Lite_Android_Daily_checkin_goldcoin") {
                        signRewardAd = it
                    }
                    if (it.adUnitIdentifier == "RadReel_Lite_Android_video_info") {
                        infoAdPlayVideo = it
                    }
                    if (it.adUnitIdentifier == "RadReel_Lite_Android_Native_ReelAds") {
                        compilationDrawAd = it
                    }
                    if (it.adUnitIdentifier == "RadReel_Lite_Android_videodraw_ADfree") {
                        rewardCompilationFreeAd = it
                    }
                    if (it.adUnitIdentifier == "RadReel_Lite_Android_finddraw_ADfree") {
                        rewardFindFreeAd = it
                    }
                    if (it.adUnitIdentifier == "RadReel_Lite_Android_open_hot") {
                        hotSplashAd = it
                    }
                    if (it.adUnitIdentifier == "RadReel_Lite_Android_video_Insert") {
                        intsPlay = it
                    }
                    if (it.adUnitIdentifier == "RadReel_Lite_Android_Int_Tab") {
                        intsHomeSwitch = it
                        // Non-real-VIP users get the home-switch interstitial preloaded as soon as
                        // its config arrives.
                        if(!UserManager.memberInfo.isRealVip) {
                            showIntsIfAvailable()
                        }
                    }
                    if (it.adUnitIdentifier == "RadReel_Lite_Android_ChangeEpisode_Insert") {
                        intsChoose = it
                    }
                    if (it.adUnitIdentifier == "RadReel_Lite_Android_Exit_Insert") {
                        intsQuit = it
                    }
                    if (it.adUnitIdentifier == "RadReel_Lite_Android_Banner") {
                        videoBanner = it
                    }
                    if (it.adUnitIdentifier == "RadReel_Lite_Android_Video_Banner") {
                        videoCenterBanner = it
                    }
                    if (it.adUnitIdentifier == "RadReel_Lite_Android_Int_Openad") {
                        coldIntsAd = it
                    }
                    if (it.adUnitIdentifier == "RadReel_Lite_Android_Int_Openad_hot") {
                        hotIntsAd = it
                    }
                    if (it.adUnitIdentifier == "RadReel_Lite_Android_Rewarded_H5_Fallback") {
                        // Refetches H5 tasks when the incoming entry is not equal to the stored
                        // one, or when it is an H5 ad and no list has been fetched yet. After the
                        // first fetch the list is non-null, which keeps the refresh loop with
                        // fetchH5Ads from repeating unless the entry changes.
                        if(it != afterIntsH5 || (it.isH5Ad && h5AdList == null)) {
                            afterIntsH5 = it
                            fetchH5Ads()
                        }
                    }
                    // Runs once per response entry, logging the hot splash config each time.
                    MiscUtils.logMarker(GsonUtils.toJson2(hotSplashAd))
                }
                // Only the success path calls back here; failure handling is left to
                // ResultObserver.
                callback?.onResult(null)
            }
        })
    }

    fun fetchH5Ads(){
        // All three conditions are needed: an enabled entry, a code to query with, and the H5
        // type.
        if(afterIntsH5.enable && afterIntsH5.adUnitCode.isNotBlank() && afterIntsH5.isH5Ad){
            AppApi.getFireflyAds(afterIntsH5.adUnitCode,object : ResultObserver<PageResult<H5AdEntity>>(null, false) {
                override fun handleResult(result: PageResult<H5AdEntity>) {
                    // Keeps only tasks with claims left, copies the placement's openType onto
                    // each, and turns a null body into an empty list. The cursor is not reset
                    // here.
                    h5AdList = result.body?.filter {
                            (it.alreadyReceivedTimes < it.times)
                        }?.onEach { it.openType = afterIntsH5.openType  }.orEmpty().toMutableList()
                    // If the new list already has no task with more than one claim left, this
                    // immediately forces another config request.
                    refreshH5AdsIfEmpty()
                }

                override fun onError(e: Throwable) {
                    // A failed task request also forces a config refresh, which may lead back here
                    // if the H5 entry differs.
                    fetchAdConfig(true)
                    super.onError(e)
                }
            })
        }else{
            // A disabled or non-H5 placement clears the tasks and resets the cursor, so
            // getCurrentH5Ad returns null.
            h5AdList = ArrayList()
            h5Index = 0
        }
    }

    fun fetchIaaConfig(callback: ResultCallback<Boolean>){
        AppApi.getIaaAdConfig(object : ResultObserver<SimpleResult<IAAAdConfig>>() {
            override fun handleResult(result: SimpleResult<IAAAdConfig>) {
                result.body?.let {
                    iaaVideoConfig = it
                }
                // Reports true after any successful response, even when the body was null and the
                // stored config was left as it was.
                callback.onResult(true)
            }
        })
    }

    fun claimH5Reward(h5AdEntity: H5AdEntity){
        AppApi.refreshFireflyTask(h5AdEntity.thirdPlatformTaskId,object : ResultObserver<SimpleResult<H5AdEntity>>() {
            override fun handleResult(result: SimpleResult<H5AdEntity>) {
                result.body?.let { n ->
                    var old : H5AdEntity? = null
                    // Only apiCode 0 updates the list; any other code just reports false.
                    if(n.apiCode == 0){
                        h5AdList?.firstOrNull { it.thirdPlatformTaskId == n.thirdPlatformTaskId }?.let { i ->
                            old = i
                        }
                        // Same "more than one left" rule as refreshH5AdsIfEmpty. Example: times 5,
                        // received 2 keeps the task and replaces it with the server copy; times 3,
                        // received 2 removes it.
                        if(n.times - 1 > n.alreadyReceivedTimes){
                            // When the task was not in the list, old is null, indexOf finds
                            // nothing and the list is left unchanged.
                            h5AdList?.indexOf(old)?.takeIf { it >= 0 }?.let { idx -> h5AdList?.set(idx, n) }
                        }else{
                            h5AdList?.let { l ->
                                old?.let { f -> l.remove(f) }
                            }
                        }
                        // Runs after the list change so that removing the last usable task
                        // triggers a refetch.
                        refreshH5AdsIfEmpty()
                        // Success means the local copy existed and its received count went up,
                        // e.g. from 1 to 2; an unknown task or an unchanged count posts false.
                        if(old != null && old!!.alreadyReceivedTimes < n.alreadyReceivedTimes){
                            liveResult.postValue(true)
                        }else{
                            liveResult.postValue(false)
                        }
                    }else{
                        liveResult.postValue(false)
                    }
                } ?: liveResult.postValue(false)
            }
        })
    }

}
