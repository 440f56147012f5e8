/*
 * Gives process-wide access to the application context, a PreferencesStore built on it, and the
 * last activity seen by an ActivityTracker that receives lifecycle callbacks. init must run before
 * any getter, or the lateinit fields throw. Four getters return the same store under different
 * names.
 */
package core

import android.app.Activity
import android.content.Context
import app.impulse.ActivityTracker
import app.impulse.PreferencesStore

/** The application's context, its preferences and the activity in front, set up by CoreApplication. */
object AppContext {
    /**
     * Lets Java callers reach the object as AppContext.instance.
     */
    @JvmField
    val instance: AppContext = this

    @JvmField
    var uniqueDeviceId: String? = null

    private lateinit var context: Context
    private lateinit var preferences: PreferencesStore
    /**
     * Created with the object. init registers it with the application.
     */
    private val activityTracker = ActivityTracker()

    @JvmStatic
    fun init(application: android.app.Application) {
        context = application.applicationContext
        preferences = PreferencesStore(context)
        application.registerActivityLifecycleCallbacks(activityTracker)
    }

    @JvmStatic
    fun getContext(): Context = context

    @JvmStatic
    fun get(): Context = context

    @JvmStatic
    fun getPreferences(): PreferencesStore = preferences

    @JvmStatic
    fun preferences(): PreferencesStore = preferences

    @JvmStatic
    fun getPreferencesStore(): PreferencesStore = preferences

    @JvmStatic
    fun getSettings(): PreferencesStore = preferences

    @JvmStatic
    fun getCurrentActivity(): Activity? = activityTracker.lastActivity
}
