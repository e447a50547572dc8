/*
 * Orders two dot-separated version strings by their first differing segment, or by segment count
 * when one is a prefix of the other.
 */
package com.kwai.network.core

import util.NumberUtil

// Compares dot-separated versions segment by segment; numeric segments compare as numbers, others as text.
object VersionComparator {
    fun compareVersion(a: String, b: String): Int {
        val v1: Array<String?> = a.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val v2: Array<String?> = b.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        var diff = 0
        // Example: "1.2.10" vs "1.2.9" stops at index 2, where 10 and 9 compare as numbers; "1.2"
        // vs "1.2.0" never differs, so the longer one ranks higher.
        while (diff < minOf(v1.size, v2.size) && v1[diff] == v2[diff]) {
            diff++
        }
        return if (diff < minOf(v1.size, v2.size)) try {
            NumberUtil.sign(v1[diff]!!.toInt().compareTo(v2[diff]!!.toInt()))
        } catch (e: NumberFormatException) {
            // Returns the raw String.compareTo difference, which is not passed through sign.
            v1[diff]!!.compareTo(v2[diff]!!)
        } else {
            NumberUtil.sign(v1.size - v2.size)
        }
    }
}
