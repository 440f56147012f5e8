package com.caltanor.core.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.api.ApiClient
import app.callbacks.SplashLogoutClickListener
import caltanor.fgl.com.mercantildahora.R
import common.AppConfigManager

/**
 * The launcher. It asks the backend whether this version must be updated (then only the store page
 * is offered); after a logout it says so first; otherwise it goes on to the entry screen.
 */
class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_activity)
        if (intent.getBooleanExtra("logout", false)) {
            AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setTitle(R.string.logout_title)
                .setMessage(R.string.logout_message)
                .setPositiveButton(R.string.continue_label, SplashLogoutClickListener(false, this))
                .setCancelable(false)
                .show()
            return
        }
        ApiClient.service.checkAppVersion { _, forceUpdate, _ ->
            if (isFinishing) return@checkAppVersion
            if (forceUpdate == true) {
                AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                    .setTitle(R.string.update_title)
                    .setMessage(R.string.update_message)
                    .setPositiveButton(R.string.update_button) { _, _ -> openStorePage() }
                    .setCancelable(false)
                    .show()
            } else {
                startActivity(Intent(applicationContext, AddressActivity::class.java))
                finish()
            }
        }
    }

    /** The app's page in the store; the splash closes behind it. */
    private fun openStorePage() {
        try {
            val applicationId = AppConfigManager.getInstance().config?.applicationId
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$applicationId"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivityForResult(intent, 123)
            finish()
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
