/*
 * Click handler for a dialog button on the splash screen; the logout flag chosen at construction
 * picks the path. With logout it starts SplashActivity with FLAG_ACTIVITY_CLEAR_TOP and a "logout"
 * extra set to true. Without it, it opens AddressActivity and finishes the splash. The dialog and
 * button index passed in are not used.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;

import com.caltanor.core.activities.AddressActivity;
import com.caltanor.core.activities.SplashActivity;

public final class SplashLogoutClickListener implements DialogInterface.OnClickListener {
    public final boolean logout;
    public final SplashActivity activity;

    public SplashLogoutClickListener(boolean logout, SplashActivity activity) {
        this.logout = logout;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface ignore, int index) {
        if (logout) {
            // restart the splash screen on top of a cleared task
            Intent intent = new Intent(activity.getApplicationContext(), SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("logout", true);
            activity.startActivity(intent);
        } else {
            activity.startActivity(new Intent(activity.getApplicationContext(), AddressActivity.class));
            // Finishing takes the splash screen off the back stack, so Back from the address
            // screen does not return to it.
            activity.finish();
        }
    }
}
