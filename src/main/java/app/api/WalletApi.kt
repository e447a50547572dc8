/*
 * Sends wallet-related HTTP requests through BaseApi: paged coin, bonus and recharge history, the
 * ad unlock config, and account logoff. The history calls ask for pages of 20 and send a nextId
 * cursor only when startId is positive, so 0 requests the first page. Each result is delivered to
 * the ResultObserver that the caller passes in.
 */
package app.api

import com.obvavex.base.base.BaseApi
import com.obvavex.base.model.BaseResult
import com.obvavex.base.model.CoinBonusEntity
import com.obvavex.base.model.PageResult
import com.obvavex.base.model.RechargeHistoryEntity
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.model.UnlockConfigEntity
import com.obvavex.base.util.AppConfig
import app.network.ResultObserver

/**
 * @describe 钱包相关Api类
 */
object WalletApi : BaseApi() {
    /**
     * 获取交易记录历史
     */
    fun getTransactionHistory(
        isCoin: Boolean, startId: Long, callback: ResultObserver<PageResult<CoinBonusEntity>>
    ) {
        val params = mutableMapOf<String, Any>()
        // A startId of 0 or less leaves out nextId. For example, startId 57 sends nextId=57 and
        // size=20.
        if (startId > 0) {
            params["nextId"] = startId
        }
        params["size"] = 20
        get(
            "${AppConfig.wealthHost}${if (isCoin) "/wealth/api/transaction/history/coins" else "/wealth/api/transaction/history/bonus"}",
            params,
            callback
        )
    }

    /**
     * 获取Unlock配置
     */
    fun getAdUnlockConfig(
        callback: ResultObserver<SimpleResult<UnlockConfigEntity>>
    ) {
        get(
            "${AppConfig.cooperationHost}/cooperation/api/ad_unlock/get_ad_unlock_config",
            null,
            callback
        )
    }


    /**
     * Uses the same paging rules as getTransactionHistory, but on the recharge history path.
     */
    fun getRechargeHistory(
        startId: Long, callback: ResultObserver<PageResult<RechargeHistoryEntity>>
    ) {
        val params = mutableMapOf<String, Any>()
        if (startId > 0) {
            params["nextId"] = startId
        }
        params["size"] = 20
        get(
            "${AppConfig.wealthHost}/wealth/api/transaction/history/recharge",
            params,
            callback
        )
    }

    fun logoff(observer: ResultObserver<BaseResult>) {
        // Sends a POST body whose logoffAction is always 5.
        postWithBody(
            "${AppConfig.miniHost}/advantagewom/ac_operator/logoff",
            mapOf("logoffAction" to 5),
            observer
        )
    }
}
