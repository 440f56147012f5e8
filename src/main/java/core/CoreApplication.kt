/*
 * Sets up AppContext and then Firebase when the process starts, before any activity is created.
 */
package core

import android.app.Application
import com.google.firebase.FirebaseApp

class CoreApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AppContext.init(this)
        FirebaseApp.initializeApp(this)
    }
}
