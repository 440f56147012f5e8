/*
 * Keeps a reference to the most recent activity seen in lifecycle callbacks once it is registered
 * with the Application. Created, started, resumed and paused events overwrite lastActivity.
 * Stopped, destroyed and save-state events only check their arguments.
 */
package app.impulse;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Null until the first created, started, resumed or paused event, and never cleared
     * afterwards, so it can still name an activity that has since stopped or been destroyed.
     */
    public Activity lastActivity;
    @Override public void onActivityCreated(Activity activity, Bundle savedInstance) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        lastActivity = activity;
    }

    @Override public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        lastActivity = activity;
    }

    @Override public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        lastActivity = activity;
    }

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle data) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(data, "outState");
    }

    @Override public void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        lastActivity = activity;
    }

    @Override public void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }
}
