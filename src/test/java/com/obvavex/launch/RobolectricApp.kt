package com.obvavex.launch

import androidx.work.impl.WorkManagerImpl
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import com.obvavex.base.app.BaseApplication

/**
 * The app's own Application, with what a device does before `onCreate` that Robolectric does
 * not: the Firebase and Facebook init providers run, and each test starts a fresh process
 * (Robolectric keeps WorkManager's singleton between tests, so its hand-off is cleared).
 */
class RobolectricApp : BaseApplication() {
    override fun onCreate() {
        WorkManagerImpl.setDelegate(null)
        FirebaseApp.initializeApp(this)
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(this)
        super.onCreate()
    }
}
