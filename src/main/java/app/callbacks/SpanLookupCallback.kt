package app.callbacks

import adapters.ScheduleAdapter
import androidx.recyclerview.widget.GridLayoutManager

/** A day's title takes the whole row of the three-column grid; a slot takes one column. */
class SpanLookupCallback(private val adapter: ScheduleAdapter) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int = if (adapter.isHeader(position)) 3 else 1
}
