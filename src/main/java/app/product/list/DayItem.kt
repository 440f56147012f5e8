package app.product.list

import com.caltanor.core.activities.ScheduleActivity
import com.caltanor.core.model.OperatingDay
import com.caltanor.core.model.OperatingTime
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * One day of the delivery grid: its title and its slots. [selectedTime] is the slot the order
 * already holds (drawn as chosen); a tap on an open slot goes to [onSelected].
 */
class DayItem(
    @JvmField val day: OperatingDay,
    @JvmField val activity: ScheduleActivity,
    @JvmField val selectedTime: OperatingTime?,
    @JvmField val onSelected: (OperatingTime) -> Unit
) {
    /** "segunda-feira, 14/12", or "" for a day without slots. */
    val title: String
        get() = day.operatingTimes.firstOrNull()?.let { SimpleDateFormat("EEEE, dd/MM", LOCALE).format(it.startTime) } ?: ""

    val times: List<OperatingTime>
        get() = day.operatingTimes

    fun isSelected(time: OperatingTime): Boolean =
        selectedTime != null && selectedTime.startTime == time.startTime && selectedTime.endTime == time.endTime

    companion object {
        private val LOCALE = Locale("pt", "BR")

        /** "08:00 - 10:00" */
        @JvmStatic
        fun label(time: OperatingTime): String {
            val hours = SimpleDateFormat("HH:mm", LOCALE)
            return hours.format(time.startTime) + " - " + hours.format(time.endTime)
        }
    }
}
