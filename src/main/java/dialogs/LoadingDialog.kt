package dialogs

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import display.DimensionUtils

/** A spinner with a message ("Carregando..." when none is given), shown while a request runs. */
class LoadingDialog(context: Context, message: String? = null) : Dialog(context) {
    /** The form Java callers use: bit 2 of [defaults] stands for a defaulted (null) message. */
    constructor(context: Context, message: String?, defaults: Int) : this(context, if (defaults and 2 != 0) null else message)

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val padding = DimensionUtils.dpToPx(24, context)
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.HORIZONTAL
        layout.gravity = Gravity.CENTER_VERTICAL
        layout.setPadding(padding, padding, padding, padding)
        layout.addView(ProgressBar(context))
        val text = TextView(context)
        text.text = message ?: "Carregando..."
        text.setPadding(padding, 0, 0, 0)
        layout.addView(text)
        setContentView(layout)
    }
}
