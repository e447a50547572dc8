// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. It serves no ads: every load reports "no fill" through the caller's listener.
package com.torvolia.core.api;

/** What a network passes along when it asks to confirm a download. */
public class TUNetworkConfirmInfo {
}
