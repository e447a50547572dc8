package app.callback

/** Asked for a value when it is needed (whether an ad is ready, or an action to run). */
fun interface ActionCallback<T> {
    fun invoke(): T
}
