/*
 * Registers a loaded user service with the module loader when the module is created, and
 * unregisters it when the module stops.
 */
package com.obvavex.user.module

import com.obvavex.base.module.service.UserService
import applike.AppLike
import applike.ModuleLoader

class UserAppLike : AppLike {
    override fun onCreate() {
        val service = UserServiceImpl()
        service.onLoad()
        // The key is the interface's simple name, and onStop builds the same key so it removes
        // this entry.
        val serviceName = UserService::class.java.simpleName
        ModuleLoader.register(serviceName, service)
    }

    override fun onStop() {
        val serviceName = UserService::class.java.simpleName
        ModuleLoader.unregister(serviceName)
    }
}
