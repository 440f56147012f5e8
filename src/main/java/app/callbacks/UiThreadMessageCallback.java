/*
 * Takes a message string and hands a MessageTask, built from it and the edit profile activity, to
 * runOnUiThread. That call runs the task at once when already on the main thread and queues it
 * there otherwise.
 */
package app.callbacks;

import com.caltanor.core.activities.EditProfileActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import tasks.MessageTask;

public final class UiThreadMessageCallback extends Lambda<Unit> implements Function1<String, Unit> {
    public final EditProfileActivity activity;

    public UiThreadMessageCallback(EditProfileActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(String msg) {
        activity.runOnUiThread(new MessageTask(msg, activity));

        return Unit.INSTANCE;
    }
}
