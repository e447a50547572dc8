/*
 * Module-side ModuleService that FundServiceImpl delegates to; its home, init and log callbacks do
 * nothing, and it claims only two web-scheme hosts.
 */
package com.obvavex.fund.dialog.module

import moduleapi.ModuleService

/**
 * 基金模块需要向外暴露的接口
 * 模块接口会在[FundServiceImpl]中被实现，最终在app中被调用
 * app中不需要知道模块中的实现
 */
internal object FundModuleService : ModuleService {

    override fun onHomeChanged(isHome: Boolean) {

    }

    override fun onInit() {

    }

    override fun onLogChanged(logEnable: Boolean) {

    }

    override fun parseWebScheme(host: String, params: Map<String, String>): Boolean {
        // Only the host decides; params are ignored, and host matching is exact and
        // case-sensitive.
        return host == "gopayview" || host == "buygoods"
    }

}
