package callbacks

import android.content.DialogInterface
import android.widget.EditText
import android.widget.Toast
import app.crm.ToastHolder
import com.caltanor.core.activities.EditProfileActivity

/**
 * "Continuar" of the club password prompt: a password of 6 digits, typed the same twice, goes to
 * [then]; otherwise the customer is told what is wrong and nothing is sent.
 */
class PasswordDialogListener(
    private val password: EditText,
    private val confirmation: EditText,
    private val activity: EditProfileActivity,
    private val then: (String) -> Unit
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val text = password.text.toString()
        when {
            text.length != 6 || !text.all { it.isDigit() } -> ToastHolder.show(activity, "A senha deve ter 6 dígitos", Toast.LENGTH_LONG)
            text != confirmation.text.toString() -> ToastHolder.show(activity, "As senhas não conferem", Toast.LENGTH_LONG)
            else -> then(text)
        }
    }
}
