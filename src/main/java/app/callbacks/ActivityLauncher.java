/*
 * Builds an explicit intent for the given activity class, replaces its flags with the caller's
 * value and starts it from the given context; start only forwards to that method.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;

public final class ActivityLauncher {

    /** Starts the given activity with the given intent flags. */
    public static void startActivityWithFlags(Context context, Class cls, int flags) {
        Intent intent = new Intent(context, cls);
        intent.setFlags(flags);
        context.startActivity(intent);
    }

    public static void start(Context context, Class cls, int flags) {
        startActivityWithFlags(context, cls, flags);
    }
}
