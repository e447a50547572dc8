package app.playdetail

import android.net.Uri
import app.api.ContentApi
import app.binding.MainActivityBinding
import app.common.AppUtils
import app.event.ClipboardCheckEvent
import app.event.PlaceholderEvent
import app.event.ProfileUpdatedEvent
import app.json.GsonUtils
import app.network.ResultObserver
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.obvavex.base.model.GoogleInstallReferrer
import com.obvavex.base.model.ShearPlateEntity
import com.obvavex.base.model.ShearPlateStatusEntity
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.module.UserManager
import com.obvavex.base.module.UserPrefs
import com.obvavex.base.util.DeepLinkRouter
import com.obvavex.base.view.activity.MainActivity
import org.greenrobot.eventbus.EventBus

/**
 * The main screen's entry links from outside the app: the Play install referrer, a share copied
 * to the clipboard on a web page, and a deep link kept for later.
 */
class DeepLinkLauncher(private val activity: MainActivity, private val binding: MainActivityBinding) {

    /** Asks Play once per install which link brought it; the user manager sends it on. */
    fun checkInstallReferrer() {
        if (!UserPrefs.consumeAllOnce("google_install_referrer")) return
        val client = InstallReferrerClient.newBuilder(activity).build()
        client.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    val details = client.installReferrer
                    PublicInfo.tempString = GsonUtils.toJson2(
                        GoogleInstallReferrer(
                            details.installReferrer,
                            details.referrerClickTimestampSeconds,
                            details.installBeginTimestampSeconds
                        )
                    )
                    UserManager.consumeGoogleReferrer(true)
                }
                client.endConnection()
            }

            override fun onInstallReferrerServiceDisconnected() {}
        })
    }

    /**
     * Drops the sticky link events already handled, so that coming back to the main screen does
     * not replay them.
     */
    fun clearStaleInfo() {
        val bus = EventBus.getDefault()
        bus.removeStickyEvent(ProfileUpdatedEvent::class.java)
        bus.removeStickyEvent(PlaceholderEvent::class.java)
        bus.removeStickyEvent(ClipboardCheckEvent::class.java)
    }

    /** A share copied on a web page: reported, then opened, when the backend allows reading it. */
    fun handleClipboardShare() {
        ContentApi.getShearPlatePermission(object : ResultObserver<SimpleResult<ShearPlateStatusEntity>>() {
            override fun handleResult(result: SimpleResult<ShearPlateStatusEntity>) {
                if (result.body?.isOpen != true) return
                val text = AppUtils.getClipboardText()
                if (text.isNullOrBlank()) return
                val share = try {
                    GsonUtils.fromJson(text, ShearPlateEntity::class.java)
                } catch (e: Exception) {
                    null
                } ?: return
                AppUtils.clearClipboard()
                ContentApi.reportShearPlate(text)
                if (!share.deepLink.isNullOrBlank()) {
                    PublicInfo.deepLink = share.deepLink
                    routeDeepLink()
                }
            }
        })
    }

    /** Opens the deep link kept for later, once. */
    fun routeDeepLink() {
        val link = PublicInfo.deepLink
        if (link.isBlank()) return
        PublicInfo.deepLink = ""
        DeepLinkRouter.jumpDeepLink(Uri.parse(link))
    }
}
