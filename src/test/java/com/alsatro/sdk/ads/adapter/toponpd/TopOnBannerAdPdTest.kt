package com.alsatro.sdk.ads.adapter.toponpd

import android.os.Looper
import com.torvolia.core.api.BaseAd
import com.torvolia.core.api.TUBaseAdAdapter
import com.torvolia.core.api.TUCustomLoadListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows

/** The banner adapter's load reaches the BlueX SDK and its answer reaches the mediation SDK. */
@RunWith(RobolectricTestRunner::class)
class TopOnBannerAdPdTest {
    @Test
    fun aBannerLoadIsAnsweredThroughTheLoadListener() {
        val errors = mutableListOf<String>()
        val adapter = TopOnBannerAdPd()
        val field = TUBaseAdAdapter::class.java.getDeclaredField("mLoadListener")
        field.isAccessible = true
        field.set(adapter, object : TUCustomLoadListener {
            override fun onAdCacheLoaded(vararg baseAds: BaseAd) {}

            override fun onAdLoadError(errorCode: String, errorMsg: String) {
                errors += errorCode
            }
        })

        adapter.loadCustomNetworkAd(RuntimeEnvironment.getApplication(), mapOf<String, Any>("slot_id" to "slot"), mapOf())
        for (i in 0 until 50) {
            if (errors.isNotEmpty()) break
            Shadows.shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }

        // no bid server here: the SDK answers no fill, and no banner view is offered
        assertEquals(listOf("-6001"), errors)
        assertNull(adapter.bannerView)
    }
}
