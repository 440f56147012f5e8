package app.callbacks

import android.widget.EditText

/** A full name: at least two words, a name and a surname. */
object AdsUrlTrigger : (EditText) -> Boolean {
    override fun invoke(field: EditText): Boolean =
        field.text.toString().trim().split(Regex("\\s+")).filter { it.isNotEmpty() }.size >= 2
}
