/*
 * Sends messages to java.util.logging, not android.util.Log, through a logger named after the tag.
 * When override is set, an unsynchronized shared counter alternates the tag's prefix, so
 * consecutive overridden calls use different logger names.
 */
package app.log3

import android.util.Log
import java.util.logging.Level
import java.util.logging.Logger

open class LogUtil {

    companion object {

        private var index = 0
        private val separators = arrayOf(". ", " .")

        // Alternates the prefix so that consecutive tags differ from each other
        private fun decorateTag(tag: String, override: Boolean): String {
            var newTag = tag
            if (override) {
                index = index xor 1
                newTag = separators[index] + newTag
            }
            return newTag
        }

        fun logMessage(priority: Int, tag: String, message: String?, override: Boolean) {
            val newTag = decorateTag(tag, override)
            val logger = Logger.getLogger(if (override) newTag else tag)
            // Any priority other than Log.INFO, including ERROR and DEBUG, is logged at WARNING.
            if (priority == Log.INFO) {
                logger.log(Level.INFO, message)
            } else {
                logger.log(Level.WARNING, message)
            }
        }
    }
}
