/*
 * Wraps content, home-page, search, like, history, ad-unlock and messaging endpoints as methods of
 * one singleton built on BaseApi. Each method builds a path, sometimes prefixed with an AppConfig
 * host, and a parameter map. It then hands both, with an observer, to an inherited request helper,
 * so results reach the caller only through that observer. A few calls pass a QuietObserver and
 * take none from the caller. The object holds no state of its own; buyEpisode and registerFcmToken
 * read Episode, UserManager and PublicInfo at call time and may send nothing.
 */
package app.api

import com.obvavex.base.R
import com.obvavex.base.base.BaseApi
import com.obvavex.base.model.AdLockResultEntity
import com.obvavex.base.model.BannerListBean
import com.obvavex.base.model.BaseResult
import com.obvavex.main.model.entity.Compilation
import com.obvavex.base.model.ContentList
import com.obvavex.base.model.Episode
import com.obvavex.base.model.FindBean
import com.obvavex.base.model.FindDetailBean
import com.obvavex.base.model.HomeCoopreationBean
import com.obvavex.base.model.HomeSectionBean
import com.obvavex.base.model.LikeRecordBean
import com.obvavex.base.model.PageResult
import com.obvavex.base.model.RankPageBean
import com.obvavex.base.model.SearchDramaRecommend
import com.obvavex.base.model.SearchRecommendListBean
import com.obvavex.base.model.SearchResultBean
import com.obvavex.base.model.ShearPlateStatusEntity
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.model.Video
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.module.UserManager
import com.obvavex.base.util.AppConfig
import app.common.AppUtils
import app.network.QuietObserver
import app.network.ResultObserver

/** 内容相关接口。 */
object ContentApi : BaseApi() {

    /**
     * videoFakeId is placed in the path itself, while episodicDramaId travels as a parameter.
     */
    fun getVideo(episodicDramaId: Long, videoFakeId: String, observer: ResultObserver<SimpleResult<Video>>) =
        get("/content/movie/v5/$videoFakeId", mapOf("episodicDramaId" to episodicDramaId), observer)

    /**
     * Only an episode that carries a lockEpisode can be bought; the lock's id goes out as lockId
     * next to the episode id in the path.
     */
    fun buyEpisode(episode: Episode, observer: ResultObserver<BaseResult>) {
        // With no lock the user sees a toast and the observer is never called, so callers must not
        // wait on a result in that case.
        if (episode.lockEpisode == null) {
            AppUtils.showNonEmptyToast(AppUtils.getStringById(R.string.ep_can_not_unlock))
            return
        }
        get("cdp/episodic_drama_video/buy/${episode.id}", mapOf("lockId" to episode.lockEpisode!!.id), observer)
    }

    /**
     * take and un_take go through different helpers (doGet and postWithQuery), though each carries
     * only the id as a parameter.
     */
    fun takeCompilation(id: Int, observer: ResultObserver<BaseResult>) =
        doGet("/content/compilations/take", mapOf("id" to id), observer)

    fun untakeCompilation(id: Int, observer: ResultObserver<BaseResult>) =
        postWithQuery("/content/compilations/un_take", mapOf("id" to id), observer)

    /**
     * The whole id list goes under the single key compilationsIds, the same key
     * batchAddOperatorHistory uses.
     */
    fun batchUntakeCompilations(idList: List<Int>, observer: ResultObserver<BaseResult>) =
        postWithBody("/content/compilations/batch/un_take", mapOf("compilationsIds" to idList), observer)

    /**
     * pageNum is sent as a string here and in getOperatorHistoryCompilations, but as an Int in
     * getEpisodeLocks.
     */
    fun getSubscribedCompilations(pageNum: Int, observer: ResultObserver<PageResult<Compilation>>) =
        get("/content/operator_subscribe/compilations", mapOf("pageNum" to pageNum.toString()), observer)

    fun getOperatorHistoryCompilations(pageNum: Int, observer: ResultObserver<PageResult<Compilation>>) =
        get("/content/operator_history/compilations", mapOf("pageNum" to pageNum.toString()), observer)

    fun getEpisodeLocks(fakeId: String, pageNum: Int, observer: ResultObserver<PageResult<Episode>>) =
        get("/content/episodic_movie/v4/movies/$fakeId/locks", mapOf("pageNum" to pageNum), observer)

    /**
     * Passes no parameters, so the fakeId in the path is the only input.
     */
    fun getMovieStateRes(fakeId: String, observer: ResultObserver<PageResult<Episode>>) =
        get("/content/state_res/episodic_movie/movies/$fakeId", null, observer)

    fun getCompilationDetail(fakeId: String, observer: ResultObserver<SimpleResult<Compilation>>) =
        get("/content/compilations/v2/$fakeId", null, observer)

    /**
     * A null, empty or whitespace-only type sends no map at all: type " " gives null, while "day"
     * gives {type=day}.
     */
    fun getCompilationRank(type: String?, observer: ResultObserver<SimpleResult<RankPageBean>>) =
        get("cdp/compilations/rank", if (type.isNullOrBlank()) null else mapOf("type" to type), observer)

    /**
     * The like flag only chooses between the like and cancel_like paths; both send the same two
     * ids.
     */
    fun setCompilationLike(like: Boolean, episodicDramaId: Long, compilationsId: Long, observer: ResultObserver<BaseResult>) {
        if (like) {
            get(
                "/cdp/compilations_charm/like",
                mapOf("compilationsId" to compilationsId, "episodicDramaId" to episodicDramaId),
                observer
            )
        } else {
            get(
                "/cdp/compilations_charm/cancel_like",
                mapOf("compilationsId" to compilationsId, "episodicDramaId" to episodicDramaId),
                observer
            )
        }
    }

    /**
     * The time window goes in the body with pageNum as a string and both bounds as Long values, in
     * whatever unit the caller passes.
     */
    fun getLikeRecords(pageNum: Int, startTime: Long, endTime: Long, observer: ResultObserver<PageResult<LikeRecordBean>>) =
        postWithBody(
            "/cdp/compilations_charm/page_like_record",
            mapOf("pageNum" to pageNum.toString(), "startTime" to startTime, "endTime" to endTime),
            observer
        )

    fun getSearchTab(observer: ResultObserver<SimpleResult<SearchRecommendListBean>>) =
        get("cdp/home/tab/search", null, observer)

    /**
     * A null queryHomePage is sent as false, so all four parameters are always present.
     */
    fun getHomeTabContent(
        queryHomePage: Boolean?,
        homeTabId: Int,
        pageNum: Int,
        pageSize: Int,
        observer: ResultObserver<PageResult<ContentList>>
    ) = get(
        "cdp/home/tab/content",
        mapOf(
            "homeTabId" to homeTabId,
            "pageNum" to pageNum,
            "pageSize" to pageSize,
            "queryHomePage" to (queryHomePage ?: false)
        ),
        observer
    )

    fun getHomeBanners(homeTabId: Int, observer: ResultObserver<PageResult<BannerListBean>>) =
        get("cdp/home/banner/list", mapOf("homeTabId" to homeTabId), observer)

    fun getHomeSections(observer: ResultObserver<PageResult<HomeSectionBean>>) =
        get("cdp/home/section/list", null, observer)

    fun getForYouRecommended(index: Int, observer: ResultObserver<SimpleResult<FindBean>>) =
        get("/cdp/compilations_recommend_slot/for_you_recommended", mapOf("index" to index), observer)

    fun getForYouRecommendedDetail(compilationsId: Int, observer: ResultObserver<SimpleResult<FindDetailBean>>) =
        get("/cdp/compilations_recommend_slot/for_you_recommended_deatil", mapOf("compilationsId" to compilationsId), observer)

    fun getSearchPageRecommend(observer: ResultObserver<PageResult<SearchDramaRecommend>>) =
        doGet("/cdp/compilations_recommend_slot/getSearchPageRecommend", null, observer)

    fun searchCompilationDetail(keyword: String, pageNumber: Int, observer: ResultObserver<PageResult<SearchResultBean>>) =
        get("/cdp/server_api/compilations/search_detail/v2", mapOf("keyword" to keyword, "pageNumber" to pageNumber), observer)

    fun searchCompilationByName(keyword: String, observer: ResultObserver<PageResult<SearchResultBean>>) =
        get("/cdp/server_api/compilations/search_by_name/v2", mapOf("keyword" to keyword), observer)

    /**
     * This and the next three calls use AppConfig.cooperationHost instead of the default base used
     * by relative paths.
     */
    fun getCooperationRecommend(observer: ResultObserver<PageResult<HomeCoopreationBean>>) =
        get("${AppConfig.cooperationHost}/cooperation/api/recommend_show/person_center/detail", null, observer)

    fun requestAdUnlock(compilationsId: Int, observer: ResultObserver<SimpleResult<AdLockResultEntity>>) =
        postWithBody("${AppConfig.cooperationHost}/cooperation/api/ad_unlock/ad_unlock", mapOf("compilationsId" to compilationsId), observer)

    fun getShearPlatePermission(observer: ResultObserver<SimpleResult<ShearPlateStatusEntity>>) =
        postWithBody("${AppConfig.cooperationHost}/cooperation/api/app_event/permission", null, observer)

    /**
     * The report goes to a QuietObserver, so the method takes no observer and the caller gets no
     * result.
     */
    fun reportShearPlate(reportContent: String) =
        postWithBody("${AppConfig.cooperationHost}/cooperation/api/app_event/shear_plate/report", mapOf("reportContent" to reportContent), QuietObserver())

    fun batchAddOperatorHistory(idList: List<Int>, observer: ResultObserver<BaseResult>) =
        postWithBody("/content/operator_history/batch", mapOf("compilationsIds" to idList), observer)

    /**
     * autoBuy is always sent as true; the caller cannot turn it off.
     */
    fun selfPurchaseCompilation(compilationsId: Int, observer: ResultObserver<BaseResult>) =
        put("content/compilations/self_purchase", mapOf("compilationsId" to compilationsId, "autoBuy" to true), observer)

    /**
     * The fakeId is in the path and no body is sent; the outcome goes to a QuietObserver.
     */
    fun shareCompilation(fakeId: String) =
        postWithBody("/content/compilations/v2/share/$fakeId", null, QuietObserver())

    /**
     * Records one video of a drama in watch history without returning any result to the caller.
     */
    fun recordOperatorHistory(videoId: Long, episodicDramaId: Long) =
        doGet("/content/operator_history/movie", mapOf("videoId" to videoId, "episodicDramaId" to episodicDramaId), QuietObserver())

    /**
     * Uses AppConfig.userHost rather than the content base.
     */
    fun checkIpPermission(observer: ResultObserver<SimpleResult<Boolean>>) =
        get("${AppConfig.userHost}/ip/permission/check_ip", null, observer)

    /**
     * Sends nothing, and never calls the observer, when no user is logged in.
     */
    fun registerFcmToken(observer: ResultObserver<BaseResult>) {
        if (!UserManager.isLoggedIn) {
            return
        }
        // With a null or blank token nothing is sent; the token is read again for the body, so the
        // value sent is whatever PublicInfo holds at that moment.
        if (!PublicInfo.fcmToken.isNullOrBlank()) {
            postWithBody("${AppConfig.messageHost}/msg_center/api/fcm_user", mapOf("registerToken" to PublicInfo.fcmToken), observer)
        }
    }
}
