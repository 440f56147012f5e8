package dialogs

import android.app.Dialog
import android.content.Context
import android.text.InputType
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import caltanor.fgl.com.mercantildahora.R
import com.caltanor.core.enums.DialogType
import display.DimensionUtils

/**
 * A title and a message with a confirm button ([positiveText], "OK" when none is given) and, when
 * [negativeText] is given, a button that only closes. A CHANGE dialog also asks for a value (the
 * cash change); [callback] gets the typed text (null for a WARNING) when the confirm button is pressed.
 */
class InfoDialog(
    context: Context,
    title: String?,
    type: DialogType,
    message: String?,
    positiveText: String? = null,
    negativeText: String? = null,
    callback: ((String?) -> Unit)? = null
) : Dialog(context) {
    /** The form Java callers use with Kotlin's default-argument mask (16, 32, 64: positive, negative, callback). */
    constructor(
        context: Context, title: String?, type: DialogType, message: String?, positiveText: String?,
        negativeText: String?, callback: ((String?) -> Unit)?, defaults: Int
    ) : this(
        context, title, type, message,
        if (defaults and 16 != 0) null else positiveText,
        if (defaults and 32 != 0) null else negativeText,
        if (defaults and 64 != 0) null else callback
    )

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val padding = DimensionUtils.dpToPx(16, context)
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(padding, padding, padding, padding)
        layout.addView(TextView(context).apply { text = title; textSize = 18f })
        layout.addView(TextView(context).apply { text = message; setPadding(0, padding, 0, padding) })
        val input = if (type == DialogType.CHANGE) EditText(context).apply {
            hint = context.getString(R.string.info_dialog_change_hint)
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            layout.addView(this)
        } else null
        if (negativeText != null) {
            layout.addView(Button(context).apply { text = negativeText; setOnClickListener { dismiss() } })
        }
        layout.addView(Button(context).apply {
            text = positiveText ?: context.getString(R.string.info_dialog_ok)
            setOnClickListener {
                dismiss()
                callback?.invoke(input?.text?.toString())
            }
        })
        setContentView(layout)
    }
}
