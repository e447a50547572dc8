package app.log3

/** A custom log sink a [LoggingInterceptor.Builder] can carry; the interceptor only reads it. */
interface Logger
