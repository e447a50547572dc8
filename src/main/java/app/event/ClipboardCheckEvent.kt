package app.event

/** Posted on the EventBus to have MainActivity check the clipboard for a shared link. */
class ClipboardCheckEvent
