/*
 * Checks that two app resource ids equal fixed numeric values, and that library resource ids
 * resolve at run time to entries with the expected names and types. A change in how ids are
 * assigned would fail the equality checks.
 */
package com.obvavex.base

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The ids that the first commit's R classes carry resolve to the same resources at run time. */
@RunWith(RobolectricTestRunner::class)
class PinnedIdsTest {
    @Test
    fun shippedIdsNameTheirResources() {
        val res = RuntimeEnvironment.getApplication().resources
        assertEquals(0x7f08005d, R.drawable.base_round_sign_in_successfully_15dp)
        assertEquals(0x7f0c001d, R.layout.activity_recharge_iaa)
        // Library ids are checked by name and type rather than by number, since only their lookup
        // has to hold.
        assertEquals("fastScrollEnabled", res.getResourceEntryName(androidx.recyclerview.R.attr.fastScrollEnabled))
        assertEquals("attr", res.getResourceTypeName(androidx.recyclerview.R.attr.fastScrollEnabled))
        val adLayout = com.alsatro.sdk.ads.R.layout.bx_ads_webview
        assertEquals("bx_ads_webview", res.getResourceEntryName(adLayout))
        assertEquals("bx_ads_anim_alpha_in", res.getResourceEntryName(com.alsatro.sdk.ads.R.anim.bx_ads_anim_alpha_in))
    }
}
