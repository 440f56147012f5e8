/*
 * Loads the app configuration from settings.json in the assets through Gson, once, in a lazily
 * created singleton.
 */
package common

import com.google.gson.Gson
import core.AppContext

/** Holds the configuration loaded from the settings file in the app's assets. */
class AppConfigManager private constructor() {
    /**
     * Filled during construction, so the first getInstance() reads the asset. This needs
     * AppContext.init to have run first.
     */
    @JvmField
    var config: AppConfig? = load()

    /**
     * use closes the reader even when parsing throws. A missing file or malformed JSON throws out
     * of the constructor.
     */
    private fun load(): AppConfig? =
        AppContext.getContext().assets.open(SETTINGS_FILE).bufferedReader().use {
            Gson().fromJson(it, AppConfig::class.java)
        }

    companion object {
        private const val SETTINGS_FILE = "settings.json"
        private var instance: AppConfigManager? = null

        /**
         * Synchronized so that concurrent first calls build only one instance.
         */
        @Synchronized
        fun getInstance(): AppConfigManager = instance ?: AppConfigManager().also { instance = it }
    }
}
