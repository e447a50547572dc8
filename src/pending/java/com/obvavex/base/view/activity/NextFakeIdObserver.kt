/*
 * Hands the next-fakeId info from a result to the play-details activity's setNextInfo, passing the
 * body through even when it is null.
 */
package com.obvavex.base.view.activity

import app.network.ResultObserver
import com.obvavex.base.model.NextFakeIdInfo
import com.obvavex.base.model.SimpleResult

class NextFakeIdObserver(private val activity: PlayDetailsActivity) :
    ResultObserver<SimpleResult<NextFakeIdInfo>>() {
    override fun handleResult(result: SimpleResult<NextFakeIdInfo>) {
        activity.setNextInfo(result.body)
    }
}
