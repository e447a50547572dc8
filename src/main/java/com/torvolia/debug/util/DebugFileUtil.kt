/*
 * Reads an input stream into one string and parses asset files from the SDK context as JSON
 * objects.
 */
package com.torvolia.debug.util

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import org.json.JSONObject

class DebugFileUtil {

    companion object {

        @JvmStatic
        @Throws(IOException::class)
        fun readStream(inputStream: InputStream): String {
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            val stringBuilder = StringBuilder()
            // readLine strips line endings, so the lines {"a": and 1} join to {"a":1}; this is
            // fine for JSON, but line breaks are lost.
            var temp = bufferedReader.readLine()
            while (temp != null) {
                stringBuilder.append(temp)
                temp = bufferedReader.readLine()
            }
            bufferedReader.close()
            return stringBuilder.toString()
        }

        @JvmStatic
        fun readAssetJson(filePath: String): JSONObject? {
            // Returns null when getSdkContext() gives null; a missing asset or malformed JSON
            // throws instead.
            return getSdkContext()?.assets?.open(filePath)?.let {
                val content = readStream(it)
                JSONObject(content)
            }
        }
    }
}
