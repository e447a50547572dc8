/*
 * When the rewards request reports success, reloads the given RewardsActivityDetails screen's data
 * and then shows the success toast.
 */
package com.obvavex.base.view.activity

import com.obvavex.base.R
import com.obvavex.base.model.BaseResult
import app.common.AppUtils
import app.network.ResultObserver

/**
 * 收到后台打赏申请成功后回调
 */
class RewardsSuccessCallback(private val details: RewardsActivityDetails) : ResultObserver<BaseResult>() {
    override fun handleResult(result: BaseResult) {
        details.loadData()
        AppUtils.showNonEmptyToast(AppUtils.getStringById(R.string.rewards_toast_success))
    }
}
