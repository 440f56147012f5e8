/*
 * Groups a day's time slots and turns a list of days into display text. formatTimes drops slots
 * that have ended, skips days left with none, and writes one line per remaining day; it returns an
 * empty string when no slot remains.
 */
package com.caltanor.core.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class OperatingDay : Serializable {
    @SerializedName("operating_times")
    var operatingTimes: List<OperatingTime> = emptyList()

    companion object {
        fun fromJson(json: JSONArray): List<OperatingDay> =
            Gson().fromJson(json.toString(), TypeToken.getParameterized(List::class.java, OperatingDay::class.java).type)

        /** One line per day with times not yet ended, e.g. "12/05: 08:00 - 10:00, 10:00 - 12:00". */
        fun formatTimes(days: List<@JvmWildcard OperatingDay>): String {
            val locale = Locale("pt", "BR")
            val dayFormat = SimpleDateFormat("dd/MM", locale)
            val hourFormat = SimpleDateFormat("HH:mm", locale)
            // Taken once, so every slot is compared against the same instant.
            val now = Date()
            // Only endTime is compared, so a slot in progress still shows: at 09:00, a day with
            // 08:00 - 10:00 and 10:00 - 12:00 keeps both. The enabled flag is not checked, and
            // each slot must carry both times or the lateinit access throws.
            return days.map { day -> day.operatingTimes.filter { it.endTime.after(now) } }
                .filter { it.isNotEmpty() }.joinToString("\n") { times ->
                    dayFormat.format(times.first().startTime) + ": " +
                        times.joinToString(", ") { hourFormat.format(it.startTime) + " - " + hourFormat.format(it.endTime) }
                }
        }
    }
}
