/*
 * Flattens days into one row list for a grid: each added day gives a title row, then one row per
 * operating time, and a null time is what marks a title. The view type picks a bold TextView or a
 * Button. Binding a slot sets its label, enabled and selected state from its day, and a tap hands
 * the time back to that day.
 */
package adapters

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.product.list.DayItem
import caltanor.fgl.com.mercantildahora.R
import com.caltanor.core.model.OperatingTime

/** The delivery grid: for each day a title row across the grid, then one button per slot. */
class ScheduleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A null time makes this the day's title row; otherwise the row is one of that day's slots.
     */
    private class Row(val day: DayItem, val time: OperatingTime?)

    private val rows = mutableListOf<Row>()

    /**
     * Appends after the rows already there and notifies only the new range. For example, a day
     * with 3 times adds 4 rows; with 5 rows before it, positions 5 to 8 are inserted.
     */
    fun add(item: DayItem) {
        val start = rows.size
        rows.add(Row(item, null))
        item.times.forEach { rows.add(Row(item, it)) }
        notifyItemRangeInserted(start, rows.size - start)
    }

    /** True for a day's title row. */
    fun isHeader(position: Int): Boolean = rows[position].time == null

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = if (isHeader(position)) HEADER else SLOT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Views are built in code, not inflated, so titles and slots need no layout files.
        val view = if (viewType == HEADER) TextView(parent.context).apply {
            setTypeface(typeface, Typeface.BOLD)
            setPadding(16, 24, 16, 8)
        } else Button(parent.context)
        // RecyclerView.LayoutParams make each view fill its grid cell's width while the height
        // wraps its text.
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // An anonymous holder is enough because binding reaches everything through itemView.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        val time = row.time
        if (time == null) {
            (holder.itemView as TextView).text = row.day.title
            return
        }
        val button = holder.itemView as Button
        // The label comes from the day's formatting of the time, and its enabled state from the
        // slot itself.
        button.text = DayItem.label(time)
        button.isEnabled = time.enabled
        button.isSelected = row.day.isSelected(time)
        if (button.isSelected) {
            button.setTextColor(ContextCompat.getColor(button.context, R.color.app_color))
        }
        // The listener captures this row's day and time and replaces whatever listener the reused
        // button had.
        button.setOnClickListener { row.day.onSelected(time) }
    }

    private companion object {
        const val HEADER = 0
        const val SLOT = 1
    }
}
