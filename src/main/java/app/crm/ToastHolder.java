package app.crm;

import android.widget.Toast;

public final class ToastHolder {
    /**
     * Shared across callers; null until some code assigns it.
     */
    public static Toast toast;
}
