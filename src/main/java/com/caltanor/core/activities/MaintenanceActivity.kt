package com.caltanor.core.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import caltanor.fgl.com.mercantildahora.R

/** Shown when the backend answers 503: the service is under maintenance. */
class MaintenanceActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maintenance)
    }
}
