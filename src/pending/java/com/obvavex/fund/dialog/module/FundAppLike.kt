/*
 * Module lifecycle hook that builds a FundServiceImpl on create, runs its onLoad and registers it
 * under FundService's simple class name; onStop removes the entry under that same key, so both
 * must stay in step.
 */
package com.obvavex.fund.dialog.module

import com.obvavex.base.module.service.FundService
import moduleloader.AppLike
import moduleloader.ModuleLoader

internal open class FundAppLike : AppLike {

    override fun onCreate() {
        val serviceImpl = FundServiceImpl()
        serviceImpl.onLoad()
        ModuleLoader.register(FundService::class.java.simpleName, serviceImpl)
    }

    override fun onStop() {
        ModuleLoader.unregister(FundService::class.java.simpleName)
    }
}
