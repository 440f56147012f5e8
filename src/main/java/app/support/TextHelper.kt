package app.support

/** Text clean-ups for the forms. */
object TextHelper {
    /** Only the digits of [text] ("(41) 99999-0000" -> "41999990000"). */
    @JvmStatic
    fun onlyDigits(text: String?): String = text?.filter { it.isDigit() } ?: ""
}
