package app.playdetail

import android.net.Uri
import app.binding.MainActivityBinding
import app.common.AppUtils
import app.event.ClipboardCheckEvent
import app.event.GoogleReferrerEvent
import app.event.PlaceholderEvent
import app.event.ProfileUpdatedEvent
import app.json.GsonUtils
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.obvavex.base.model.GoogleInstallReferrer
import com.obvavex.base.module.ExternalNavigator
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.util.AppConfig
import com.obvavex.base.util.DeepLinkRouter
import com.obvavex.base.view.activity.MainActivity
import org.greenrobot.eventbus.EventBus

/**
 * MainActivity's helper for links that reach the app from outside the tabs: the Play install
 * referrer, a share link left on the clipboard, and the deep link stored in PublicInfo.
 */
class DeepLinkLauncher(private val activity: MainActivity, private val binding: MainActivityBinding) {

    /**
     * Reads the Play install referrer until its deep link has been handled once; the JSON goes to
     * PublicInfo.tempString, where UserManager.consumeGoogleReferrer picks it up.
     */
    fun checkInstallReferrer() {
        if (PublicInfo.checkReferrerDeeplink || !PublicInfo.tempString.isNullOrEmpty()) return
        val client = InstallReferrerClient.newBuilder(activity).build()
        client.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        val details = client.installReferrer
                        PublicInfo.tempString = GsonUtils.toJson2(
                            GoogleInstallReferrer(
                                details.installReferrer ?: "",
                                details.referrerClickTimestampSeconds,
                                details.installBeginTimestampSeconds
                            )
                        )
                        EventBus.getDefault().post(GoogleReferrerEvent())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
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

    /** A share link of this app on the clipboard opens that drama once; the clipboard is cleared. */
    fun handleClipboardShare() {
        val text = AppUtils.getClipboardText() ?: return
        if (!text.startsWith(AppConfig.getShareUrl())) return
        val fakeId = Uri.parse(text).getQueryParameter("fakeId")
        if (fakeId.isNullOrBlank()) return
        AppUtils.clearClipboard()
        ExternalNavigator.openPlayDetails(activity, fakeId)
    }

    /** Opens the deep link stored in PublicInfo.deepLink once, then clears it. */
    fun routeDeepLink() {
        val link = PublicInfo.deepLink
        if (link.isBlank()) return
        PublicInfo.deepLink = ""
        DeepLinkRouter.jumpDeepLink(Uri.parse(link))
    }
}
