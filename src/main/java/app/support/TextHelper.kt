package app.support

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Text clean-ups for the forms. */
object TextHelper {
    private val DATE = Regex("\\d{2}/\\d{2}/\\d{4}")

    /** Only the digits of [text] ("(41) 99999-0000" -> "41999990000"). */
    @JvmStatic
    fun onlyDigits(text: String?): String = text?.filter { it.isDigit() } ?: ""

    /** Whether [text] is a calendar date written dd/MM/yyyy ("31/02/1990" is not). */
    @JvmStatic
    fun isValidDate(text: String?): Boolean = text != null && text.matches(DATE) && parse(text) != null

    /** The date [text] (dd/MM/yyyy) names; call it only on text isValidDate accepts. */
    @JvmStatic
    fun parseDate(text: String): Date = parse(text) ?: throw IllegalArgumentException("Not a date: $text")

    private fun parse(text: String): Date? {
        val format = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        format.isLenient = false
        val position = ParsePosition(0)
        val date = format.parse(text, position)
        return if (position.index == text.length) date else null
    }
}
