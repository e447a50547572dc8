/*
 * Registers the account service implementation with ModuleLoader when the module is created, keyed
 * by the AccountService simple name, and unregisters that same key on stop.
 */
package com.obvavex.account.module

import com.obvavex.base.module.service.AccountService
import router.AppLike
import router.ModuleLoader

open class AccountAppLike : AppLike {
    override fun onCreate() {
        //初始化组建实现类
        val implClass = AccountServiceImpl().apply {
            onLoad()
        }
        //注册组件实现类
        ModuleLoader.register(AccountService::class.java.simpleName, implClass)
    }

    open fun onStop() {
        ModuleLoader.unregister(AccountService::class.java.simpleName)
    }
}
