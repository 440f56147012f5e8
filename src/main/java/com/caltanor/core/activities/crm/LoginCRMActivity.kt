/*
 * Builds its form in code and signs in through three steps. login checks the typed CPF and phone,
 * then hands the phone to TelephoneHandler with this activity. onLoggedIn, the LoginFlow callback,
 * asks the brand's CRM client for the CPF's loyalty state. answer turns that result into an error,
 * the registration offer or the club screen. cpf() reads the field again at each step.
 */
package com.caltanor.core.activities.crm

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.callbacks.DialogClickHandler
import app.crm.CrmClient
import app.crm.MercafacilSalesClient
import app.crm.TelephoneHandler
import app.crm.ToastHolder
import app.impulse.DocumentValidator
import app.impulse.SessionState
import app.support.TextHelper
import caltanor.fgl.com.mercantildahora.R
import com.caltanor.core.activities.EditProfileActivity
import com.caltanor.core.enums.CRMCompany
import core.AppContext
import display.DimensionUtils
import login.LoginFlow

/**
 * The loyalty club's sign-in: the customer gives their CPF and phone; once the phone is theirs
 * (TelephoneHandler), the club's loyalty state tells whether the CPF is a member. A member is
 * told so and goes on to the club's screen; anyone else is offered the registration (the profile
 * screen, with the CPF).
 */
class LoginCRMActivity : AppCompatActivity(), LoginFlow {
    private lateinit var cpfField: EditText
    private lateinit var phoneField: EditText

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
        phoneField = EditText(this)
        phoneField.inputType = InputType.TYPE_CLASS_PHONE
        phoneField.setHint(R.string.profile_phone_hint)
        // Prefilled with the phone kept in preferences.
        phoneField.setText(AppContext.getPreferences().getString("TELEFONE1"))
        layout.addView(phoneField)
        val button = Button(this)
        button.setText(R.string.crm_login_button)
        button.setOnClickListener { login() }
        layout.addView(button)
        setContentView(layout)
    }

    /**
     * Non-digits are stripped, so a masked entry like 000.000.000-00 is checked as 00000000000.
     */
    private fun cpf(): String = TextHelper.onlyDigits(cpfField.text.toString())

    private fun login() {
        if (!DocumentValidator.isValidCpf(cpf())) {
            cpfField.error = getString(R.string.invalid_document)
            return
        }
        val phone = TextHelper.onlyDigits(phoneField.text.toString())
        // At least ten digits must remain after stripping, for example a two-digit area code with
        // an eight-digit number.
        if (phone.length < 10) {
            phoneField.error = getString(R.string.crm_invalid_phone)
            return
        }
        TelephoneHandler(this).invoke(phone)
    }

    override fun onLoggedIn(telephone: String) {
        val cpf = cpf()
        // Each vendor answers differently: for PROPZ a returned customer means membership and
        // success is always passed as true; MERCAFACIL reports membership, points and success
        // itself; any other company, or no CRM module, skips the lookup and counts the CPF as a
        // member without points.
        when (SessionState.getCrmModule()?.company) {
            CRMCompany.PROPZ -> CrmClient.instance.fetchLoyaltyState(cpf, telephone) { customer, _ ->
                answer(cpf, customer != null, customer?.points, true)
            }
            CRMCompany.MERCAFACIL -> MercafacilSalesClient.instance.fetchLoyaltyState(cpf) { registered, points, succeeded ->
                answer(cpf, registered, points, succeeded)
            }
            else -> answer(cpf, true, null, true)
        }
    }

    private fun answer(cpf: String, member: Boolean, points: Int?, succeeded: Boolean) {
        // The CRM answers asynchronously, and the screen may have closed meanwhile.
        if (isFinishing) {
            return
        }
        // On a failed lookup the form stays open, so the customer can try again.
        if (!succeeded) {
            ToastHolder.show(this, getString(R.string.crm_login_error), Toast.LENGTH_LONG)
            return
        }
        // The positive button gets DialogClickHandler with this activity; handleDialogClick opens
        // the profile with the CPF.
        if (!member) {
            AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setTitle(R.string.tab_club)
                .setMessage(R.string.crm_not_member_message)
                .setPositiveButton(R.string.crm_register_button, DialogClickHandler(this))
                .setNegativeButton(R.string.cancel, null)
                .show()
            return
        }
        val welcome = getString(R.string.crm_member_message)
        // With points the welcome gets the points text appended after a space; without them it
        // shows alone.
        ToastHolder.show(this, if (points == null) welcome else welcome + " " + getString(R.string.crm_points, points), Toast.LENGTH_LONG)
        val preferences = AppContext.getPreferences()
        // These keys mark the club session; ClubOffersActivity reads CRM_USER_ID when it gets no
        // USER_CPF extra.
        preferences.putBoolean("IS_CRM_LOGGED", true)
        preferences.putString("CRM_USER_ID", cpf)
        // SessionState decides which club screen opens, and it gets the CPF; finish takes the
        // sign-in off the back stack.
        startActivity(Intent(this, SessionState.getCrmActivityClass()).putExtra("USER_CPF", cpf))
        finish()
    }

    /** The registration offered to a CPF outside the club: the profile screen, with that CPF. */
    fun handleDialogClick() {
        startActivity(Intent(this, EditProfileActivity::class.java).putExtra("USER_CPF", cpf()))
    }
}
