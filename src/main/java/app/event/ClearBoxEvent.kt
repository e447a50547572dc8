/*
 * Immutable event carrying one integer id, with value-based equality.
 */
package app.event

data class ClearBoxEvent(val id: Int)
