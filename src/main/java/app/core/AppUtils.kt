package app.core

import android.app.Activity
import android.content.Context
import core.AppContext

object AppUtils {
    /** Reads [message] out to accessibility services (TalkBack) over the current screen. */
    @JvmStatic
    fun announce(context: Context, message: String?) {
        if (message.isNullOrEmpty()) return
        val activity = context as? Activity ?: AppContext.getCurrentActivity() ?: return
        activity.window?.decorView?.announceForAccessibility(message)
    }

    @JvmStatic
    fun speak(context: Context, message: String?) = announce(context, message)
}
