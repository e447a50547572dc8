package com.obvavex.base.util

/**
 * Text helpers: format strings, and the two parts of a store price such as "US$4.99" — the
 * currency symbol before the number and the number itself.
 */
object StringFormatter {
    private val numberPart = Regex("[0-9]+(?:[.,][0-9]+)*")

    fun format(format: String, vararg args: Any?): String = String.format(format, *args)

    /** A text without format arguments stays as it is. */
    fun format(text: String): String = text

    /** The digits of a billing period part: "p1" gives "1", "3d" gives "3". */
    fun normalizeDuration(text: String): String = text.filter { it.isDigit() }

    /** The text before the first digit: "US$4.99" gives "US$". */
    fun getCurrencySymbol(price: String): String = price.takeWhile { !it.isDigit() }.trim()

    fun currencySymbol(price: String?): String = getCurrencySymbol(price ?: "")

    fun currencyPrefix(price: String): String = getCurrencySymbol(price)

    fun formatPrice(price: String): String = getCurrencySymbol(price)

    /** The number in a price, with grouping commas dropped: "US$1,234.50" gives "1234.50". */
    fun extractNumber(price: String): String {
        val number = numberPart.find(price)?.value ?: return ""
        val lastSeparator = number.indexOfLast { it == '.' || it == ',' }
        if (lastSeparator < 0) return number
        val decimals = number.substring(lastSeparator + 1)
        val whole = number.substring(0, lastSeparator).filter { it.isDigit() }
        // a comma followed by three digits groups thousands; otherwise it separates decimals
        return if (number[lastSeparator] == ',' && decimals.length == 3) whole + decimals else "$whole.$decimals"
    }

    fun extractNumeric(price: String): String = extractNumber(price)

    fun stripCurrency(price: String): String = extractNumber(price)

    fun toNumericString(price: String): String = extractNumber(price)

    fun isValid(url: String?): Boolean = !url.isNullOrBlank()

    fun isEmpty(text: String?): Boolean = text.isNullOrEmpty()

    fun isNotEmpty(text: String?): Boolean = !text.isNullOrEmpty()
}
