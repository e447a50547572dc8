/*
 * Builds a new Android WebTriggerRegistrationRequest.Builder from a destination list and a
 * top-origin URI, one builder per call.
 */
package androidx.privacysandbox.ads.adservices.measurement;

import android.net.Uri;

import java.util.List;

public final class OooOoo {

  /**
   * The destination list is a raw List, so its element type goes unchecked at compile time.
   */
  public static android.adservices.measurement.WebTriggerRegistrationRequest.Builder ʻ(
      List destination, Uri topOriginUri) {
    return new android.adservices.measurement.WebTriggerRegistrationRequest.Builder(
        destination, topOriginUri);
  }
}
