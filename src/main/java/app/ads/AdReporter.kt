/*
 * Turns ad life-cycle callbacks into action events sent through AppInitializer.reportAction. Every
 * public function except reportPlayFailed calls the private report, and they differ only in the
 * event name and the optional fields they pass. Several names send the same event, so callers may
 * use any of them. Each event carries the slot's type, unit identifier and unit code from the
 * AdEntity, plus whichever of network, price, currency and failure reason the step has.
 * reportPlayFailed builds its event from loose fields instead of an AdEntity.
 */
package app.ads

import com.obvavex.base.ads.AdEntity
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.module.AppInitializer

/**
 * Reports each step of an ad slot's life (request, load, show, click, reward, failure) as an
 * action event, with the slot, the network that served it and its price.
 */
object AdReporter {
    /**
     * Optional fields default to null, so request and load events carry only the slot fields.
     */
    private fun report(
        action: String,
        entity: AdEntity,
        network: String? = null,
        ecpm: Double? = null,
        currency: String? = null,
        reason: String? = null
    ) {
        AppInitializer.reportAction(
            NewActionModel(
                actionType = action,
                adType = entity.adType,
                ad_unit_identifier = entity.adUnitIdentifier,
                ad_unit_code = entity.adUnitCode,
                ad_source = network,
                ad_ecpm = ecpm,
                currency = currency,
                error_reason = reason
            )
        )
    }

    /**
     * Four names send ad_request with identical content.
     */
    fun reportRequest(entity: AdEntity) = report("ad_request", entity)
    fun reportLoad(entity: AdEntity) = report("ad_request", entity)
    fun onLoadStart(entity: AdEntity) = report("ad_request", entity)
    fun reportBannerCreated(entity: AdEntity) = report("ad_request", entity)

    /**
     * Five names send ad_load_success; none of them adds a network or a price.
     */
    fun reportLoaded(entity: AdEntity) = report("ad_load_success", entity)
    fun reportLoadSuccess(entity: AdEntity) = report("ad_load_success", entity)
    fun reportReady(entity: AdEntity) = report("ad_load_success", entity)
    fun onLoaded(entity: AdEntity) = report("ad_load_success", entity)
    fun reportBannerLoad(entity: AdEntity) = report("ad_load_success", entity)

    /** The load attempt is over, whatever its outcome. */
    fun reportLoadFinished(entity: AdEntity) = report("ad_load_end", entity)
    /**
     * Sends the same ad_load_end event as reportLoadFinished.
     */
    fun markRequestDone(entity: AdEntity) = report("ad_load_end", entity)

    /**
     * Failure aliases put the reason into error_reason and leave network and price null.
     */
    fun reportFail(entity: AdEntity, reason: String) = report("ad_load_fail", entity, reason = reason)
    fun reportLoadFail(entity: AdEntity, reason: String) = report("ad_load_fail", entity, reason = reason)
    fun reportLoadFailed(entity: AdEntity, reason: String) = report("ad_load_fail", entity, reason = reason)
    fun onLoadFailed(entity: AdEntity, reason: String) = report("ad_load_fail", entity, reason = reason)
    fun reportBannerFail(entity: AdEntity, reason: String) = report("ad_load_fail", entity, reason = reason)

    /**
     * Show aliases send network, ecpm and currency; a null currency is passed through as is.
     */
    fun reportShow(entity: AdEntity, network: String, ecpm: Double, currency: String?) =
        report("ad_show", entity, network, ecpm, currency)
    fun reportImpression(entity: AdEntity, network: String, ecpm: Double, currency: String?) =
        report("ad_show", entity, network, ecpm, currency)
    fun reportBannerShow(entity: AdEntity, network: String, ecpm: Double, currency: String?) =
        report("ad_show", entity, network, ecpm, currency)
    fun reportPlayStart(entity: AdEntity, network: String, ecpm: Double, currency: String?) =
        report("ad_show", entity, network, ecpm, currency)
    fun onRevenue(entity: AdEntity, network: String, ecpm: Double, currency: String?) =
        report("ad_show", entity, network, ecpm, currency)

    /**
     * Click events carry the network but no price or currency.
     */
    fun reportClick(entity: AdEntity, network: String) = report("ad_click", entity, network)
    fun reportBannerClick(entity: AdEntity, network: String) = report("ad_click", entity, network)
    fun reportPlayClicked(entity: AdEntity, network: String) = report("ad_click", entity, network)
    fun onClicked(entity: AdEntity, network: String) = report("ad_click", entity, network)

    /**
     * Reward events carry the network only.
     */
    fun reportRewarded(entity: AdEntity, network: String) = report("ad_reward", entity, network)

    /** A rewarded video that could not play. */
    fun reportPlayFailed(
        adType: Int, unitIdentifier: String, unitCode: String, placementId: String,
        reason: String, network: String, ecpm: Double
    ) {
        // Unlike report, this takes loose fields, and it also fills code_position with the
        // placement id. No currency is sent.
        AppInitializer.reportAction(
            NewActionModel(
                actionType = "ad_play_fail",
                adType = adType,
                ad_unit_identifier = unitIdentifier,
                ad_unit_code = unitCode,
                code_position = placementId,
                ad_source = network,
                ad_ecpm = ecpm,
                error_reason = reason
            )
        )
    }
}
