package app.event

/** Posted on the EventBus when the signed-in user's profile has been reloaded. */
class ProfileUpdatedEvent
