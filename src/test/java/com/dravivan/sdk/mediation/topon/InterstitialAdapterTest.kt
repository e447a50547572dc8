package com.dravivan.sdk.mediation.topon

import org.robolectric.RuntimeEnvironment
import com.torvolia.core.api.BaseAd
import com.torvolia.core.api.TUBaseAdAdapter
import com.torvolia.core.api.TUCustomLoadListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class InterstitialAdapterTest {

    private val errors = mutableListOf<Pair<String, String>>()
    private var loaded = 0

    private fun adapterWithListener(): InterstitialAdapter {
        val adapter = InterstitialAdapter()
        val field = TUBaseAdAdapter::class.java.getDeclaredField("mLoadListener")
        field.isAccessible = true
        field.set(adapter, object : TUCustomLoadListener {
            override fun onAdCacheLoaded(vararg baseAds: BaseAd) {
                loaded++
            }

            override fun onAdLoadError(errorCode: String, errorMsg: String) {
                errors += errorCode to errorMsg
            }
        })
        return adapter
    }

    @Test
    fun aLoadThatGetsNoAdIsReportedAsALoadError() {
        val adapter = adapterWithListener()
        adapter.loadCustomNetworkAd(
            RuntimeEnvironment.getApplication(),
            mapOf<String, Any>("placement_id" to "unit-1"),
            mapOf()
        )
        ShadowLooper.idleMainLooper()

        assertEquals(0, loaded)
        assertEquals(1, errors.size)
        assertEquals("204", errors[0].first)
        assertFalse(adapter.isAdReady)
        assertEquals("unit-1", adapter.networkPlacementId)
    }

    @Test
    fun aMissingPlacementIdFailsAtOnce() {
        val adapter = adapterWithListener()
        adapter.loadCustomNetworkAd(RuntimeEnvironment.getApplication(), mapOf(), mapOf())

        assertEquals(listOf("" to "loadCustomNetworkAd, PLACEMENT_ID is empty"), errors)
    }
}
