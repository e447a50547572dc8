/*
 * Wraps the given Intent in a new platform JobWorkItem and returns it.
 */
package androidx.core.app;

import android.app.job.JobWorkItem;
import android.content.Intent;

public final class OooO0oo {
    public static JobWorkItem ʻ(Intent intent) {
        return new JobWorkItem(intent);
    }
}
