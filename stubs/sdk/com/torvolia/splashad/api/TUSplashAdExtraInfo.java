// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. It serves no ads: every load reports "no fill" through the caller's listener.
package com.torvolia.splashad.api;

/** What a splash ad reports about how it was dismissed. */
public class TUSplashAdExtraInfo {
}
