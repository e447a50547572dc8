/*
 * Hands the body of a next fakeId response to IAAPlayDetailsActivity.handleNextFakeId, passing it
 * on even when the body is null.
 */
package com.obvavex.base.view.activity

import app.network.ResultObserver
import com.obvavex.base.model.NextFakeIdInfo
import com.obvavex.base.model.SimpleResult

internal class NextFakeIdCallback(private val activity: IAAPlayDetailsActivity) :
    ResultObserver<SimpleResult<NextFakeIdInfo>>() {
    override fun handleResult(result: SimpleResult<NextFakeIdInfo>) {
        activity.handleNextFakeId(result.body);
    }
}
