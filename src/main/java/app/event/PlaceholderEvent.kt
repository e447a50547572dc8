/*
 * Event type with no fields, compared by identity only.
 */
package app.event

class PlaceholderEvent
