package com.caltanor.core.activities.crm

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.impulse.DocumentValidator
import app.impulse.SessionState
import caltanor.fgl.com.mercantildahora.R
import core.AppContext
import display.DimensionUtils

/** The loyalty club's sign-in: the customer's CPF identifies them in the club, whose screen then opens. */
class LoginCRMActivity : AppCompatActivity() {
    private lateinit var cpfField: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val padding = DimensionUtils.dpToPx(24, this)
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(padding, padding, padding, padding)
        val title = TextView(this)
        title.setText(R.string.crm_login_message)
        layout.addView(title)
        cpfField = EditText(this)
        cpfField.inputType = InputType.TYPE_CLASS_NUMBER
        cpfField.setHint(R.string.cpf_hint)
        layout.addView(cpfField)
        val button = Button(this)
        button.setText(R.string.crm_login_button)
        button.setOnClickListener { login() }
        layout.addView(button)
        setContentView(layout)
    }

    private fun login() {
        val cpf = cpfField.text.toString().filter { it.isDigit() }
        if (!DocumentValidator.isValidCpf(cpf)) {
            cpfField.error = getString(R.string.invalid_document)
            return
        }
        val preferences = AppContext.getPreferences()
        preferences.putBoolean("IS_CRM_LOGGED", true)
        preferences.putString("CRM_USER_ID", cpf)
        startActivity(Intent(this, SessionState.getCrmActivityClass()).putExtra("USER_CPF", cpf))
        finish()
    }

    /** The button of this screen's dialog: back to the CPF field, emptied. */
    fun handleDialogClick() {
        cpfField.text.clear()
        cpfField.requestFocus()
    }
}
