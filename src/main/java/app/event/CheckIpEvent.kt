/*
 * Event carrying one flag telling whether the IP was found banned.
 */
package app.event

data class CheckIpEvent(val ipBanned: Boolean)
