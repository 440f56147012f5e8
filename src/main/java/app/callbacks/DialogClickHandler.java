/*
 * Handles a dialog button press for one of three screens, chosen by which constructor set kind.
 * For the cart, it opens a second dialog that asks for a name and saves a new shopping list
 * through CreateListClickListener. For the splash screen, it sends the user to the app's store
 * page and closes the splash. For the CRM login screen, it passes the press to the activity's
 * handleDialogClick.
 */
package app.callbacks;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.caltanor.core.activities.CartActivity;
import com.caltanor.core.activities.SplashActivity;
import com.caltanor.core.activities.crm.LoginCRMActivity;

import app.impulse.PreferencesStore;
import common.AppConfigManager;
import core.AppContext;
import common.AppConfig;
import app.core.AppUtils;
import caltanor.fgl.com.mercantildahora.R;
import kotlin.jvm.internal.Intrinsics;
import xa.ItemBinding;

/** Dialog button handler for the cart, splash and CRM login screens. */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;
    public DialogClickHandler(CartActivity owner) { this.kind = 0; this.owner = owner; }
    public DialogClickHandler(SplashActivity owner) { this.kind = 1; this.owner = owner; }
    public DialogClickHandler(LoginCRMActivity owner) { this.kind = 2; this.owner = owner; }

    @Override public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0: {
                CartActivity activity = (CartActivity) owner;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                PreferencesStore prefCart = AppContext.getPreferences();
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
                ItemBinding dialogViewBinding = ItemBinding.inflate(activity.getLayoutInflater());
                LinearLayout dialogView = dialogViewBinding.getRoot();
                builder.setView(dialogView);
                EditText inputEditText = dialogViewBinding.editDialog;
                Intrinsics.checkNotNullExpressionValue(inputEditText, "dialogViewBinding.editDialog");
                builder.setTitle(R.string.listaDeCompras);
                builder.setMessage(R.string.criaListaMessage);
                // The save listener gets the input field, the preferences store and the activity,
                // so it can read the typed name when the button is pressed.
                builder.setPositiveButton(R.string.save_list, new CreateListClickListener(inputEditText, prefCart, activity));
                // A null listener makes Cancel only dismiss the dialog.
                builder.setNegativeButton(R.string.cancelar, (DialogInterface.OnClickListener) null);
                androidx.appcompat.app.AlertDialog dialog = builder.create();
                // The colorizer is attached before show because its listener fires when the dialog
                // appears.
                dialog.setOnShowListener(new DialogButtonColorizer(activity, dialog));
                dialog.show();
                // The announcement is best effort: any exception is printed and the new dialog
                // stays open.
                try {
                    AppUtils.announce(activity, activity.getString(R.string.criaListaMessage));
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                return;
            }
            case 1: {
                SplashActivity activity2 = (SplashActivity) owner;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                try {
                    AppConfigManager config = AppConfigManager.Companion.getInstance();
                    AppConfig appInfo = config.config;
                    Intrinsics.checkNotNull(appInfo);
                    Uri uri = Uri.parse(Intrinsics.stringPlus("market://details?id=", appInfo.applicationId));
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity2.startActivityForResult(intent2, 123);
                    // finish runs only after the store activity has started; if no app handles the
                    // market URI, the exception skips it and the splash stays open.
                    activity2.finish();
                } catch (ActivityNotFoundException e2) {
                    e2.printStackTrace();
                }
                return;
            }
            default: {
                LoginCRMActivity activity3 = (LoginCRMActivity) owner;
                Intrinsics.checkNotNullParameter(activity3, "this$0");
                activity3.handleDialogClick();
                return;
            }
        }
    }
}
