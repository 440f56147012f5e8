package formatters

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/** Keeps a postal-code field in the form "#####-###" as the user types. */
class CepFormatter(private val field: EditText) : TextWatcher {
    private var editing = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        if (editing) return
        val digits = format(s.toString()).take(8)
        val masked = if (digits.length > 5) digits.substring(0, 5) + "-" + digits.substring(5) else digits
        if (masked != s.toString()) {
            editing = true
            field.setText(masked)
            field.setSelection(masked.length)
            editing = false
        }
    }

    companion object {
        /** The postal code as the API takes it: its digits ("80420-090" gives "80420090"). */
        @JvmStatic
        fun format(cep: String): String = cep.filter { it.isDigit() }
    }
}
