/*
 * Checks on each global layout pass of the content view whether the keyboard is open, and calls
 * the listener only when that state changes, starting from closed.
 */
package observers

import android.app.Activity
import android.graphics.Rect
import android.view.View

/** Tells a listener each time an activity's soft keyboard opens (true) or closes (false). */
object ActivityObservers {
    @JvmStatic
    fun register(activity: Activity, listener: (Boolean) -> Unit) {
        val content = activity.findViewById<View>(android.R.id.content)
        var open = false
        content.viewTreeObserver.addOnGlobalLayoutListener {
            val visible = Rect()
            content.getWindowVisibleDisplayFrame(visible)
            val screenHeight = content.rootView.height
            // Open when over 15% of the root height lies below the visible frame: a root of 1000
            // px with bottom 700 leaves 300, more than 150.
            val keyboardOpen = screenHeight - visible.bottom > screenHeight * 0.15
            if (keyboardOpen != open) {
                open = keyboardOpen
                listener(open)
            }
        }
    }
}
