/*
 * Returns the IBinder that the given JobIntentService job engine exposes.
 */
package androidx.core.app;

import android.os.IBinder;

public final class OooO0OO {
    public static IBinder ʻ(JobIntentService.JobServiceEngineImpl impl) {
        return impl.getBinder();
    }
}
