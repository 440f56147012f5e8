package kc

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dates as the server takes them: "yyyy-MM-dd'T'HH:mm:ssZ" in the default time zone. */
object DateUtils {
    @JvmStatic
    fun formatDate(date: Date): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(date)
}
