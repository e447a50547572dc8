/*
 * Contract for a sink that prints one message under a tag and priority.
 */
package app.log3

interface LogPrinter {
    fun print(priority: Int, tag: String, message: String)
}
