package common

import kc.DateUtils
import java.util.Date

object Utils {
    /** A delivery-slot time as the server takes it (the same form as DateUtils.formatDate). */
    @JvmStatic
    fun formatTime(date: Date): String = DateUtils.formatDate(date)
}
