package app.crm;

import android.widget.Toast;

public final class ToastHolder {
    /**
     * Shared across callers; null until some code assigns it.
     */
    public static Toast toast;

    /** Cancels the toast on screen, if any, and shows text in its place. */
    public static void show(android.content.Context context, CharSequence text, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, duration);
        toast.show();
    }
}
