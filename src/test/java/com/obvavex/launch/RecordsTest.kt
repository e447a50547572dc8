/*
 * Makes an unlock through ContentApi as the play screen would, then reads the Me tab and the
 * records screens to check they show what the backend booked. The calls nest: the answer with
 * drama c103's locks picks the first episode with needUnLock and buys it, and the flag set by the
 * inner observer is what the test waits on. The numbers trace as the seed's +40 New user bonus
 * less the 10 spent on EP 5, giving the 30 Bonus on the Me tab and the -10 and +40 rows in the
 * transactions.
 */
package com.obvavex.launch

import android.view.View
import app.api.ContentApi
import app.network.ResultObserver
import com.obvavex.base.R
import com.obvavex.base.model.BaseResult
import com.obvavex.base.model.Episode
import com.obvavex.base.model.PageResult
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The records list what the backend did: the bonus spent on an unlock earlier in the run, and no recharge. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class RecordsTest {
    @Test
    fun recordsListTheUnlockAndNoRecharge() {
        val main = Taps.startApp()
        // the unlock as the play screen makes it: the drama's locks, then buying the first locked episode
        var unlocked = false
        ContentApi.getEpisodeLocks("c103", 1, object : ResultObserver<PageResult<Episode>>() {
            override fun handleResult(result: PageResult<Episode>) {
                // first and !! throw if the page has no body or no locked episode, failing the
                // test there.
                ContentApi.buyEpisode(result.body!!.first { it.needUnLock }, object : ResultObserver<BaseResult>() {
                    override fun handleResult(result: BaseResult) { unlocked = result.isSuccess() }
                })
            }
        })
        // unlocked stays false when the purchase is refused, so the wait then times out.
        Taps.waitUntil("the unlock") { unlocked }

        Taps.tap(main.window.decorView, "Me")
        Taps.waitForText({ main.window.decorView }, "30 Bonus")
        Taps.tap(main.window.decorView, "Records")
        // The records screen is the activity started from main by that tap.
        val records = Taps.nextScreen(main)
        assertTrue(Taps.texts(records.window.decorView).containsAll(listOf("0", "30")))

        Taps.tap(records.window.decorView, "Transaction Records")
        val transactions = Taps.nextScreen(records)
        Taps.tap(transactions.window.decorView, "Bonus")
        // The Bonus tab loads its rows later; waiting for the unlock row keeps the next read from
        // seeing an empty list.
        Taps.waitForText({ transactions.window.decorView }, "Unlocked Second Chance Bride EP 5")
        val shown = Taps.texts(transactions.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("-10", "+40", "New user bonus")))

        // The recharge list is opened from the records screen again, so its next screen is taken
        // from records.
        Taps.tap(records.window.decorView, "Recharge Records")
        val recharges = Taps.nextScreen(records)
        // The list view is hidden before the empty view is checked.
        Taps.waitUntil("the empty recharge list") { !recharges.findViewById<View>(R.id.llLIST).isShown }
        assertTrue(recharges.findViewById<View>(R.id.llEmpty).isShown)
    }
}
