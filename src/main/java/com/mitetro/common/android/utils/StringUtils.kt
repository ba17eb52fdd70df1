package com.mitetro.common.android.utils

import android.util.Patterns
import org.json.JSONException
import org.json.JSONObject
import java.text.NumberFormat
import java.util.Locale

/**
 * String helpers used across the app: emptiness checks, Australian currency and mobile number
 * formatting, delimited lists, name casing and validation.
 */
object StringUtils {

    private val AUSTRALIA = Locale("en", "AU")

    @JvmStatic
    fun isEmpty(value: String?): Boolean = value == null || value.isEmpty()

    fun getStringNotNull(value: String?): String = value ?: ""

    /**
     * Dollars and cents, e.g. 1234.5 gives "$1,234.50".
     */
    fun formatToCurrency(amount: Double): String =
        NumberFormat.getCurrencyInstance(AUSTRALIA).format(amount)

    /**
     * Whole dollars, rounded, e.g. 1234.5 gives "$1,235".
     */
    fun formatToCurrencyNoCents(amount: Double): String =
        NumberFormat.getCurrencyInstance(AUSTRALIA).apply {
            maximumFractionDigits = 0
            minimumFractionDigits = 0
        }.format(amount)

    /**
     * An Australian mobile number grouped as "0412 345 678". Anything that is not a 10 digit
     * number (after removing spaces) is returned as it was; null gives "".
     */
    fun formatToMobileNumber(number: String?): String {
        if (number == null) return ""
        val digits = number.replace(" ", "")
        if (digits.length != MOBILE_NUMBER_LENGTH || !digits.all { it.isDigit() }) return number
        return digits.substring(0, 4) + " " + digits.substring(4, 7) + " " + digits.substring(7)
    }

    /**
     * First name and the initial of the last name, e.g. "John Smith" gives "John S.". A single
     * name is returned as it is; null gives "".
     */
    fun getContactAbbreviatedName(name: String?): String {
        val parts = name?.trim()?.split(Regex("\\s+"))?.filter { it.isNotEmpty() } ?: return ""
        if (parts.size < 2) return parts.firstOrNull() ?: ""
        return parts.first() + " " + parts.last().first().uppercaseChar() + "."
    }

    /**
     * The JSON object in the string, or null when it is not one.
     */
    fun getJsonObject(json: String): JSONObject? = try {
        JSONObject(json)
    } catch (e: JSONException) {
        null
    }

    /**
     * Splits on the delimiter; a delimiter preceded by the escape character is kept as text,
     * e.g. "a/,b,c" with ',' and '/' gives ["a,b", "c"]. Null or "" gives an empty list.
     */
    fun convertDelimitedStringToList(value: String?, delimiter: Char, escape: Char): List<String> {
        val result = mutableListOf<String>()
        if (value.isNullOrEmpty()) return result

        val current = StringBuilder()
        var index = 0
        while (index < value.length) {
            val char = value[index]
            if (char == escape && index + 1 < value.length && value[index + 1] == delimiter) {
                current.append(delimiter)
                index += 2
                continue
            }
            if (char == delimiter) {
                result.add(current.toString())
                current.setLength(0)
            } else {
                current.append(char)
            }
            index++
        }
        result.add(current.toString())
        return result
    }

    fun convertListToDelimitedString(values: List<String>, delimiter: String): String =
        values.joinToString(delimiter)

    fun isValidEmail(value: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(value).matches()

    fun isValidPhoneNumber(value: String): Boolean = Patterns.PHONE.matcher(value).matches()

    /**
     * Each word starts with a capital, the rest lower case, e.g. "JOHN SMITH" gives "John Smith".
     */
    fun toCamelCase(value: String): String =
        value.split(" ").joinToString(" ") { word -> capitalise(word) }

    /**
     * The text starts with a capital, the rest lower case, e.g. "PAYMENT REQUESTED" gives
     * "Payment requested".
     */
    fun toPascalCase(value: String): String = capitalise(value)

    /**
     * New lines become <br> so that Html.fromHtml keeps them.
     */
    fun encodeHtmlNewLine(value: String?): String = value?.replace("\n", "<br>") ?: ""

    private fun capitalise(value: String): String =
        value.lowercase(Locale.getDefault()).replaceFirstChar { it.titlecase(Locale.getDefault()) }

    private const val MOBILE_NUMBER_LENGTH = 10
}
