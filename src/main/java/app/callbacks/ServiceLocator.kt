/*
 * Holds one Gson, built once, and returns it from three accessors that give the same object.
 */
package app.callbacks

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/** The app's shared Gson. */
object ServiceLocator {
    /**
     * A GsonBuilder with no options set, so it behaves like a default Gson.
     */
    private val gson: Gson = GsonBuilder().create()

    @JvmStatic
    fun getGson(): Gson = gson

    @JvmStatic
    fun getJsonParser(): Gson = gson

    @JvmStatic
    fun provideJsonParser(): Gson = gson
}
