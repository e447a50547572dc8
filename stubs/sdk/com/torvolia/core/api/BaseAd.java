// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. A configured unit fills with a plain placeholder ad (see core/api/StandInAds).
package com.torvolia.core.api;

/** An ad object an adapter hands to the SDK with its load or bid result. */
public class BaseAd {
}
