/*
 * Output contract Log2 calls; error alone takes a nullable message and a throwable.
 */
package app.log

interface LogPrinter {
    fun debug(tag: String, msg: String)
    fun error(tag: String, msg: String?, throwable: Throwable?)
    fun info(tag: String, msg: String)
    fun warn(tag: String, msg: String)
}
