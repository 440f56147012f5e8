package editing

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.caltanor.core.activities.ProductDetailActivity

/** "Done" on the amount field: closes the keyboard, leaves the field and shows the cart's amount again. */
class AmountEditorActionListener(private val activity: ProductDetailActivity) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false
        }
        val keyboard = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        keyboard.hideSoftInputFromWindow(view.windowToken, 0)
        view.clearFocus()
        activity.updateTotals()
        return true
    }
}
