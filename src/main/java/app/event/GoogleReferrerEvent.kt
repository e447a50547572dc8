package app.event

/** Posted on the EventBus to have MainActivity consume the Google install referrer. */
class GoogleReferrerEvent
