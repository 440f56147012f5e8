package app.callbacks

import com.caltanor.core.activities.ScheduleActivity
import com.caltanor.core.model.OperatingTime

/** A tapped delivery slot: the schedule screen stores it on the order. */
class ItemSelectedCallback(private val activity: ScheduleActivity) : (OperatingTime) -> Unit {
    override fun invoke(time: OperatingTime) {
        activity.selectTime(time)
    }
}
