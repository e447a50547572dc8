/*
 * Wraps the Android WebSourceParams.Builder constructor in one static method that passes the
 * registration URI straight through.
 */
package androidx.privacysandbox.ads.adservices.measurement;

import android.net.Uri;

public final class OooOo0o {

  public static android.adservices.measurement.WebSourceParams.Builder ʻ(Uri registrationUri) {
    return new android.adservices.measurement.WebSourceParams.Builder(registrationUri);
  }
}
