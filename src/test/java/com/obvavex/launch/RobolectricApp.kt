package com.obvavex.launch

import android.content.ComponentName
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Messenger
import android.os.Process
import androidx.work.impl.WorkManagerImpl
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import com.obvavex.base.app.BaseApplication
import org.robolectric.Shadows

/**
 * The app's own Application, with what a device does before `onCreate` that Robolectric does
 * not: the Firebase and Facebook init providers run, Firebase's session service answers the bind
 * that Firebase makes at start (Robolectric hands a bind no binder unless one is given), and each
 * test starts a fresh process (Robolectric keeps WorkManager's singleton between tests, so its
 * hand-off is cleared).
 */
class RobolectricApp : BaseApplication() {
    override fun onCreate() {
        WorkManagerImpl.setDelegate(null)
        val sessions = ComponentName(this, "com.google.firebase.sessions.SessionLifecycleService")
        Shadows.shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(
            Intent().setComponent(sessions).setAction(Process.myPid().toString()).setPackage(packageName),
            sessions, Messenger(Handler(Looper.getMainLooper())).binder)
        FirebaseApp.initializeApp(this)
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(this)
        super.onCreate()
    }
}
