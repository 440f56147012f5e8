package app.callbacks

import android.widget.EditText
import app.support.TextHelper

/** A CEP holds 8 digits, with or without its dash ("80420-090"). */
object CepValidityCheck : (EditText) -> Boolean {
    override fun invoke(field: EditText): Boolean = TextHelper.onlyDigits(field.text.toString()).length == 8
}
