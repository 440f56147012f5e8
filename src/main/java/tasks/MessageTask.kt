package tasks

import android.app.Activity
import android.widget.Toast
import app.crm.ToastHolder

/** Shows [message] on [activity] in place of the toast on screen; posted to the UI thread. */
class MessageTask(private val message: String, private val activity: Activity) : Runnable {
    override fun run() {
        ToastHolder.show(activity, message, Toast.LENGTH_LONG)
    }
}
