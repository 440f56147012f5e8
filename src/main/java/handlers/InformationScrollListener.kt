package handlers

import android.content.Context
import android.graphics.Rect
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.caltanor.core.activities.InformationActivity

/** A field being typed in that scrolls out of sight loses the focus and closes the keyboard. */
class InformationScrollListener(private val activity: InformationActivity) : ViewTreeObserver.OnScrollChangedListener {
    override fun onScrollChanged() {
        val field = activity.currentFocus as? EditText ?: return
        if (field.getLocalVisibleRect(Rect())) return
        val keyboard = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        keyboard.hideSoftInputFromWindow(field.windowToken, 0)
        field.clearFocus()
    }
}
