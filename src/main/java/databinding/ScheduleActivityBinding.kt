/*
 * Inflates the schedule screen without a parent and resolves its list and error text once. The
 * screen can then fill the RecyclerView or set the error message through direct fields.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import caltanor.fgl.com.mercantildahora.R

/** The views of layout schedule_activity. */
class ScheduleActivityBinding(
    private val rootView: LinearLayout,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val scheduleErrorTextView: TextView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ScheduleActivityBinding {
            // With no parent, the root gets no layout params from a container, so the caller must
            // attach it, for example by passing it to setContentView.
            val root = inflater.inflate(R.layout.schedule_activity, null, false) as LinearLayout
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            return ScheduleActivityBinding(root, find(R.id.recyclerView), find(R.id.scheduleErrorTextView))
        }
    }
}
